// Stand-in for the ARouter class of the same name: only the members this app calls. Routes are the
// activities that the app's manifest declares and that carry @Route(path = ...).
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static volatile Application application;
    private Map<String, Class<?>> routes;

    private ARouter() {
    }

    public static void init(Application app) {
        application = app;
        synchronized (INSTANCE) {
            INSTANCE.routes = null;
        }
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the routed activity from the application context, in a new task. */
    public Object navigation(Postcard postcard) {
        Class<?> target = routes().get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            return null;
        }
        application.startActivity(new Intent(application, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return null;
    }

    private synchronized Map<String, Class<?>> routes() {
        if (routes == null) {
            routes = new HashMap<>();
            try {
                ActivityInfo[] activities = application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities) {
                    try {
                        Class<?> cls = Class.forName(info.name, false, application.getClassLoader());
                        Route route = cls.getAnnotation(Route.class);
                        if (route != null) {
                            routes.put(route.path(), cls);
                        }
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "declared activity not found: " + info.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "cannot read the manifest", e);
            }
        }
        return routes;
    }
}
