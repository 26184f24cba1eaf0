package com.ixsalio.myapplication;

import android.app.Activity;
import android.content.Context;

import cn.leancloud.push.PushService;

import java.util.List;

/**
 * Subscribes the device to push channels; a push on one of them opens the target activity.
 */
public class LeanCloudPushManage {

    public static void setChannel(Context context, List<String> channels, Class<? extends Activity> target) {
        for (String channel : channels) {
            PushService.subscribe(context, channel, target);
        }
    }
}
