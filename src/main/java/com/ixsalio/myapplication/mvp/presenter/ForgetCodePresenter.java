/*
 * Drives password reset in two calls: getVerifications asks the server for an SMS code, then
 * goToLogin submits the phone, code and new password. Both pass the response bean to the view
 * unchanged and show a toast only when the request itself fails.
 */
package com.ixsalio.myapplication.mvp.presenter;

import android.content.Context;

import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.mvp.BasePresenter;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.bean.CodethreeBean;
import com.ixsalio.myapplication.bean.ForgetPassBean;
import com.ixsalio.myapplication.mvp.ForgetCodeContract;
import com.ixsalio.myapplication.network.MainPageApi;

public class ForgetCodePresenter extends BasePresenter<ForgetCodeContract.View> implements ForgetCodeContract.Presenter {
    private MainPageApi mainPageApi;
    private Context mContext;

    public ForgetCodePresenter(Context context) {
        this.mContext = context;
        mainPageApi = create(MainPageApi.class);
    }

    @Override
    public void getVerifications(String phone) {
        // Uses a different code endpoint from the login and account-linking presenters and gets
        // back a CodethreeBean.
        makeRequest(mainPageApi.getCodethree(phone), new BaseObserver<CodethreeBean>() {
            @Override
            protected void onSuccess(CodethreeBean codethreeBean) {
                getView().getVerificationsResult(codethreeBean);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext.getApplicationContext(), "验证码发送失败，请重试");
            }
        });
    }

    @Override
    public void goToLogin(String phone, String newPassword, String smsCode, String userType) {
        // Arguments go out in the order phone, smsCode, newPassword, which differs from this
        // method's own parameter order; the last argument is the fixed string "T".
        makeRequest(mainPageApi.getforgetPassword(phone, smsCode, newPassword, "T"), new BaseObserver<ForgetPassBean>() {
            @Override
            protected void onSuccess(ForgetPassBean forgetPassBean) {
                getView().getToLoginResult(forgetPassBean);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext.getApplicationContext(), "找回密码失败，请重试");
            }
        });
    }

}
