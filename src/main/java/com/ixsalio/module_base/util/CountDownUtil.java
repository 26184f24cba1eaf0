/*
 * Runs a countdown on a TextView. While it ticks, the view is disabled, its text is grey, and it
 * shows the whole seconds left. On finish the view is enabled again with blue "get again" text.
 * Callers begin it with CountDownTimer.start().
 */
package com.ixsalio.module_base.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownUtil extends CountDownTimer {
    private TextView textView;

    public CountDownUtil(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setTextColor(Color.parseColor("#CCCCCC"));
        // Integer division drops the fraction, so 59999 ms left shows 59s.
        textView.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setTextColor(Color.parseColor("#5CADFF"));
        textView.setText("重新获取");
    }
}
