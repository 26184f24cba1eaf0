/*
 * Binds rows of leave requests: each row shows the student's name, a line with the lesson number,
 * date and times, a status label with a matching icon, and when the request was submitted. It
 * keeps no state beyond the base adapter's list.
 */
package com.ixsalio.myapplication.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.myapplication.bean.LeaveDetailBean;
import com.ixsalio.threehour.tea.R;

import java.util.List;

public class LeaveApprovalItemAdapter extends BaseQuickAdapter<LeaveDetailBean.DatasBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public LeaveApprovalItemAdapter(int layoutResId, @Nullable List<LeaveDetailBean.DatasBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveDetailBean.DatasBean.ListBean item) {
        helper.setText(R.id.text1, item.getStuName());
        // Builds, for lesson 3, 第3课时 followed by the attend date and start-end time in
        // parentheses.
        helper.setText(R.id.text2, "第"+item.getClassHourNum()+"课时 ("+ item.getAttendClassDate() + " "+item.getAttendClassStartTime()+"-"+item.getAttendClassEndTime()+")");
        // approveStatus 1 is pending, 2 approved and 3 rejected. Label and icon are set in every
        // branch, so a reused holder never keeps the previous row's status.
        if (item.getApproveStatus() ==1){
            helper.setText(R.id.text3, "待审批");
            helper.setImageDrawable(R.id.image1,getContext().getDrawable(R.drawable.bg_shenhe));
        }else if (item.getApproveStatus() ==2){
            helper.setText(R.id.text3, "已通过");
            helper.setImageDrawable(R.id.image1,getContext().getDrawable(R.drawable.bg_bohui));
        }else if (item.getApproveStatus()==3){
            helper.setText(R.id.text3, "已驳回");
            helper.setImageDrawable(R.id.image1,getContext().getDrawable(R.drawable.bg_tongguo));
        }else{
            helper.setText(R.id.text3, "已失效");
            helper.setImageDrawable(R.id.image1,getContext().getDrawable(R.drawable.bg_tongguo));
        }
        // The leave time is shown as given, followed by 提交 (submitted).
        helper.setText(R.id.text4,item.getLeaveTime()+" 提交");
    }
}
