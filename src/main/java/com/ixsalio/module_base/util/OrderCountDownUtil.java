/*
 * Counts down an order's remaining time. Each tick writes the time left, in minutes and seconds,
 * into the first TextView. On finish the order is shown as cancelled in both TextViews, the
 * ImageView background becomes the cancel drawable, and the LinearLayout is hidden. timeStamp2Date
 * formats a millisecond value with SimpleDateFormat and can also be called on its own.
 */
package com.ixsalio.module_base.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalio.module_base.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderCountDownUtil extends CountDownTimer {
    private TextView textView;
    private TextView textViewTwo;
    private ImageView imageView;
    private LinearLayout linearLayout;
    private Context context;

    public OrderCountDownUtil(long millisInFuture, long countDownInterval, TextView textView, TextView textViewTwo, ImageView imageView, LinearLayout linearLayout, Context context) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textViewTwo = textViewTwo;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // The remaining millis are treated as a point in time, and only its minute and second
        // fields are printed. With a whole-hour time zone offset, 125000 ms prints 02分05秒后订单将取消.
        textView.setText(timeStamp2Date(millisUntilFinished,"mm分ss秒后订单将取消"));
    }

    @Override
    public void onFinish() {
        textView.setText("您的订单已取消");
        textViewTwo.setText("已取消");
        // Context.getDrawable(int) requires API level 21 or later.
        imageView.setBackground(context.getDrawable(R.drawable.cancel));
        linearLayout.setVisibility(View.GONE);
    }
    public static String timeStamp2Date(long millis,String format) {
        // A null or empty pattern falls back to a full date-time pattern. A new SimpleDateFormat
        // is built on each call, since one shared instance is not thread-safe.
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(millis));
    }
}
