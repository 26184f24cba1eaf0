/*
 * Builds, entirely in code, a vertical stack of white text lines on a translucent dark background,
 * so it can be measured and drawn to a bitmap without a layout file. The constructor creates a
 * type badge, a row with a large bold time beside a smaller date, and then the teacher, class,
 * lesson, school and address lines. The setters only fill these views, and several put a fixed
 * label before the value. Each line is capped at 280 dp wide, which bounds the width of any bitmap
 * made from the view.
 */
package com.ixsalio.myapplication.unit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalio.module_base.util.UIUtils;
import com.ixsalio.threehour.tea.R;

/**
 * 签到照片上的水印：签到/签退标题、时间、日期、教师、班级、课时、学校、地点
 */
public class WaterMaskView extends LinearLayout {
    /**
     * All fields are assigned once in the constructor, in display order, which is the order
     * addView stacks them.
     */
    private final TextView tvType, tvTime, tvDate, tvName, tvClass, tvLesson, tvSchool, tvAddress;

    public WaterMaskView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#66000000"));
        int pad = UIUtils.dip2px(8);
        setPadding(pad, pad, pad, pad);
        tvType = addText(14);
        tvType.setPadding(UIUtils.dip2px(6), UIUtils.dip2px(2), UIUtils.dip2px(6), UIUtils.dip2px(2));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.BOTTOM);
        tvTime = text(26);
        tvTime.setTypeface(Typeface.DEFAULT_BOLD);
        tvDate = text(14);
        // Bottom gravity on the row aligns the shorter date with the bottom of the taller time,
        // and the 4 dp bottom padding lifts it slightly off that edge.
        tvDate.setPadding(UIUtils.dip2px(8), 0, 0, UIUtils.dip2px(4));
        row.addView(tvTime);
        row.addView(tvDate);
        addView(row);
        tvName = addText(14);
        tvClass = addText(14);
        tvLesson = addText(14);
        tvSchool = addText(14);
        tvAddress = addText(14);
    }

    /**
     * text() only creates and styles a view, while addText() also appends it to this layout; that
     * is why the time and date use text() and go into the inner row instead.
     */
    private TextView text(int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        tv.setMaxWidth(UIUtils.dip2px(280));
        return tv;
    }

    private TextView addText(int sp) {
        TextView tv = text(sp);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** 时间 HH:mm */
    public void setTime(String text) {
        tvTime.setText(text);
    }

    /** 日期 */
    public void setDate(String text) {
        tvDate.setText(text);
    }

    /** 教师 */
    public void setTeacher(String text) {
        // The label is added here, so callers pass only the value; a null value prints as "null"
        // after the label.
        tvName.setText("教师：" + text);
    }

    /** 班级 */
    public void setClassName(String text) {
        tvClass.setText("班级：" + text);
    }

    /** 课时 */
    public void setLesson(String text) {
        tvLesson.setText(text);
    }

    /** 学校 */
    public void setSchool(String text) {
        tvSchool.setText("学校：" + text);
    }

    /** 地点 */
    public void setAddress(String text) {
        tvAddress.setText("地点：" + text);
    }

    /**
     * @param type 1 签到，其它 签退
     */
    public void setSignType(int type) {
        // Any value other than 1 gives the sign-out label and colour, including 0 and negative
        // values.
        tvType.setText(type == 1 ? "课后服务签到" : "课后服务签退");
        tvType.setBackgroundColor(getResources().getColor(type == 1 ? R.color.bg_b : R.color.bg_c));
    }
}
