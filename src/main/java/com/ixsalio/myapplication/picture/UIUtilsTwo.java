/*
 * Static helpers bound to the main looper and the application context. runInMainThread runs the
 * task at once when already on the main thread and otherwise posts it to one shared main-thread
 * Handler; inflate builds a layout with the application context and no parent.
 */
package com.ixsalio.myapplication.picture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixsalio.module_base.BasisApplication;

public class UIUtilsTwo {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BasisApplication.getContext();
    }

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 在主线程执行，已在主线程时直接执行
     */
    public static void runInMainThread(Runnable runnable) {
        if (isRunInMainThread()) {
            runnable.run();
        } else {
            // The posted task runs later on the main thread, after whatever is already queued
            // there.
            sMainHandler.post(runnable);
        }
    }

    public static View inflate(int layoutRes) {
        return View.inflate(getContext(), layoutRes, null);
    }
}
