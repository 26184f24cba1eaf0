package com.ixsalio.myapplication.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Swipe-left row: its single child holds the content (as wide as the screen) followed by the
 * menu buttons. Swiping left past half of the menu width opens the menu, otherwise it springs back.
 */
public class LeftSlideView extends HorizontalScrollView {
    private IonSlidingButtonListener mIonSlidingButtonListener;
    private boolean isOpen = false;

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(LeftSlideView leftSlideView);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    /**
     * 菜单宽度：子布局超出本控件的部分
     */
    private int getMenuWidth() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIonSlidingButtonListener != null) {
                    mIonSlidingButtonListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ended as a cancel: an up would fling, and the fling can move focus and scroll the
                // row before the snap below
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                changeScrollX();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void changeScrollX() {
        int menuWidth = getMenuWidth();
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            isOpen = true;
            if (mIonSlidingButtonListener != null) {
                mIonSlidingButtonListener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void closeMenu() {
        if (!isOpen) {
            return;
        }
        smoothScrollTo(0, 0);
        isOpen = false;
    }
}
