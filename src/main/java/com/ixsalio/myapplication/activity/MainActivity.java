/*
 * Main screen after login: hosts three tab fragments and, on start, uploads device state and
 * checks for an app update. initData caches the version name, sends a platform request, and asks
 * for storage permission; the update check runs only from onGranted. It also loads the user
 * profile, which sets the push channel and binds MqttService. It then replays any pushed message
 * cached by SplashActivity to open TeacherSignInActivity. initView builds the fragments before the
 * tab bar so switchNavTab(0) has something to show. The MQTT binding in serviceConnection is
 * released by either onLogoutEvent or onDestroy, whichever comes first.
 */
package com.ixsalio.myapplication.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.leancloud.push.PushService;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.http.OkHttpManager;
import com.tencent.map.geolocation.TencentLocationManager;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.CheckUpdateBean;
import com.ixsalio.module_base.bean.TabEntity;
import com.ixsalio.module_base.bean.ThreeHourUserBean;
import com.ixsalio.module_base.bean.UpdateInfoTwoBean;
import com.ixsalio.module_base.event.MqttEvent;
import com.ixsalio.module_base.event.TimeEvent;
import com.ixsalio.module_base.tablayout.CommonTabLayout;
import com.ixsalio.module_base.tablayout.listener.CustomTabEntity;
import com.ixsalio.module_base.tablayout.listener.OnTabSelectListener;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.PermissionUtil;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.LeanCloudPushManage;
import com.ixsalio.myapplication.bean.MessageBean;
import com.ixsalio.myapplication.fragment.ClassFragment;
import com.ixsalio.myapplication.fragment.MineFragment;
import com.ixsalio.myapplication.fragment.TimeTable2Fragment;
import com.ixsalio.myapplication.mqtt.MqttService;
import com.ixsalio.myapplication.mqtt.MyServiceConnection;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements PermissionUtil.OnPermissionListener {
    /**
     * Index into childFragmentList of the visible tab; -1 means no fragment has been shown yet, so
     * switchNavTab has nothing to hide.
     */
    private int mCurrentNavPosition = -1;
    private ArrayList<Fragment> childFragmentList;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long firstTime;
    private MainPageApi mainPageApi;
    private CommonTabLayout bottomTabLayout;
    /**
     * Non-null only while MqttService is bound by this activity; set back to null on logout so
     * onDestroy does not unbind a second time.
     */
    private MyServiceConnection serviceConnection;

    @Override
    protected boolean needEventBus() {
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        try {//版本号
            // The installed version name is cached under VERSION for other screens to read.
            String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            SPCacheUtil.putString(Constant.SharedPrefKey.VERSION, version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        mainPageApi = create(MainPageApi.class);
        // Result is ignored; both callbacks in checkType are empty.
        checkType();
        // 获得存储权限后检查更新（onGranted）
        PermissionUtil.requestPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        TencentLocationManager.setUserAgreePrivacy(true);
        // On success the profile values are cached and MQTT is started; a null body, datas or user
        // does nothing at all.
        makeRequest(mainPageApi.getUserInfo(),new BaseObserver<ThreeHourUserBean>() {

            @Override
            protected void onSuccess(ThreeHourUserBean threeHourUserBean) {
                ThreeHourUserBean.DatasBean.UserBean user = (threeHourUserBean != null && threeHourUserBean.getDatas() != null) ? threeHourUserBean.getDatas().getUser() : null;
                if (threeHourUserBean != null && threeHourUserBean.getDatas() != null && user != null) {
                    SPCacheUtil.putString(Constant.SharedPrefKey.USER_ID, user.getUserId());
                    List<String> subscribedChannels = new ArrayList<>();
                    subscribedChannels.add(user.getUserId());
                    // Subscribes the push client to a single channel named by the user id, with
                    // SplashActivity passed as the screen that push messages open.
                    LeanCloudPushManage.setChannel(MainActivity.this, subscribedChannels, SplashActivity.class);
                    PushService.setDefaultChannelId(MainActivity.this, user.getUserId());

                    SPCacheUtil.putString(Constant.PHONE, user.getMobile());
                    SPCacheUtil.putString(Constant.NAME, user.getFullName());
                    // The school id is cached as an int, unlike the string values above.
                    SPCacheUtil.putInt(Constant.SharedPrefKey.SCHOOL, user.getSchId());

                    //开启mqtt服务
                    serviceConnection = new MyServiceConnection();
                    Intent intent = new Intent(MainActivity.this, MqttService.class);
                    // BIND_AUTO_CREATE creates MqttService if it is not already running, and the
                    // binding lives until unbindService.
                    bindService(intent, serviceConnection, BIND_AUTO_CREATE); // 开启MQTTService
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });

        // 判断是否有消息唤醒
        String message = SPCacheUtil.getString(Constant.SharedPrefKey.MESSAGE, null);
        // SplashActivity always writes MESSAGE, storing null when it was not started from a push,
        // so this branch runs only for a launch from a notification.
        if (message != null) {
            try {
                JSONObject object = new JSONObject(message);
                Log.e("zxdzxd", "initData: "+object );
                if (object.has("jumpUrl")) {
                    Gson gson = new Gson();
                    MessageBean messageBean = gson.fromJson(String.valueOf(object),MessageBean.class);
                    String jumpUrl = messageBean != null ? messageBean.getJumpUrl() : null;
                    // jumpUrl is a comma-separated list of key=value pairs; a null jumpUrl gives
                    // an empty array and skips the jump.
                    String[] split = jumpUrl != null ? jumpUrl.split(",") : new String[0];
                    // At least eight pairs are required; the values are read by position, not by
                    // key.
                    if (split.length >= 8) {
                        String[] split1 = split[0].split("=");
                        String[] split2 = split[1].split("=");
                        String[] split3 = split[2].split("=");
                        String[] split4 = split[3].split("=");
                        String[] split5 = split[4].split("=");
                        String[] split6 = split[5].split("=");
                        String[] split7 = split[6].split("=");
                        String[] split8 = split[7].split("=");
                        // Only the pairs whose values are passed on below must have text after
                        // '='; for example "k=5" yields "5", but a bare "k" yields a one-element
                        // array and cancels the jump.
                        if (split2.length > 1 && split3.length > 1 && split5.length > 1
                                && split6.length > 1 && split7.length > 1 && split8.length > 1) {
                            Intent intent = new Intent(this, TeacherSignInActivity.class);
                            intent.putExtra("schoolName",split2[1]);
                            intent.putExtra("className",split3[1]);
                            // Non-numeric values throw NumberFormatException, which the last catch
                            // swallows, so no activity starts.
                            intent.putExtra("type",Integer.parseInt(split8[1]));
                            intent.putExtra("number",Integer.parseInt(split5[1]));
                            intent.putExtra("teID",Integer.parseInt(split6[1]));
                            intent.putExtra("clID",Integer.parseInt(split7[1]));
                            startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void initView() {
        bottomTabLayout = findViewById(R.id.tl_nav);
        initFragments();
        initTabFromResource();
        // Must follow initFragments, because switchNavTab reads childFragmentList.
        switchNavTab(0);
    }


    private void initFragments() {
        // Positions 0, 1 and 2 here must match the order of the tab titles and icons loaded from
        // resources.
        childFragmentList = new ArrayList<>(3);
        ClassFragment class_frag = ClassFragment.getInstance();
        TimeTable2Fragment time_frag = TimeTable2Fragment.getInstance();
        MineFragment mine_frag = MineFragment.getInstance();
        childFragmentList.add(class_frag);
        childFragmentList.add(time_frag);
        childFragmentList.add(mine_frag);
    }


    private void initTabFromResource() {
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        // The title count decides the tab count; both icon arrays need at least as many entries as
        // titles.
        String[] titles = resources.getStringArray(com.ixsalio.module_base.R.array.home_tab_titles);
        TypedArray tabUnselectIds = resources.obtainTypedArray(com.ixsalio.module_base.R.array.unselected_ids);

        TypedArray tabSelectedIds = resources.obtainTypedArray(com.ixsalio.module_base.R.array.selected_ids);
        int tabUnselectIdsLength = tabUnselectIds.length();
        int[] unSelectedIconres = new int[tabUnselectIdsLength];
        for (int index = 0; index < tabUnselectIdsLength; index++) {
            // A missing resource id becomes 0.
            unSelectedIconres[index] = tabUnselectIds.getResourceId(index, 0);
        }
        // TypedArrays are pooled, so each is recycled once its ids are copied.
        tabUnselectIds.recycle();
        int tabSelectedIdsLength = tabSelectedIds.length();
        int[] selectedIconres = new int[tabSelectedIdsLength];
        for (int index = 0; index < tabSelectedIdsLength; index++) {
            selectedIconres[index] = tabSelectedIds.getResourceId(index, 0);
        }
        tabSelectedIds.recycle();

        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        for (int index = 0; index < titles.length; index++) {
            tabEntityList.add(new TabEntity(titles[index], selectedIconres[index], unSelectedIconres[index]));
        }


        bottomTabLayout.setTabData(tabEntityList);

        bottomTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchNavTab(position);
                // 切换tab的时候要刷新 时间课表数据
                if (position == 1) {
                    EventBus.getDefault().post(new TimeEvent());
                }
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting reruns the same switch; from and target are then the same fragment,
                // which is hidden and shown again in one transaction.
                switchNavTab(position);
            }
        });

    }

    private void switchNavTab(int position) {
        // Positions past the fragment list are ignored, so a tab without a fragment does nothing.
        if (position >= childFragmentList.size()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment from = null;
        // Fragments are hidden and shown rather than replaced, so each keeps its view and state
        // after its first add.
        Fragment target = childFragmentList.get(position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mCurrentNavPosition != -1) {
            from = childFragmentList.get(mCurrentNavPosition);
        }
        if (from != null && from.isAdded()) {
            transaction.hide(from);
        }
        if (!target.isAdded()) {
            // The tag is the position as a string, e.g. "2" for MineFragment.
            transaction.add(R.id.tab_content, target, String.valueOf(position));
        }
        transaction.show(target);
        // Allows committing after the activity state has been saved without throwing, at the cost
        // of losing this change if that state is restored.
        transaction.commitAllowingStateLoss();
        mCurrentNavPosition = position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses less than 2000 ms apart exit. For example, presses at 10000 and
            // 11500 ms differ by 1500 and close the app, while presses at 10000 and 12500 ms only
            // show the toast again.
            if (secondTime - firstTime < 2000) {
                finish();
                System.exit(0);
            } else {
                ToastUtil.show(this, "再按一次退出程序");
                firstTime = System.currentTimeMillis();
            }
            // Back is always consumed, so it never reaches BaseActivity's default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGranted() {
        // The update check waits for storage permission, which the update download needs.
        checkVersion();
    }

    @Override
    public void onDenied() {

    }

    /**
     * 退出消息监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(MqttEvent event) {//消息的接收处理
        // The name must stay equal to MqttService's fully qualified class name. Unbinding is
        // skipped unless the service appears in the running list and is still bound here.
        if (serviceConnection != null && isServiceRunning("com.ixsalio.myapplication.mqtt.MqttService", getApplicationContext())) {
            // The check above keeps a second MqttEvent, or a service that has already stopped,
            // from being unbound twice.
            unbindService(serviceConnection);
            serviceConnection = null;
            MqttService.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped after logout, because onLogoutEvent already unbound and cleared the field.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    public static boolean isServiceRunning(String ServiceName, Context mContext) {// 判断服务是否处于运行状态
        // Looks for an exact match of the fully qualified class name among at most 1000 running
        // services, and returns false when none matches.
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(1000);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ServiceName)) {
                return true;// 处于运行状态
            }
        }
        return false;// 没有处于运行状态
    }

    /**
     * Compares dot-separated versions part by part: "1.12.3" gives 1, 12 and 3. A server version
     * of two parts counts its third part as 0.
     */
    public static boolean isUpToDate(String versionName, String version) {
        String[] local = versionName.split("\\.");
        int localMajor = Integer.parseInt(local[0]);
        int localMinor = Integer.parseInt(local[1]);
        int localPatch = Integer.parseInt(local[2]);
        String[] remote = version.split("\\.");
        int remoteMajor = Integer.parseInt(remote[0]);
        int remoteMinor = Integer.parseInt(remote[1]);
        int remotePatch;
        if (remote.length > 2) {
            remotePatch = Integer.parseInt(remote[2]);
        } else {
            remotePatch = 0;
        }
        // Major, then minor, then patch decides the result, and equal versions count as up to
        // date. For example "1.12.3" against "1.12" compares 1=1, 12=12, then 3>=0 and gives true,
        // while "1.2.0" against "1.10.0" compares 2<10 and gives false.
        return localMajor != remoteMajor ? localMajor > remoteMajor
                : localMinor != remoteMinor ? localMinor > remoteMinor : localPatch >= remotePatch;
    }

    private void checkVersion() {
        // The server answers only when returnCode is 1; any other code, a null body or null data
        // leaves the cached flags unchanged.
        makeRequest(mainPageApi.checkUpdate(2, "androidPad"), new BaseObserver<CheckUpdateBean>() {

            @Override
            protected void onSuccess(CheckUpdateBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                if (baseBean.getReturnCode() != 1) {
                    return;
                }
                try {
                    String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    if (baseBean.getData() == null) {
                        return;
                    }
                    String version = baseBean.getData().getVersion();
                    // The latest server version is cached whether or not an update is needed.
                    SPCacheUtil.putString(Constant.SharedPrefKey.NEW_VERSION, version);
                    Log.e("zxdzxd", "onSuccess: " + version);
                    //比较，若本地version大,则不升级
                    if (isUpToDate(versionName, version)) {
                        // IS_NEWLAST tells other screens whether the installed version is current.
                        SPCacheUtil.putBoolean(Constant.SharedPrefKey.IS_NEWLAST, true);
                    } else {
                        SPCacheUtil.putBoolean(Constant.SharedPrefKey.IS_NEWLAST, false);
                        // FIRST is reset to true by SplashActivity on each launch and cleared
                        // here, so the dialog appears at most once per launch through the splash.
                        if (SPCacheUtil.getBoolean(Constant.SharedPrefKey.FIRST, true)) {//第一次登录才弹框
                            SPCacheUtil.putBoolean(Constant.SharedPrefKey.FIRST, false);
                            // A vTips of -1 suppresses the dialog, but FIRST has already been
                            // cleared above.
                            if (baseBean.getData().getVTips()==-1){
                                return;
                            }
                            // Only vTips 2 passes true to showUpdates; every other value passes
                            // false.
                            if (baseBean.getData().getVTips()==2){
                                DialogUtil.showUpdates(MainActivity.this, true, baseBean.getData());
                            }else {
                                DialogUtil.showUpdates(MainActivity.this, false, baseBean.getData());
                            }
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    public void showUpdateDialog(CheckUpdateBean.DataEntity entity) {
        // Downloads the APK from appUrl under the name "dxb" plus the version, e.g. version
        // "2.1.0" gives "dxb2.1.0.apk", with OkHttp as the HTTP client.
        new AppUpdater.Builder()
                //设置App更新地址
                .setUrl(entity.getAppUrl())
                .setFilename("dxb" + entity.getVersion() + ".apk")
                //设置App更新显示的图标
                .setNotificationIcon(R.mipmap.logo)
                .build(this)//创建软件更新对象
                .setHttpManager(OkHttpManager.getInstance())// 使用OkHttp请求
                .start();   // 开始软件更新

    }

    private void checkType() {
        // Sends the platform value 1 and ignores both success and error.
        makeRequest(mainPageApi.updatePlatformByPrimaryKey(1), new BaseObserver<UpdateInfoTwoBean>() {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            protected void onSuccess(UpdateInfoTwoBean s) {

            }
        });
    }
}
