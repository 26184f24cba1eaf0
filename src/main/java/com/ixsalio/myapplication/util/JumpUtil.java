/*
 * Starts the app's two web activities from any Context, adding FLAG_ACTIVITY_NEW_TASK so callers
 * that are not activities can launch them.
 */
package com.ixsalio.myapplication.util;

import android.content.Context;
import android.content.Intent;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.activity.WebNewActivity;
import com.ixsalio.myapplication.activity.WebNewTwoActivity;

public class JumpUtil {
    /**
     * Type 2 sends the string under url and drops the title; any other type sends it under
     * richText, with the title under name.
     */
    public static void startNewWebActivity(String url, String title, Context context,int type) {
        Intent intent = new Intent();
        if(type==2){
            intent.putExtra("url", url);
        }else {
            intent.putExtra("richText", url);
            intent.putExtra("name",title);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebNewActivity.class);
        context.startActivity(intent);
    }
    public static void startNewWeb2Activity(String url, Context context) {
        // Writes null to the cached MESSAGE preference before the screen opens.
        SPCacheUtil.putString(Constant.SharedPrefKey.MESSAGE, null);
        Intent intent = new Intent();
            intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebNewTwoActivity.class);
        context.startActivity(intent);
    }
}
