/*
 * Shows short, centered toasts through one shared static Toast that is reused with new text, so
 * repeated calls update a single Toast instead of creating one each time. The CharSequence
 * overload and showTextToas fall back to posting the same work to the main looper if the first
 * attempt throws, as happens on a thread without a Looper. showTextToas instead builds a fresh
 * Toast each time from an inflated custom layout.
 */
package com.ixsalio.module_base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalio.module_base.R;

public class ToastUtil {

    /**
     * This field is shared by all instances and static calls. Once it is set, later show calls
     * only change its text, so the first Context and gravity stay in use.
     */
    private static Toast toast;

    public ToastUtil() {
    }

    /**
     * Replaces the shared toast with one built from the given view and duration, so later static
     * show calls reuse it.
     */
    public ToastUtil(Context context, View view, int duration) {
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
    }

    /**
     * This overload has no main-thread fallback, so it must be called on a thread that has a
     * Looper.
     */
    public static void show(Context context, int resId) {

        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    public static void show(Context context, CharSequence msg) {

        try {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(msg);
            }
            toast.show();
        } catch (Exception e) {
            //解决在子线程中调用Toast.makeText()方法时抛出 java.lang.RuntimeException: Can't create handler inside thread that has not called Looper.prepare() 异常的方法：改到主线程显示
            new Handler(Looper.getMainLooper()).post(() -> {
                // The posted block repeats the create-or-update steps on the main thread, where a
                // Looper is always present.
                if (toast == null) {
                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            });
        }
    }

    public static void showTextToas(Context context, String message) {
        // Inflation happens before the try, on the caller's thread, so it is not covered by the
        // main-thread fallback.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_study_status, null);
        TextView mTv_content = view.findViewById(R.id.tv_message);
//使用自定义view
        mTv_content.setText(message);
        try {
            // A local Toast is used here, so the shared static one is left untouched.
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            });
        }
    }

}
