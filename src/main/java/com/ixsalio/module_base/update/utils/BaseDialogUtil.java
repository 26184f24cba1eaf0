/*
 * Builds a dialog around a layout in one of two shapes that differ only in gravity and width:
 * centred at 85% of the screen width, or full width at the bottom. Both have no title bar, a
 * transparent window background and wrap-content height, and are returned unshown.
 */
package com.ixsalio.module_base.update.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds dialogs around a layout; the content is set, so views can be looked up before show().
 */
public class BaseDialogUtil {

    /**
     * 居中弹框，宽度为屏幕的85%
     */
    public static Dialog getCenterDialog(Context context, int layoutRes) {
        // On a screen 1080px wide the dialog is 918px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        return getDialog(context, layoutRes, Gravity.CENTER, width);
    }

    /**
     * 底部弹框，宽度铺满屏幕
     */
    public static Dialog getBottomDialog(Context context, int layoutRes) {
        return getDialog(context, layoutRes, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private static Dialog getDialog(Context context, int layoutRes, int gravity, int width) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        // Transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
