/*
 * Fling step for a WheelView, run repeatedly by a timer. On each tick the wheel's total scroll
 * moves by velocity/100 and the velocity's magnitude drops by 20. The first tick clamps the
 * starting velocity to ±2000. On a non-looping wheel, passing the first or last item snaps the
 * scroll to that edge and sets the velocity to 40 away from it. Once the speed is 20 or less, the
 * task cancels the future and asks the handler for a smooth scroll; every other tick posts an
 * invalidate.
 */
package com.ixsalio.module_base.pickerview.contrarywind.timer;

import com.ixsalio.module_base.pickerview.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {

    private float mCurrentVelocityY; // 当前速度
    private final float mFirstVelocityY; // 初始速度
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelview, float velocityY) {
        super();
        // Integer.MAX_VALUE marks that the first tick has not yet set the real velocity.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
        this.mWheelView = wheelview;
        this.mFirstVelocityY = velocityY;
    }

    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(mFirstVelocityY) > 2000.0F) { // 如果第一次滑动初始化滑动的Y大于2000
                if (mFirstVelocityY > 0.0F) {
                    mCurrentVelocityY = 2000.0F;
                } else {
                    mCurrentVelocityY = -2000.0F;
                }
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20.0F) {
            mWheelView.cancelFuture();
            // 平滑滚动到位
            mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }
        // Example: a velocity of 1500 moves 15 pixels this tick; because dy is subtracted, a
        // positive velocity lowers totalScrollY.
        int dy = (int) (mCurrentVelocityY / 100.0F);

        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy); // 滑动影响滚动的Y总距离
        if (!mWheelView.isLoop()) {

            float itemHeight = mWheelView.getItemHeight();
            float top = (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;

            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY = mCurrentVelocityY + 20F;
        } else {
            mCurrentVelocityY = mCurrentVelocityY - 20F;
        }
        // 重绘滚轮
        mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE);
    }
}
