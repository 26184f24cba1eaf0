/*
 * Records the press position in onTouchEvent, and when the click listener fires it starts a 300 ms
 * animation that grows radius from zero to the view's diagonal, calling invalidate on each frame.
 * dispatchDraw draws the children first and then a translucent circle at the press point, so the
 * ripple sits over child views. When the animation ends, radius is reset to 0, which hides the
 * circle. The external callback runs right after the ripple starts, not after it finishes.
 */
package com.ixsalio.myapplication.picture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Container that draws a ripple from the touch point when clicked and then reports the click
 * through CallOnClickListener.
 */
public class RippleView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * touchX and touchY are written in onTouchEvent and read in dispatchDraw; radius stays 0 while
     * no ripple runs, and dispatchDraw relies on that to skip drawing.
     */
    private float touchX, touchY, radius;
    private CallOnClickListener callOnClickListener;

    public interface CallOnClickListener {
        void onClick();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(Color.parseColor("#33000000"));
        setOnClickListener(v -> {
            startRipple();
            if (callOnClickListener != null) {
                callOnClickListener.onClick();
            }
        });
    }

    public void setCallOnClickListener(CallOnClickListener listener) {
        callOnClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept; the click that follows on release draws its ripple from
        // there.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private void startRipple() {
        // The end radius is the diagonal, so a 300x400 px view grows to 500 and the circle covers
        // the whole view from any start point. A new animator is made per click, so quick repeated
        // clicks run several at once, each writing radius.
        ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }
}
