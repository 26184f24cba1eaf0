/*
 * Lists the attendance records for one item and opens CallNameTwoActivity for a tapped record. The
 * item's int id comes from the intent extra "id" and defaults to 0. All setup happens in initData,
 * since initView is empty: it shows the progress dialog, binds the adapter to the shared `data`
 * list and sets an empty view, then getAttendDetail loads the cached user's records in one
 * request. Both the success and the error path hide the progress dialog.
 */
package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.adapter.AttendRecodeAdapter;
import com.ixsalio.myapplication.bean.GetAttendDetailBean;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

public class AttendanceRecordActivity extends BaseActivity {
    private int id;
    private RecyclerView recyclerView;
    private AttendRecodeAdapter adapter;
    /**
     * The same list is shared with the adapter and the click handler; it is refilled in place, so
     * both always see the latest response.
     */
    private List<GetAttendDetailBean.DatasEntity.ListEntity> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_record;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

        showProgressDialog();
        // A missing extra gives 0, and the request is still made with that id.
        id = getIntent().getIntExtra("id",0);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager2);
        adapter = new AttendRecodeAdapter(R.layout.attend_recode_item,data);
        recyclerView.setAdapter(adapter);
        // The empty layout appears whenever the list has no rows, including before the response
        // arrives.
        adapter.setEmptyView(R.layout.empty_attend_record);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getApplicationContext(), CallNameTwoActivity.class);
                // Passes the tapped record's id and its class-hour number under "id" and "number".
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("number", data.get(position).getClassHourNum());
                startActivity(intent);

            }
        });

        getAttendDetail();
    }

    private void getAttendDetail() {
        MainPageApi api = create(MainPageApi.class);
        String userId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        // Request everything in a single page
        makeRequest(api.getAttendDetail(userId, id, 1, 10000000), new BaseObserver<GetAttendDetailBean>() {

            @Override
            protected void onSuccess(GetAttendDetailBean getAttendDetailBean) {
                // Each response replaces the rows rather than appending to them.
                data.clear();
                data.addAll(getAttendDetailBean.getDatas().getList());
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Hides the dialog opened at the start of initData.
                hideProgressDialog();
            }
        });
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }
}
