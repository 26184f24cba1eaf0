/*
 * Declares the contract for linking another teacher account: the presenter requests SMS codes and
 * checks a bind by password or by code, then reports back to the view.
 */
package com.ixsalio.myapplication.mvp;

import com.ixsalio.module_base.mvp.IBaseView;
import com.ixsalio.myapplication.bean.AssociatedSendCodeBean;

public interface AddOtherAccountContract {
    interface View extends IBaseView {
        void getVerificationsResult(AssociatedSendCodeBean associatedSendCodeBean);
        void saveTeacherSuccess();
    }

    interface Presenter {
        void getVerifications(String phone);
        void associatedPassword(String loginName,String psw,String type);
        void associatedCode(String phone,String smsCode,String type);
    }
}
