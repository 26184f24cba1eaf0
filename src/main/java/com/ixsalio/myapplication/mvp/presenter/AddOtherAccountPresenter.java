/*
 * Links another teacher account to the logged-in one in two network steps. associatedPassword or
 * associatedCode first checks the other account's credentials; when the server replies with code
 * 1, the bound account's userId is taken from the reply and passed, with the current user id read
 * from shared preferences, into saveTeacherBind. The view hears saveTeacherSuccess only when that
 * save also returns code 1, and other codes and failed requests end in a toast. getVerifications
 * is a separate step that fetches the SMS code used by associatedCode.
 */
package com.ixsalio.myapplication.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.mvp.BasePresenter;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.bean.AssociatedSendCodeBean;
import com.ixsalio.myapplication.bean.CheckBindByCodeBean;
import com.ixsalio.myapplication.bean.CheckBindByPswBean;
import com.ixsalio.myapplication.bean.SaveTeacherBindBean;
import com.ixsalio.myapplication.mvp.AddOtherAccountContract;
import com.ixsalio.myapplication.network.MainPageApi;

public class AddOtherAccountPresenter extends BasePresenter<AddOtherAccountContract.View> implements AddOtherAccountContract.Presenter {
    /**
     * Only its application context is used, to show toasts from the request callbacks.
     */
    private Context mContext;
    private MainPageApi mainPageApi;

    private String TAG="LAULAU";

    public AddOtherAccountPresenter(Context context) {
        this.mContext = context;
        mainPageApi = create(MainPageApi.class);
    }

    @Override
    public void getVerifications(String phone) {
        // The response goes to the view without any check, so the view must read the bean's own
        // status; only a failed request is handled here, with a toast.
        makeRequest(mainPageApi.sendCode(phone), new BaseObserver<AssociatedSendCodeBean>() {
            @Override
            protected void onSuccess(AssociatedSendCodeBean associatedSendCodeBean) {
                getView().getVerificationsResult(associatedSendCodeBean);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext.getApplicationContext(), "验证码发送失败，请重试");
            }
        });
    }


    @Override
    public void associatedPassword(String loginName, String psw, String type) {
        // First step of the password path; only a reply with code 1 goes on to the save.
        makeRequest(mainPageApi.checkBindByPsw(loginName, psw, "1"), new BaseObserver<CheckBindByPswBean>() {
            @Override
            protected void onSuccess(CheckBindByPswBean checkBindByPswBean) {
                Log.d(TAG, "checkBindByPswBean==" + new Gson().toJson(checkBindByPswBean));
                if (checkBindByPswBean.getCode() == 1) {
                    // An empty string is used when no user id was stored, and it is then sent as
                    // teacherId unchanged.
                    String teacherId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
                    String bindTeacherId = checkBindByPswBean.getDatas().getUserId();
                    Log.d(TAG, "teacherId===" + teacherId);
                    Log.d(TAG, "bindTeacherId===" + bindTeacherId);
                    // The check's success message is shown before the save runs, so the user sees
                    // it even if the save then fails.
                    ToastUtil.show(mContext.getApplicationContext(), checkBindByPswBean.getMessage());
                    Log.d(TAG, "checkBindBean.getMessage()===" + checkBindByPswBean.getMessage());
                    saveTeacherBind(teacherId, bindTeacherId);
                } else {
                    ToastUtil.show(mContext.getApplicationContext(), checkBindByPswBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "Throwable e==" + e.getMessage());
                ToastUtil.show(mContext.getApplicationContext(),"账户密码关联失败失败");
            }
        });

    }

    @Override
    public void associatedCode(String phone, String smsCode, String type) {
        // Same two-step flow as associatedPassword, but a successful check goes straight to the
        // save without showing the server message.
        makeRequest(mainPageApi.checkBindByCode(phone, smsCode, "2"), new BaseObserver<CheckBindByCodeBean>() {
            @Override
            protected void onSuccess(CheckBindByCodeBean checkBindByCodeBean) {
                Log.d(TAG, "checkBindByCodeBean==" + new Gson().toJson(checkBindByCodeBean));
                if (checkBindByCodeBean.getCode() == 1) {
                    String teacherId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
                    String bindTeacherId = checkBindByCodeBean.getDatas().getUserId();
                    saveTeacherBind(teacherId, bindTeacherId);
                } else {
                    ToastUtil.show(mContext.getApplicationContext(), checkBindByCodeBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext.getApplicationContext(),"验证码关联失败");
            }
        });
    }

    /**
     * Second step, shared by both association paths: the stored user id and the checked userId are
     * sent as a pair, and a reply with code 1 notifies the view while any other code shows the
     * server's message.
     */
    public void saveTeacherBind(String teacherId, String bindTeacherId) {
        makeRequest(mainPageApi.saveTeacherBind(teacherId, bindTeacherId), new BaseObserver<SaveTeacherBindBean>() {
            @Override
            protected void onSuccess(SaveTeacherBindBean saveTeacherBindBean) {
                if (saveTeacherBindBean.getCode() == 1) {
                    getView().saveTeacherSuccess();
                } else {
                    ToastUtil.show(mContext.getApplicationContext(), saveTeacherBindBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext.getApplicationContext(),"保存关联信息失败");
            }
        });

    }
}
