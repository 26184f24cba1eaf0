package com.ixsalio.module_base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Holds the application context for code that has no Context of its own. The main-thread handler
 * is the one every Context has: getContext().getMainThreadHandler().
 */
public class BasisApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ARouter.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
