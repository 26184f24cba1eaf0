/*
 * Pairs a password change taking the old and new passwords with a view callback that receives the
 * server's result bean.
 */
package com.ixsalio.myapplication.mvp;

import com.ixsalio.module_base.mvp.IBaseView;
import com.ixsalio.myapplication.bean.ChangePasswordResultBean;

public interface ChangeCodeContract {
    interface View extends IBaseView {
        void changeCodeResult(ChangePasswordResultBean changePasswordResultBean);
    }

    interface Presenter {
        void changeCode(String oldPass, String newPass);
    }
}
