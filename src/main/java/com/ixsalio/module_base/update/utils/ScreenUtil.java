/*
 * Reads the screen width in pixels from the activity's display metrics.
 */
package com.ixsalio.module_base.update.utils;

import android.app.Activity;

public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWith(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
