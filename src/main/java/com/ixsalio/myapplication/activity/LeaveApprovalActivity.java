/*
 * Leave-approval screen: loads one leave request by the intent's id and fills the student, lesson,
 * teacher and reason views. For status 1 it shows agree and reject buttons that open DialogUtil
 * dialogs. agreeLeave sends pass or reject with the teacher id from SPCacheUtil and the loaded
 * leaveId, which stays 0 until the data has arrived. On code 1 it posts a LeaveEvent, sets ok and
 * reruns initData, which refetches the request and swaps the buttons for the result block.
 */
package com.ixsalio.myapplication.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.base.BaseResponse;
import com.ixsalio.module_base.event.LeaveEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.bean.GetLeaveListBean;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.threehour.tea.R;

import org.greenrobot.eventbus.EventBus;

/*
 * 审批页
 * */
public class LeaveApprovalActivity extends BaseActivity {
    /**
     * Read from the intent in initView, defaulting to 0; 1 is the only value for which initData
     * can show the decision buttons.
     */
    private int status;

    @Override
    protected void initData() {
        // Shows the progress dialog that getLeaveData's callbacks hide; the visibility below is
        // set right away, before the request returns.
        showProgressDialog();
        isOwn = getIntent().getBooleanExtra("isOwn", true);
        getLeaveData();
        // Status 1 with no decision yet hides the result block (lin1, text5) and shows the buttons
        // (lin2). After a successful pass or reject sets ok, or for any other status, the result
        // block is shown and the buttons are hidden.
        if (status == 1) {

            if (ok) {
                lin1.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.VISIBLE);
                lin2.setVisibility(View.GONE);
            } else {
                lin1.setVisibility(View.GONE);
                textView5.setVisibility(View.GONE);
                lin2.setVisibility(View.VISIBLE);
            }
        } else {
            lin1.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        setStatusBarColor(Color.parseColor("#49A4F9"));
        Button btnOk = findViewById(R.id.btn_agree);
        // Falls back to "" when no user id is cached; it is sent as the approver in pass and
        // reject.
        teacherId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        status = getIntent().getIntExtra("status", 0);
        lin1 = findViewById(R.id.lin1);
        lin2 = findViewById(R.id.ll_btn);
        textView5 = findViewById(R.id.text5);
        Button btnRefuse = findViewById(R.id.btn_bh);
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            finish();
        });
        btnOk.setOnClickListener(v -> {
            DialogUtil.showLeaveDialogAgree(LeaveApprovalActivity.this);
        });
        btnRefuse.setOnClickListener(v -> {
            DialogUtil.showLeaveDialogReject(LeaveApprovalActivity.this);
        });

    }

    /**
     * Set true once a pass or reject returns code 1 and never reset; initData reads it to keep the
     * buttons hidden.
     */
    private boolean ok = false;

    private MainPageApi mainPageApi;
    private String teacherId;
    private int leaveId;
    private LinearLayoutCompat lin1;
    private TextView textView5;
    private LinearLayoutCompat lin2;
    private boolean isOwn;

    private void getLeaveData() {
        // The id defaults to 0 when the intent carries none; mainPageApi is kept in the field
        // because pass and reject reuse it.
        int id = getIntent().getIntExtra("id", 0);
        mainPageApi = create(MainPageApi.class);
        makeRequest(mainPageApi.getLeaveList(id), new BaseObserver<GetLeaveListBean>() {
            @Override
            protected void onSuccess(GetLeaveListBean data) {
                hideProgressDialog();
                // Null data or datas only hides the progress dialog, leaving the views as the
                // layout defines them.
                if (data == null) {
                    return;
                }
                if (data.getDatas() == null) {
                    return;
                }
                setViewData(data.getDatas());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });
    }

    private void setViewData(GetLeaveListBean.DatasEntity getLeaveListBean) {
        leaveId = getLeaveListBean.getId();
        TextView tvName = findViewById(R.id.tv_name);
        // The approver block is filled for every status except 1; 2 reads as passed, 3 as
        // rejected, and any other value leaves the opinion text unchanged.
        if (getLeaveListBean.getApproveStatus() != 1) {
            TextView approveName = findViewById(R.id.text1);
            TextView approveTime = findViewById(R.id.text2);
            TextView approveOpinion = findViewById(R.id.text3);
            TextView teacherReply = findViewById(R.id.text4);
            approveName.setText("审批人：" + getLeaveListBean.getApproverName());
            approveTime.setText("审批时间：" + getLeaveListBean.getApproveTime());
            if (getLeaveListBean.getApproveStatus() == 2) {
                approveOpinion.setText("审批意见：已通过");
            } else if (getLeaveListBean.getApproveStatus() == 3) {
                approveOpinion.setText("审批意见：已驳回");
            }
            teacherReply.setText("教师留言：" + getLeaveListBean.getApproveReason());

        }

        tvName.setText(getLeaveListBean.getStuName());
        TextView studentId = findViewById(R.id.tv_class_name);
        studentId.setText(getLeaveListBean.getLoginId() + "/" + getLeaveListBean.getStuGradeName() + getLeaveListBean.getStuClassName());
        TextView className = findViewById(R.id.tv_class);
        className.setText(getLeaveListBean.getTutorialClassName());
        TextView courseName = findViewById(R.id.tv_title);
        courseName.setText(getLeaveListBean.getCourseName() + "第" + getLeaveListBean.getClassHourNum() + "课时");
        TextView time = findViewById(R.id.tv_time);
        // Date, start and end are joined as "<date> <start>-<end>", e.g. start 9:00 and end 10:00
        // give "<date> 9:00-10:00".
        time.setText(String.format("%s %s-%s", getLeaveListBean.getAttendClassDate(), getLeaveListBean.getAttendClassStartTime(), getLeaveListBean.getAttendClassEndTime()));
        TextView teacherName = findViewById(R.id.tv_tea_name);
        // isOwn, read in initData with default true, picks approverName; otherwise ownApproverName
        // is shown.
        if (isOwn) {
            teacherName.setText(getLeaveListBean.getApproverName());
        } else {
            teacherName.setText(getLeaveListBean.getOwnApproverName());
        }
        TextView reason = findViewById(R.id.tv_reason);
        reason.setText(getLeaveListBean.getLeaveReason());
    }

    /**
     * Public entry point for the decision: ok true sends pass, false sends reject, both with the
     * given reason text.
     */
    public void agreeLeave(String reason, boolean ok) {
        if (ok) pass(reason);
        else reject(reason);
    }

    private void pass(String reason) {
        makeRequest(mainPageApi.pass(teacherId, leaveId, reason), new BaseObserver<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                // On code 1 a LeaveEvent goes to the default EventBus for its subscribers, then
                // initData reruns to refetch and hide the buttons; the response message is toasted
                // whatever the code.
                if (data.getCode() == 1) {
                    EventBus.getDefault().post(new LeaveEvent());
                    ok = true;
                    initData();
                }
                showToast(data.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void reject(String reason) {
        makeRequest(mainPageApi.reject(teacherId, leaveId, reason), new BaseObserver<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                if (data.getCode() == 1) {
                    EventBus.getDefault().post(new LeaveEvent());
                    ok = true;
                    initData();
                }
                showToast(data.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_approval;
    }
}
