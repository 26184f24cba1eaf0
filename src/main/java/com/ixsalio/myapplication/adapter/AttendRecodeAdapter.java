/*
 * Fills each attendance-record row: a heading with the class-hour number, a count summary of
 * attendance, absence, lateness, early leaving and leave, and the teacher name with the creation
 * time. Paging comes from LoadMoreModule.
 */
package com.ixsalio.myapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.myapplication.bean.GetAttendDetailBean;
import com.ixsalio.threehour.tea.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AttendRecodeAdapter extends BaseQuickAdapter<GetAttendDetailBean.DatasEntity.ListEntity, BaseViewHolder> implements LoadMoreModule {
    public AttendRecodeAdapter(int layoutResId, List<GetAttendDetailBean.DatasEntity.ListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, GetAttendDetailBean.DatasEntity.ListEntity item) {
        // For example, class hour 3 gives "第3课时考勤".
        helper.setText(R.id.text1, "第" + item.getClassHourNum() + "课时考勤");
        helper.setText(androidx.media.R.id.text2, "出勤" + item.getAttendCount() + "人/缺勤" + item.getAbsenceCount() + "人/迟到" + item.getLateCount() + "人" + "/早退" + item.getEarlyDropCount() + "人/请假" + item.getLeaveCount() + "人");
        // Three spaces separate the teacher name from the raw creation-time string, which is shown
        // as is.
        helper.setText(R.id.text3, item.getTeacherName() + "   " + item.getCreateTime());
    }
}
