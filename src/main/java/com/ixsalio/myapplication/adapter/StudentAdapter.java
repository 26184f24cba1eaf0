/*
 * Lists the students who applied to a class. Each row shows only the entry's student name in
 * tv_name, and load-more support comes through the LoadMoreModule interface on the base adapter.
 */
package com.ixsalio.myapplication.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.myapplication.bean.ClassDetailBean;
import com.ixsalio.threehour.tea.R;

import java.util.List;

public class StudentAdapter extends BaseQuickAdapter<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity , BaseViewHolder> implements LoadMoreModule {

    public StudentAdapter(int layoutResId, @Nullable List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassDetailBean.DatasEntity.ApplyTutorialClassEntity item) {
        // All other fields of the entry are ignored here.
        helper.setText(R.id.tv_name,item.getStuName());
    }
}
