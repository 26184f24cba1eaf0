/*
 * Single-method callback a calendar invokes when its page changes.
 */
package com.ixsalio.myapplication.calendarview.listener;

public interface OnPagerChangeListener {
    /**
     * @param date {year,month}翻页后是当前年月
     */
    void onPagerChanged(int[] date);
}
