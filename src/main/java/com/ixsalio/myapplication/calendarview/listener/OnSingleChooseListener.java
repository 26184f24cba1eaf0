package com.ixsalio.myapplication.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

/**
 * Used only for single choice. Earlier selections are never passed.
 */
public interface OnSingleChooseListener {
    /**
     * 单选监听，只返回当前选中时间
     *
     * @param view 当前item view
     * @param date 选择的时间{year,month,day}
     */
    void onSingleChoose(View view, DateBean date);
}
