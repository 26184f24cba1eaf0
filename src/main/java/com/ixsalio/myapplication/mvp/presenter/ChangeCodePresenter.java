/*
 * Sends a password change for the logged-in user: changeCode builds a form map from the stored
 * user id plus the old and new passwords, posts it, and hands the server's reply to the view
 * whatever its status.
 */
package com.ixsalio.myapplication.mvp.presenter;

import android.content.Context;

import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.mvp.BasePresenter;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.activity.ChangeCodeActivity;
import com.ixsalio.myapplication.bean.ChangePasswordResultBean;
import com.ixsalio.myapplication.mvp.ChangeCodeContract;
import com.ixsalio.myapplication.network.MainPageApi;

import java.util.HashMap;

public class ChangeCodePresenter extends BasePresenter<ChangeCodeContract.View> implements ChangeCodeContract.Presenter {
    private MainPageApi mainPageApi;
    private Context mContext;
    private ChangeCodeActivity changeCodeActivity;

    public ChangeCodePresenter(Context context, ChangeCodeActivity changeCodeActivity) {
        this.changeCodeActivity = changeCodeActivity;
        this.mContext = context;
        mainPageApi = create(MainPageApi.class);
    }

    @Override
    public void changeCode(String oldPass, String newPass) {
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from shared preferences and falls back to an empty string when none is
        // stored.
        params.put("userId", SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, ""));
        params.put("ps", oldPass);
        // The keys are sent as the server's field names exactly as written, so renaming any of
        // them changes the request.
        params.put("passworld", newPass);
        makeRequest(mainPageApi.changePassword(params), new BaseObserver<ChangePasswordResultBean>() {
            @Override
            protected void onSuccess(ChangePasswordResultBean changePasswordResultBean) {
                getView().changeCodeResult(changePasswordResultBean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors go to BaseObserver's default handling instead of a local toast.
                super.onError(e);
            }
        });

    }
}
