/*
 * Draws a list as a wheel whose position is initPosition plus a pixel offset, totalScrollY; onDraw
 * derives the row at the centre and the part-row shift from those two values. Dragging changes
 * totalScrollY directly, kept within the first and last item. On release, smoothScroll moves it
 * toward a whole row over repeated handler messages, then folds the offset into initPosition and
 * sets totalScrollY back to 0. cancelFuture stops both the fling task and any queued settle step,
 * so each new press or setCurrentItem starts from rest.
 */
package com.ixsalio.module_base.pickerview.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixsalio.module_base.pickerview.contrarywind.adapter.WheelAdapter;
import com.ixsalio.module_base.pickerview.contrarywind.interfaces.IPickerViewData;
import com.ixsalio.module_base.pickerview.contrarywind.listener.OnItemSelectedListener;
import com.ixsalio.module_base.pickerview.contrarywind.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A plain, non-looping wheel: the item at the centre, between two lines, is the current one.
 * Dragging scrolls it, a fling runs InertiaTimerTask, a tap brings the tapped row to the centre;
 * each time it settles on an item the OnItemSelectedListener gets that item's index.
 * Messages to getHandler(): 1000 redraws, 2000 moves one step toward the item it settles on.
 */
public class WheelView extends View {

    /**
     * Rows the measured height holds; onDraw also draws one extra row above and below, so rows
     * partly shifted into view are filled.
     */
    private static final int VISIBLE_ITEMS = 5;
    public static final int WHAT_INVALIDATE = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    /**
     * Static, so one scheduler thread serves every WheelView instance; fling tasks run on it, not
     * on the main thread.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    /**
     * Bound to the main looper, so the redraw and settle work it receives runs on the UI thread
     * whichever thread sent the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_INVALIDATE) {
                invalidate();
            } else if (msg.what == WHAT_SMOOTH_SCROLL) {
                smoothScroll();
            }
        }
    };
    private final GestureDetector gestureDetector;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint();
    private final int touchSlop;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private ScheduledFuture<?> mFuture;
    private float textSize;
    private float lineSpacingMultiplier = 1.6F;
    private float itemHeight;
    /** Index of the item at the centre when totalScrollY is 0. */
    private int initPosition;
    /**
     * Pixel offset from initPosition, positive toward later items; the fling task reads and writes
     * it through get/setTotalScrollY from the scheduler thread.
     */
    private volatile float totalScrollY;
    /** Where a settle ends; NaN means the nearest item. */
    private float targetScrollY = Float.NaN;
    /**
     * previousY is the last Y of a drag, used for each move's delta; downY is where the press
     * began, used to tell a tap from a drag.
     */
    private float previousY;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuterText.setColor(Color.parseColor("#A8A8A8"));
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setColor(Color.parseColor("#2A2A2A"));
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(Color.parseColor("#D5D5D5"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Runs at once and then every 5 ms; the old task is cancelled first, so two flings
                // never drive the same wheel.
                mFuture = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
        setTextSize(18);
    }

    /**
     * @param size text size in sp
     */
    public void setTextSize(float size) {
        // Converts sp to px with the screen's font scaling; 18sp at a scale of 2 gives 36px, and
        // with spacing 1.6 a row is 57.6px tall.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintOuterText.setTextSize(textSize);
        paintCenterText.setTextSize(textSize);
        // Both setters recompute itemHeight from the other value, so their call order does not
        // matter.
        itemHeight = textSize * lineSpacingMultiplier;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        itemHeight = textSize * lineSpacingMultiplier;
        requestLayout();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        // Centres the given index at once, with no animation and no listener call; the index is
        // not clamped here, getCurrentItem clamps it when read.
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        // Rounds the offset to the nearest row: initPosition 3, itemHeight 50 and totalScrollY -80
        // give 3 + round(-1.6) = 1.
        return clampIndex(initPosition + Math.round(totalScrollY / itemHeight));
    }

    public final void cancelFuture() {
        // Also drops a queued settle step and any tap target below, so a settle in progress stops
        // where it is.
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
        handler.removeMessages(WHAT_SMOOTH_SCROLL);
        targetScrollY = Float.NaN;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** The options wheels never loop. */
    public boolean isLoop() {
        return false;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        // Width is the widest item text plus one text size of margin on each side; height is five
        // rows.
        for (int i = 0; i < getItemsCount(); i++) {
            textWidth = Math.max(textWidth, paintCenterText.measureText(getContentText(adapter.getItem(i))));
        }
        // resolveSize keeps these sizes within an AT_MOST limit and yields to an EXACTLY size from
        // the parent.
        setMeasuredDimension(resolveSize((int) (textWidth + textSize * 2), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2F;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintIndicator);
        // With no items only the two centre lines are drawn.
        if (getItemsCount() == 0) {
            return;
        }
        float scrollY = totalScrollY;
        // floor rather than a cast keeps offset within 0 to itemHeight for negative scroll: -30
        // with rows of 50 gives change -1 and offset 20.
        int change = (int) Math.floor(scrollY / itemHeight);
        float offset = scrollY - change * itemHeight;
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = initPosition + change + k;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            // Only the row whose centre lies within half a row of the middle uses the dark centre
            // paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenterText : paintOuterText;
            canvas.drawText(getContentText(adapter.getItem(index)), getWidth() / 2F, y + textSize * 0.35F, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result tells the release branch whether a fling
        // task has taken over.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getY();
                downY = event.getY();
                // Keeps a scrolling parent from taking the gesture while the wheel is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises totalScrollY toward later items; the clamp stops at
                // the first and last item.
                totalScrollY = Math.max(topScrollY(), Math.min(bottomScrollY(), totalScrollY + previousY - event.getY()));
                previousY = event.getY();
                invalidate();
                break;
            default:
                // Covers release and cancel; after a fling the inertia task moves the wheel,
                // otherwise it settles here.
                if (!fling) {
                    if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < touchSlop) {
                        // A tap: the tapped row comes to the centre.
                        int rows = Math.round((event.getY() - getHeight() / 2F) / itemHeight);
                        // The target is relative to initPosition and clamped, so a tap beyond the
                        // last item settles on the last item.
                        targetScrollY = (clampIndex(getCurrentItem() + rows) - initPosition) * itemHeight;
                    }
                    smoothScroll();
                }
                break;
        }
        return true;
    }

    /**
     * One step of the settle; it sends itself again until the wheel rests on an item, then reports it.
     */
    private void smoothScroll() {
        // With no tap target, settle on the nearest row.
        if (Float.isNaN(targetScrollY)) {
            targetScrollY = (getCurrentItem() - initPosition) * itemHeight;
        }
        float distance = targetScrollY - totalScrollY;
        // Within one pixel the wheel snaps, makes the target its new initPosition and reports it.
        if (Math.abs(distance) <= 1) {
            initPosition = clampIndex(initPosition + Math.round(targetScrollY / itemHeight));
            totalScrollY = 0;
            targetScrollY = Float.NaN;
            invalidate();
            if (onItemSelectedListener != null && getItemsCount() > 0) {
                onItemSelectedListener.onItemSelected(initPosition);
            }
        } else {
            // Each step covers a fifth of the remaining distance but at least one pixel, so it
            // eases out and always ends: 100px moves 20, then 16, then 12.8.
            totalScrollY += distance > 0 ? Math.max(1, distance * 0.2F) : Math.min(-1, distance * 0.2F);
            invalidate();
            handler.sendEmptyMessageDelayed(WHAT_SMOOTH_SCROLL, 10);
        }
    }

    private float topScrollY() {
        // With initPosition 2 and itemHeight 50, the scroll can go back 100px to item 0.
        return -initPosition * itemHeight;
    }

    private float bottomScrollY() {
        // With 10 items, initPosition 2 and itemHeight 50, the scroll can go forward 350px to item
        // 9.
        return (getItemsCount() - 1 - initPosition) * itemHeight;
    }

    private int clampIndex(int index) {
        // With no items this returns 0, because the lower bound is applied last.
        return Math.max(0, Math.min(index, getItemsCount() - 1));
    }

    /**
     * Items implementing IPickerViewData supply their own text, others use toString, and null
     * shows as empty.
     */
    private String getContentText(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item == null ? "" : item.toString();
    }
}
