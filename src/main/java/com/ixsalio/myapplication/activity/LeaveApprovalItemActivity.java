/*
 * Lists the leave requests for the id passed in the starting intent, and opens the approval screen
 * when a row with status 1, 2 or 3 is tapped. initData binds the adapter to the data list and then
 * calls getAttendDetail. getAttendDetail asks the server for page 1 with a page size of 10000000,
 * then clears and refills that same list in place and notifies the adapter. A LeaveEvent from the
 * event bus runs initData again, which rebuilds the list setup and reloads it.
 */
package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.event.LeaveEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.adapter.LeaveApprovalItemAdapter;
import com.ixsalio.myapplication.bean.LeaveDetailBean;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveApprovalItemActivity extends BaseActivity {

    /**
     * Handed to the adapter when it is built, and refilled in place by getAttendDetail; row clicks
     * read it by position.
     */
    private List<LeaveDetailBean.DatasBean.ListBean> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private LeaveApprovalItemAdapter adapter;
    /**
     * Read from the "id" extra, 0 when absent, and sent with each request.
     */
    private int id;

    @Override
    protected boolean needEventBus() {
        // Returning true makes the base class register this activity, so onLeaveEvent can receive
        // events.
        return true;
    }

    @Override
    protected void initData() {
        showProgressDialog();
        id = getIntent().getIntExtra("id", 0);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new LeaveApprovalItemAdapter(R.layout.leave_approval_item, data);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_leave_item);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Rows with any other status ignore the click; status 1 opens the approval screen
                // with isOwn false, while 2 and 3 open it with isOwn true.
                if (data.get(position).getApproveStatus() == 1 || data.get(position).getApproveStatus() == 2 || data.get(position).getApproveStatus() == 3) {
                    Intent intent = new Intent(getApplicationContext(), LeaveApprovalActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("status", data.get(position).getApproveStatus());
                    if (data.get(position).getApproveStatus() == 1) {
                        intent.putExtra("isOwn", false);
                    } else {
                        intent.putExtra("isOwn", true);
                    }
                    startActivity(intent);
                }
            }
        });
        // The request starts only after the adapter exists, because onSuccess calls
        // notifyDataSetChanged on it.
        getAttendDetail();

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_approval_item;
    }


    private void getAttendDetail() {
        // Arguments are the cached user id (empty string when none is stored), the intent id, page
        // 1 and a page size of 10000000.
        makeRequest(create(MainPageApi.class).queryLeaveRequests(SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, ""), id, 1, 10000000),
                new BaseObserver<LeaveDetailBean>() {
                    @Override
                    protected void onSuccess(LeaveDetailBean main) {
                        // Clearing first keeps a reload from doubling the rows.
                        data.clear();
                        data.addAll(main.getDatas().getList());
                        adapter.notifyDataSetChanged();
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The progress dialog shown in initData is hidden on both the success path
                        // and the error path.
                        hideProgressDialog();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveEvent(LeaveEvent event) {
        // Shows the dialog again, re-reads the id, builds a new layout manager and adapter, and
        // requests the list again.
        initData();
    }
}
