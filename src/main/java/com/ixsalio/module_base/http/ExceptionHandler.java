/*
 * Turns a throwable from a network call into a message and shows it as a toast on the current
 * activity, picking the text by exception type in a fixed instanceof order. An HTTP 401 or an
 * ApiException with errcode 401 leads to gotoLoginActivity, which wipes cached preferences except
 * remembered credentials and the agree flag, posts LogoutEvent, finishes the current activity and
 * opens the login route after a delay. A socket timeout also calls showBadNetDialog while the
 * static isNetWorkContent flag is true.
 */
package com.ixsalio.module_base.http;

import android.net.ParseException;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParseException;
import com.ixsalio.module_base.BasisApplication;
import com.ixsalio.module_base.event.LogoutEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.ActivityManager;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    /**
     * Public static switch that is read only in the socket-timeout branch; when it is false the
     * dialog call is skipped.
     */
    public static boolean isNetWorkContent = true;

    private static final int BAD_GATEWAY = 502;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int FORBIDDEN = 403;
    private static final int UNLOGIN = 401;//token过期
    private static final int SERVICE_UNAVAILABLE = 503;//服务器错误

    public static void handleException(Throwable e) {
        String errorMsg;
        // HTTP errors keep their status code in the message; for example a 500 gives the generic
        // network-error text followed by :500, and a 401 gives the not-logged-in text followed by
        // :401.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.code()==UNLOGIN) {//token过期
                errorMsg = "未登录";
                gotoLoginActivity();//跳转到登录页
            }else{
                errorMsg = "网络错误";
            }
            errorMsg = errorMsg +":"+exception.code();
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            int code = exception.getErrcode();
            errorMsg = exception.getErrmsg();
            switch (code){
                case UNLOGIN:
                    handleServerException(code);
                    errorMsg = "身份信息已失效,即将去登陆";
                    break;
            }

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Throwable.getMessage may be null, in which case no parser detail is shown.
            errorMsg = e.getMessage();
        } else if (e instanceof ConnectException) {
            errorMsg = "网络连接失败,请稍后重试";
        } else if (e instanceof javax.net.ssl.SSLHandshakeException) {
            e.printStackTrace();
            Log.d(TAG, "handleException: " + e.getMessage());
            errorMsg = "证书验证失败";
        } else if (e instanceof ConnectTimeoutException) {
            errorMsg = "网络连接超时";
        } else if (e instanceof java.net.SocketTimeoutException) {
            if (isNetWorkContent) {
                showBadNetDialog();
            }
            errorMsg = "连接超时";
        } else {
            errorMsg = "网络连接异常,请稍后重试";
        }
        // Every branch falls through to here, so each call shows exactly one toast.
        ToastUtil.show(ActivityManager.getInstance().currentActivity(), errorMsg);
    }

    /**
     * 到登陆页
     */
    private static void gotoLoginActivity() {
        // These values are read before clearSpCache, which would otherwise drop them.
        String rememberPhone = SPCacheUtil.getString(Constant.REMEMBER_PHONE,null);
        String rememberPassword = SPCacheUtil.getString(Constant.REMEMBER_PASSWORD,null);
        Boolean isAgreeHide=SPCacheUtil.getBoolean(Constant.SharedPrefKey.AGREE_HIDE, false);
        //清除SP缓存
        SPCacheUtil.clearSpCache();
        // Credentials are restored only as a pair; if either one was missing, neither is written
        // back.
        if (rememberPhone!=null&&rememberPassword!=null){
            SPCacheUtil.putString(Constant.REMEMBER_PHONE,rememberPhone);
            SPCacheUtil.putString(Constant.REMEMBER_PASSWORD,rememberPassword);
        }
        //恢复清除前保存的值
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, isAgreeHide);
        EventBus.getDefault().post(new LogoutEvent());
        //结束当前Activity
        ActivityManager.getInstance().currentActivity().finish();
        // Navigation is posted to the main-thread handler with a 1000 ms delay, so it runs after
        // the finish call above rather than inline.
        BasisApplication.getContext().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/app/login").navigation();
            }
        },1000);

    }
    /**
     * 服务器异常
     *
     * @param code
     */
    private static void handleServerException(int code) {
        // Only 401 triggers an action; every other code does nothing.
        switch (code) {
            case UNLOGIN:
                gotoLoginActivity();
                break;
        }
    }

    private static void showBadNetDialog( ) {


    }

}
