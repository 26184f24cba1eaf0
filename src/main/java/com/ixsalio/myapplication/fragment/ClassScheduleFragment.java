/*
 * Shows a list of GetTeachClassBean entries in a vertical RecyclerView built in initView. Callers
 * replace the contents through setViewData, which can run before or after the view exists because
 * the fragment owns the list and the adapter only reads it.
 */
package com.ixsalio.myapplication.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.module_base.base.BaseFragment;
import com.ixsalio.module_base.bean.GetTeachClassBean;
import com.ixsalio.myapplication.adapter.ClassScheduleAdapter;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学安排
 */
public class ClassScheduleFragment extends BaseFragment {

    private RecyclerView rvClassSchedule;
    /**
     * Owned by this fragment and handed to the adapter, so data set before the view exists is
     * shown once initView builds the list.
     */
    private List<GetTeachClassBean.Datas.Data> mList = new ArrayList<>();
    private ClassScheduleAdapter classScheduleAdapter;

    public static ClassScheduleFragment getInstance() {
        return new ClassScheduleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_schedule;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rvClassSchedule = view.findViewById(R.id.rv_class_schedule);
        rvClassSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this same mList instance, so setViewData changes it in place and never
        // swaps in a new list.
        classScheduleAdapter = new ClassScheduleAdapter(R.layout.class_schedule_item, mList);
        rvClassSchedule.setAdapter(classScheduleAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean needEventBus() {
        return false;
    }

    public void setViewData(List<GetTeachClassBean.Datas.Data> list) {
        // Clearing first makes each call replace the rows, and a null list leaves the screen
        // empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Before initView the adapter is null, so only the list is filled.
        if (classScheduleAdapter != null) {
            classScheduleAdapter.notifyDataSetChanged();
        }
    }
}
