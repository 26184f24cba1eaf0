/*
 * Logs a user in by password or by SMS code and keeps the returned token. Both login paths read
 * the stored ANDROID_id value from shared preferences and send it with the credentials. A reply
 * with code 1 calls loginListener.loginSuccess() and then stores the token under the key "cookie",
 * while any other code toasts the server message. getVerifications fetches the SMS code that
 * verificationLogin later submits, and it reports through the view rather than the listener.
 */
package com.ixsalio.myapplication.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.mvp.BasePresenter;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.bean.CodeBean;
import com.ixsalio.myapplication.bean.LoginBean;
import com.ixsalio.myapplication.mvp.LoginContract;
import com.ixsalio.myapplication.mvp.LoginListener;
import com.ixsalio.myapplication.network.MainPageApi;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    private static final String TAG = "LAULAU";
    private MainPageApi mainPageApi;
    private Context mContext;

    public LoginPresenter(Context context) {
        this.mContext = context;
        mainPageApi = create(MainPageApi.class);
    }

    @Override
    public void getVerifications(String phone) {
        // The code bean is passed to the view whatever it contains; only a failed request shows a
        // toast.
        makeRequest(mainPageApi.getCode(phone), new BaseObserver<CodeBean>() {
            @Override
            protected void onSuccess(CodeBean codeBean) {
                getView().getVerificationsResult(codeBean);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext.getApplicationContext(), "验证码发送失败，请重试");
            }
        });
    }

    @Override
    public void loginPassword(String name, String pass,LoginListener loginListener) {
        // Defaults to null, not an empty string, when no value was stored, and is sent as it is.
        String android_id = SPCacheUtil.getString(Constant.SharedPrefKey.ANDROID_id, null);
        Log.d(TAG,"ANDROID_id==="+android_id);
        makeRequest(mainPageApi.goToLoginPassword(name, pass, android_id), new BaseObserver<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean loginBean) {
                if (loginBean.getCode()==1){
                    // The token is stored only after loginSuccess returns.
                    loginListener.loginSuccess();
                    SPCacheUtil.putString("cookie", loginBean.getData().getToken());

                }else {
                    ToastUtil.show(mContext.getApplicationContext(), loginBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext.getApplicationContext(), "验证码发送失败，请重试");
            }
        });
    }


    @Override
    public void verificationLogin(String phone, String smsCode, int userType, LoginListener loginListener) {
        // Delegates to postUserVerificationLogin, boxing userType into an Integer.
        postUserVerificationLogin(phone, smsCode, userType,loginListener);
    }

    /**
     * Mirrors loginPassword but posts the phone number and SMS code instead of a name and
     * password; success and failure handling are the same.
     */
    private void postUserVerificationLogin(String phoneNumber, String code, Integer userType,LoginListener loginListener) {
        String android_id = SPCacheUtil.getString(Constant.SharedPrefKey.ANDROID_id, null);
        // The ANDROID_id read just above goes out as the third argument, and it is null if it was
        // never stored.
        makeRequest(mainPageApi.goToLoginCodes(phoneNumber, code, android_id), new BaseObserver<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean loginBean) {
                if (loginBean.getCode()==1){
                    loginListener.loginSuccess();
                    SPCacheUtil.putString("cookie", loginBean.getData().getToken());

                }else {
                    ToastUtil.show(mContext.getApplicationContext(), loginBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext.getApplicationContext(), "验证码发送失败，请重试");
            }
        });
    }
}
