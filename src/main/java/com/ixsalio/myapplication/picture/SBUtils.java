/*
 * Controls how an Activity's status bar looks: translucent full-screen layout, bar color, and
 * whether its icons and text are dark or light. setStatusBarMode tries several ways in a fixed
 * order: the MIUI extra flag, then Flyme's meizuFlags, then the standard API 23 light-status-bar
 * flag, and finally a plain colored bar via StatusBarUtil. It returns a TYPE_ constant naming the
 * branch that ran. The two reflection helpers return false when their vendor class, field or
 * method is missing, and that failure is what moves the caller on to the next option.
 */
package com.ixsalio.myapplication.picture;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixsalio.module_base.util.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SBUtils {

    /**
     * Return codes of setStatusBarMode, each naming the branch that applied the mode.
     */
    public static final int TYPE_MIUI = 0;
    public static final int TYPE_FLYME = 1;
    public static final int TYPE_MARSHMALLOW = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_UNKNOWN = 4;

    /**
     * Below API 19 nothing changes; otherwise content is laid out to draw underneath a translucent
     * status bar.
     */
    public static void setStatusBarTransAndFullScreen(Activity mActivity) {
        //4.4以上实现透明状态栏
        if (Build.VERSION.SDK_INT >= 19) { // 19表示4.4
            //透明状态栏
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = mActivity.getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the status bar while the bar stays
            // visible; LAYOUT_STABLE keeps the insets the same when system bars show or hide.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // This replaces the whole visibility value, so any light-status-bar flag set earlier
            // is cleared.
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * Only the translucent flag is cleared; the layout flags set by setStatusBarTransAndFullScreen
     * stay on the decor view.
     */
    public static void cancelStatusBarTrans(Activity mActivity) {
        //让状态栏不透明
        if (Build.VERSION.SDK_INT >= 19) { // 19表示4.4
            Window window = mActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity mActivity, int colorId) {
        //5.0以上设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) { // 21表示5.0
            Window window = mActivity.getWindow();
            // colorId must be a color resource id, not an ARGB value, because it is resolved
            // through getResources().getColor.
            window.setStatusBarColor(mActivity.getResources().getColor(colorId));
        }
    }

    /**
     * 设置状态栏字体为深色还是白色
     */
    public static int setStatusBarMode(Activity mActivity) {
        // Defaults to dark icons.
        return setStatusBarMode(mActivity, true);
    }

    /**
     * The first branch that succeeds wins. On a MIUI device running API 23, for example, the MIUI
     * helper also sets the standard flag and the result is TYPE_MIUI. Flyme is tried only when the
     * MIUI reflection throws.
     */
    public static int setStatusBarMode(Activity mActivity,boolean isDarkMode) {
        int type;
        if (Build.VERSION.SDK_INT >= 19) {
            if (miuiSetStatusBarLightMode(mActivity, isDarkMode)) {
                type = TYPE_MIUI;
            } else if (flymeSetStatusBarLightMode(mActivity.getWindow(), isDarkMode)) {
                type = TYPE_FLYME;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // LIGHT_STATUS_BAR means dark icons on a light bar, and it only takes effect while
                // the window draws the system bar backgrounds.
                if (isDarkMode) {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    View decorView = mActivity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    View decorView = mActivity.getWindow().getDecorView();
                    // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every visibility flag, including
                    // any layout-fullscreen flags set earlier.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                type = TYPE_MARSHMALLOW;
            } else {
                // Below API 23 with no vendor hook, the icon color cannot be changed, so a fixed
                // semi-dark color is painted behind the bar instead; isDarkMode is ignored in this
                // branch.
                StatusBarUtil.setColor(mActivity, Color.parseColor("#33000000"), 0);
                type = TYPE_OTHER;
            }
        } else {
            // Below API 19 the window is left untouched.
            type = TYPE_UNKNOWN;
        }
        return type;
    }

    /**
     * 设置状态栏字体图标颜色为深色（MIUI）
     */
    private static boolean miuiSetStatusBarLightMode(Activity mActivity, boolean darkmode) {
        // Any missing MIUI class, field or method throws, the exception is caught, and the result
        // stays false.
        boolean result = false;
        Window window = mActivity.getWindow();
        if (null != window) {
            Class clazz = mActivity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes (value, mask): the mask selects the bit and the value sets
                // or clears it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // Passing the flag as both value and mask sets the bit; passing 0 with the
                    // same mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // The standard API 23 flag is applied as well, the same way setStatusBarMode does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (darkmode) {
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        View decorView = mActivity.getWindow().getDecorView();
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        View decorView = mActivity.getWindow().getDecorView();
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    }
                }
                // Reached only after every reflective lookup and call has succeeded.
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格，可以用来判断是否为Flyme用户
     */
    private static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        // Flips a single bit in the meizuFlags field of the window attributes. A missing field
        // throws, which leaves the result false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, hence getInt(null); meizuFlags is read from the lp
                // instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Only the one bit is changed; the other meizuFlags bits are kept.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Editing lp alone does not update the window; setAttributes applies the changed
                // parameters.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

}
