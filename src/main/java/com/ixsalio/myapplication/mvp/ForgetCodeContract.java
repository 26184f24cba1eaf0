/*
 * Defines password reset: the presenter requests an SMS code for a phone, then submits phone, code
 * and new password, and the view receives each response bean.
 */
package com.ixsalio.myapplication.mvp;

import com.ixsalio.module_base.mvp.IBaseView;
import com.ixsalio.myapplication.bean.CodethreeBean;
import com.ixsalio.myapplication.bean.ForgetPassBean;

public interface ForgetCodeContract {
    interface View extends IBaseView {
        void getVerificationsResult(CodethreeBean codethreeBean);

        void getToLoginResult(ForgetPassBean forgetPassBean);
    }

    interface Presenter {
        void getVerifications(String phone);

        void goToLogin(String phone, String newPassword, String smsCode, String userType);
    }
}
