/*
 * Leave-approval detail screen that inflates activity_leave_approval_detail; initData shows the
 * progress dialog and creates a MainPageApi client, initView binds nothing, and widgetClick reads
 * the clicked view's id without acting on it.
 */
package com.ixsalio.myapplication.activity;

import android.view.View;

import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

public class LeaveApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
    private MainPageApi mainPageApi;

    /*
     * 这是假期审批详情页
     * */

    @Override
    protected void initData() {
        showProgressDialog();
        mainPageApi = create(MainPageApi.class);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_approval_detail;
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }

    @Override
    public void widgetClick(View v) {
        v.getId();
    }
}
