/*
 * Builds its two children in code rather than from a layout: a clickable "<" text at the start and
 * a single-line title centred over the whole bar. A back tap walks up the view's context to the
 * hosting activity and finishes it, and setTitleName changes only the title text.
 */
package com.ixsalio.module_base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsalio.module_base.util.UIUtils;

/**
 * Title bar: a back arrow on the left that closes the activity, and the title in the middle.
 */
public class TitleBar extends FrameLayout {

    private final TextView tvTitle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set through the XML attributes is kept; white is only the fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // 48 dp is a minimum, so a taller height from the layout still applies.
        setMinimumHeight(UIUtils.dip2px(48));

        TextView tvBack = new TextView(context);
        tvBack.setText("<");
        tvBack.setContentDescription("返回");
        tvBack.setTextColor(Color.BLACK);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tvBack.setGravity(Gravity.CENTER);
        tvBack.setPadding(UIUtils.dip2px(16), 0, UIUtils.dip2px(16), 0);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // Full height and wrapped width make the whole left strip, padding included, the touch
        // target.
        addView(tvBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setSingleLine(true);
        // Centred in the whole frame, not in the space right of the arrow, so the title stays in
        // the middle of the bar's width.
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitleName(String titleName) {
        tvTitle.setText(titleName);
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity turns up; a chain
     * that ends without one, as with an application context, yields null, and the back tap then
     * does nothing.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface LeftActionClickListener {
    }
}
