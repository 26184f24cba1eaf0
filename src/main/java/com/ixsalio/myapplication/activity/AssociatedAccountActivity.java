/*
 * Shows the current teacher's linked accounts in a list and lets the user add one, unbind one or
 * switch the login to one. initData loads the list for the cached USER_ID into the shared `datas`
 * list and caches the row count; it runs on every resume and again after an unbind or a switch. An
 * unbind arrives as a DisassociateEvent on the main thread and is confirmed in an action sheet
 * before removeTeacherBind is called. Tapping a row asks for confirmation, calls changeLogin for
 * that row's login name and caches the new school and token, then updateUserInfo refreshes the
 * cached user fields and closes the screen.
 */
package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.ThreeHourUserBean;
import com.ixsalio.module_base.event.DisassociateEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.module_base.widget.TitleBar;
import com.ixsalio.myapplication.adapter.AssociatedAccountAdapter;
import com.ixsalio.myapplication.bean.AssociatedlistBean;
import com.ixsalio.myapplication.bean.ChangeLoginBean;
import com.ixsalio.myapplication.bean.RemoveTeacherBindBean;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.ActionSheetDialog;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssociatedAccountActivity extends BaseActivity implements AssociatedAccountAdapter.IonSlidingViewClickListener {
    /**
     * Created on the first successful list load and reused after that, so it is null until a load
     * has succeeded.
     */
    private AssociatedAccountAdapter associatedAccountAdapter;
    private static final String TAG = "AssociatedAccountAc";
    private LinearLayout addOther;
    private TitleBar.LeftActionClickListener leftListener;
    private RecyclerView recyclerView;
    private AssociatedlistBean associatedlistBean;
    /**
     * The same list instance is handed to the adapter and is only cleared and refilled, never
     * replaced, so the adapter always reads the latest rows.
     */
    private List<AssociatedlistBean.Datas> datas = new ArrayList<>();
    /**
     * The row picked in the most recent switch confirmation.
     */
    private AssociatedlistBean.Datas datasBean;
    private MainPageApi api;

    @Override
    protected void initView() {
        // Built once here and reused by initData, the unbind flow and the switch flow;
        // addOtherAccount and updateUserInfo create their own instance.
        api = create(MainPageApi.class);
        recyclerView = findViewById(R.id.rv_associated_account);
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        addOther = findViewById(R.id.add_other);
        addOther.setOnClickListener(view -> {
            addOtherAccount();
        });
    }

    @Override
    protected void initData() {
        // With no cached id the request is still sent, using the empty-string default.
        String teacherId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        Log.d("LAU", "teacherId" + " = " + teacherId);
        makeRequest(api.getAssociatedlist(teacherId), new BaseObserver<AssociatedlistBean>() {

            @Override
            protected void onSuccess(AssociatedlistBean associatedlistBean) {

                List<AssociatedlistBean.Datas> list = associatedlistBean.getDatas();
                // A null list returns early, so the rows on screen and the cached count keep their
                // previous values.
                if(list==null){
                    Log.e(TAG,"datasBeans is null, return.");
                    return;
                }
                // datas stays the adapter's list, so a reload refreshes the rows it shows.
                datas.clear();
                datas.addAll(list);
                // Caches the number of entries under NUMBER_ACCOUNT.
                SPCacheUtil.putInt(Constant.SharedPrefKey.NUMBER_ACCOUNT,datas.size());
                // The first load builds the adapter and attaches it with a vertical layout
                // manager, which replaces the one set in initView; later loads only notify the
                // adapter.
                if (associatedAccountAdapter == null) {
                    associatedAccountAdapter = new AssociatedAccountAdapter(AssociatedAccountActivity.this,datas);
                    RecyclerView.LayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(associatedAccountAdapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    associatedAccountAdapter.notifyDataSetChanged();
                } else {
                    associatedAccountAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });

    }

    /**
     * Fetches the list again instead of reading `datas`, so the limit check uses the server's
     * current count. If the limit is not reached it opens AddOtherAccountActivity and finishes
     * this screen.
     */
    private void addOtherAccount() {
        String teacherId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        Log.d("LAULAU", "teacherId" + " = " + teacherId);
        makeRequest(create(MainPageApi.class).getAssociatedlist(teacherId), new BaseObserver<AssociatedlistBean>() {

            @Override
            protected void onSuccess(AssociatedlistBean o) {
                List<AssociatedlistBean.Datas> list = o.getDatas();
                // The list includes the current account, so 6 entries means 5 linked accounts
                if (list != null && list.size() == 6) {
                    ToastUtil.show(getApplicationContext(), "该教师已有5个关联账号，不可关联");
                    return;
                }
                Intent intent1 = new Intent(AssociatedAccountActivity.this, AddOtherAccountActivity.class);
                startActivity(intent1);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });

    }

    /**
     * Runs on the main thread, so the dialog can be built here directly; the event carries both
     * teacher ids and the row position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisassociateEvent(DisassociateEvent event) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setTitle("确定要解绑该身份？");
        actionSheetDialog.addSheetItem("确定解绑", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                makeRequest(api.removeTeacherBind(event.getTeacherId(), event.getBindTeacherId()), new BaseObserver<RemoveTeacherBindBean>() {

                    @Override
                    protected void onSuccess(RemoveTeacherBindBean removeTeacherBindBean) {
                        Log.d("LAULAU","getTeacherId =="+new Gson().toJson(removeTeacherBindBean));
                        Log.d("LAULAU", "removeTeacherBindBean ==" + new Gson().toJson(removeTeacherBindBean));
                        if (removeTeacherBindBean == null) return;
                        // Code 1 reloads the list and removes the row at the event's position;
                        // code 0 reloads, shows the server message and closes the open slide menu;
                        // any other code only shows a failure toast. A null body is ignored.
                        if (removeTeacherBindBean.getCode() == 1) {
                            initData();
                            ToastUtil.show(getApplicationContext(), "已解绑！");
                            associatedAccountAdapter.removeData(event.getPosition());
                        } else if (removeTeacherBindBean.getCode() == 0) {
                            initData();
                            ToastUtil.show(getApplicationContext(), removeTeacherBindBean.getMessage());
                            associatedAccountAdapter.closeMenu();
                        } else {
                            ToastUtil.show(getApplicationContext(), "解绑失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgressDialog();
                    }
                });
            }
        });
        actionSheetDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_associated_account;
    }


    /**
     * The row is read from `datas` by position only when the user confirms, not when the dialog
     * opens.
     */
    @Override
    public void onItemClick(View view, int position) {

        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("确定要切换该身份吗？");
        dialog.addSheetItem("确定切换", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {


            @Override
            public void onClick(int which) {
                // Null when no device id has been stored; it is passed to changeLogin as is.
                String ANDROID_id = SPCacheUtil.getString(Constant.SharedPrefKey.ANDROID_id, null);
                datasBean = datas.get(position);
                makeRequest(api.changeLogin(datasBean.getLoginName(), ANDROID_id),new BaseObserver<ChangeLoginBean>() {

                    @Override
                    protected void onSuccess(ChangeLoginBean changeLoginBean) {
                        Log.d("LAULAU", "changeLoginBean ==" + new Gson().toJson(changeLoginBean));
                        if (changeLoginBean == null) return;
                        // On code 1 the cached school id and the "cookie" token are overwritten
                        // with the new account's values before updateUserInfo fetches that
                        // account's profile; any other code shows the server's message.
                        if (changeLoginBean.getCode() == 1) {
                            ChangeLoginBean.Data data = changeLoginBean.getData();
                            initData();
                            // schId goes through its string form into parseInt, which throws if
                            // that text is not a plain integer.
                            SPCacheUtil.putInt(Constant.SharedPrefKey.SCHOOL, Integer.parseInt(String.valueOf(data.getSchId())));
                            SPCacheUtil.putString("cookie",data.getToken());
                            ToastUtil.show(getApplicationContext(),"切换成功！");
                            updateUserInfo();
                        } else {
                            ToastUtil.show(getApplicationContext(), changeLoginBean.getMsg());
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // This error path shows the exception message as a toast.
                        ToastUtil.show(getApplicationContext(),e.getMessage());
                    }
                });
            }
        });
        dialog.show();

    }

    /**
     * Forwards the delete-button tap to the adapter with the same position.
     */
    @Override
    public void onDeleteBtnCilck(View view, int position) {
        associatedAccountAdapter.onDeleteBtnCilck(position);

    }

    /**
     * The set button has no action on this screen.
     */
    @Override
    public void onSetBtnCilck(View view, int position) {

    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Reloads on every resume, so returning from another screen shows the current list.
        initData();
    }

    /**
     * Called after a successful switch: fetches the profile for the new login and, when a user is
     * present, overwrites the cached user id, phone, name and school. The screen finishes on any
     * successful response, even one without user data.
     */
    private void updateUserInfo(){
        MainPageApi api = create(MainPageApi.class);

        makeRequest(api.getUserInfo(), new BaseObserver<ThreeHourUserBean>() {

            @Override
            protected void onSuccess(ThreeHourUserBean threeHourUserBean) {

                // Each level is checked for null; a missing body, data or user leaves the cache
                // unchanged.
                ThreeHourUserBean.DatasBean.UserBean userBean = threeHourUserBean != null && threeHourUserBean.getDatas() != null
                        ? threeHourUserBean.getDatas().getUser() : null;
                if (threeHourUserBean != null && threeHourUserBean.getDatas() != null && userBean != null) {
                    SPCacheUtil.putString(Constant.SharedPrefKey.USER_ID, userBean.getUserId());
                    SPCacheUtil.putString(Constant.PHONE, userBean.getMobile());
                    SPCacheUtil.putString(Constant.NAME,userBean.getFullName());
                    SPCacheUtil.putInt(Constant.SharedPrefKey.SCHOOL,userBean.getSchId());
                }
                finish();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }


}
