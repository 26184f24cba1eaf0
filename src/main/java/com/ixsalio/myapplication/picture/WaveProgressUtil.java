/*
 * Animates a WaveProgressView from 1 up to max_progress. A Handler re-posts its own message every
 * 20 ms, and each message adds one to progress and shows it as a percentage. Pushing progress past
 * the maximum, through setProgress() or onDestroy, ends the loop at the next message.
 */
package com.ixsalio.myapplication.picture;

import android.os.Handler;
import android.os.Message;

public class WaveProgressUtil {
    private final static int FLAG_ONE = 1;
    private  int max_progress = 60;
    private int progress;
    private WaveProgressView wpv;
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public void initWaveView(WaveProgressView customView) {
        wpv = customView;
        if (customView != null) {
            customView.setWaveColor("#CEF4F6");
            // Each call sends a new message, so calling this twice runs two chains and the count
            // climbs twice as fast.
            handler.sendEmptyMessage(FLAG_ONE);

        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Progress is incremented before the check, so starting from 0 the first value shown
            // is 1; reaching 60 takes about 60 × 20 ms = 1.2 s.
            progress+=1;

            if (msg.what == FLAG_ONE && progress <= max_progress) {
                if (wpv != null)
                    wpv.setCurrent(progress, progress + "%");
                // 这里发送空消息，等于20毫秒执行一次消息
                sendEmptyMessageDelayed(FLAG_ONE, 20);
            }

        }
    };

    public void setProgress() {
        // Moves progress past the maximum so the next message stops re-posting.
        progress = max_progress+1;

    }

    public void onDestroy() {
        progress = max_progress+1;
        handler.removeMessages(FLAG_ONE);

        handler = null;
        wpv = null;
    }
}
