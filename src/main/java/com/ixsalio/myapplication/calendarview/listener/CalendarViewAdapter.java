/*
 * Callback that lets a caller restyle a calendar item view for a given DateBean and hand back an
 * array of TextViews.
 */
package com.ixsalio.myapplication.calendarview.listener;

import android.view.View;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;

public interface CalendarViewAdapter {
    /**
     * 修改默认布局，设置显示内容及是否绘制其他内容
     *
     * @param convertView 默认的item布局
     * @param date        时间对象
     */
    TextView[] convertView(View convertView, DateBean date);

}
