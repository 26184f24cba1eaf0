/*
 * Shows the app's cached version and whether a newer one is known, and lets the user check for an
 * update on demand. Both values are read from SPCacheUtil once in initData, so the labels reflect
 * what an earlier check stored. The button asks the server for the latest version, stores it
 * together with the up-to-date flag, and opens DialogUtil's update dialog when the installed
 * version is behind.
 */
package com.ixsalio.myapplication.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.app.updater.AppUpdater;
import com.king.app.updater.http.OkHttpManager;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.CheckUpdateBean;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.threehour.tea.R;

public class VersionActivity extends BaseActivity {
    private TextView textViewOne,textViewTwo,textViewThree;
    private Button btn1;
    private LinearLayout linearLayout;
    private MainPageApi mainPageApi;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_version;
    }

    /**
     * Views are looked up in initData instead, so nothing is needed here.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mainPageApi = create(MainPageApi.class);
        linearLayout = findViewById(R.id.line1);
        textViewOne = findViewById(R.id.text1);
        textViewTwo = findViewById(R.id.text2);
        textViewThree = findViewById(R.id.text3);
        btn1 = findViewById(R.id.btn1);
        String version = SPCacheUtil.getString(Constant.SharedPrefKey.VERSION, null);
        // With no stored flag this defaults to true, so the up-to-date text is shown until a check
        // records otherwise.
        Boolean isNewLast = SPCacheUtil.getBoolean(Constant.SharedPrefKey.IS_NEWLAST, true);

        textViewOne.setText(version);
        // Up to date shows only the second text; otherwise the new-version row and the update
        // button appear, filled from NEW_VERSION.
        if (isNewLast){
            textViewTwo.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            btn1.setVisibility(View.GONE);
        }else {
            String new_version = SPCacheUtil.getString(Constant.SharedPrefKey.NEW_VERSION,null);
            textViewTwo.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            btn1.setVisibility(View.VISIBLE);
            textViewThree.setText(new_version);
        }

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeRequest(mainPageApi.checkUpdate(2, "androidPad"), new BaseObserver<CheckUpdateBean>() {
                    @Override
                    protected void onSuccess(CheckUpdateBean checkUpdateBean) {
                        // Results are acted on only when a body is present and its returnCode is
                        // 1.
                        if (checkUpdateBean==null){
                            return;
                        }
                        if (checkUpdateBean.getReturnCode()!=1){
                            return;
                        }
                        try {
                            // The installed versionName is compared with the server version
                            // through MainActivity.isUpToDate; the server version is cached before
                            // the comparison in either case.
                            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            String version = checkUpdateBean.getData().getVersion();
                            SPCacheUtil.putString(Constant.SharedPrefKey.NEW_VERSION, version);
                            if (MainActivity.isUpToDate(versionName, version)){
                                SPCacheUtil.putBoolean(Constant.SharedPrefKey.IS_NEWLAST, true);
                                return;
                            }else {
                                SPCacheUtil.putBoolean(Constant.SharedPrefKey.IS_NEWLAST, false);
                                // A vTips of 2 passes true as the dialog's second argument; any
                                // other value passes false.
                                if (checkUpdateBean.getData().getVTips() == 2) {
                                    DialogUtil.showUpdatesTwo(VersionActivity.this, true, checkUpdateBean.getData());
                                } else {
                                    DialogUtil.showUpdatesTwo(VersionActivity.this, false, checkUpdateBean.getData());
                                }
                            }
                        } catch (PackageManager.NameNotFoundException ee) {
                            ee.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        });
    }

    @Override
    protected boolean needEventBus() {
        // False keeps this screen out of EventBus, since it has no subscribers.
        return false;
    }

    /**
     * Downloads the APK from the entity's URL with AppUpdater over OkHttp, saving it as dxb
     * followed by the version and .apk, with the logo as the notification icon.
     */
    public void showUpdateDialog(CheckUpdateBean.DataEntity entity) {
        new AppUpdater.Builder().setUrl(entity.getAppUrl())
                .setFilename("dxb" + entity.getVersion() + ".apk")
                .setNotificationIcon(R.mipmap.logo)
                .build(this)
                .setHttpManager(OkHttpManager.getInstance())
                .start();
    }
}
