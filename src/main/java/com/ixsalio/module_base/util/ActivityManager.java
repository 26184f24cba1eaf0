/*
 * One shared instance keeps activities in the order they were added; the latest one still present
 * counts as current.
 */
package com.ixsalio.module_base.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the live activities; the top one is the current activity.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked, and remove drops only the first matching entry.
        activityStack.add(activity);
    }

    public void remove(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // Returns null when no activity is held.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
