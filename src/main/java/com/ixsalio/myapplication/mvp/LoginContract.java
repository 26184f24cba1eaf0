/*
 * Declares login by password or by SMS code; code requests report back through the view, while
 * both login calls use a LoginListener passed in with each call.
 */
package com.ixsalio.myapplication.mvp;

import com.ixsalio.module_base.mvp.IBaseView;
import com.ixsalio.myapplication.bean.CodeBean;

public interface LoginContract {
    interface View extends IBaseView {
        void getVerificationsResult(CodeBean bean);
    }

    interface Presenter {
        void getVerifications(String phone);

        void loginPassword(String loginName,String pass,LoginListener loginListener);

        void verificationLogin(String phone, String smsCode, int userType, LoginListener loginListener);
    }
}
