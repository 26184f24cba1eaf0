/*
 * Binds member rows for a class, each with an optional checkbox. A row with a null or empty
 * student name stands for the whole class: it shows "全班" with a group icon and hides the class
 * line. Otherwise it shows the student's name, icon and details. LoadMoreModule adds paging.
 */
package com.ixsalio.myapplication.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.myapplication.bean.ClassDetailBean;
import com.ixsalio.threehour.tea.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ClassMembertAdapter extends BaseQuickAdapter<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity, BaseViewHolder> implements LoadMoreModule {

    public ClassMembertAdapter(int layoutResId, List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ClassDetailBean.DatasEntity.ApplyTutorialClassEntity item) {

        TextView textView = helper.getView(R.id.tv_name);
        CheckBox checkBox = helper.getView(R.id.check_box);
        // The checked state is copied only while the box is shown. A hidden box keeps whatever
        // state its recycled view had.
        if (item.isShowCheckBtn()) {
            checkBox.setChecked(item.isCheck());
        }

        if (item.getStuName() != null && !TextUtils.isEmpty(item.getStuName())) {
            helper.setBackgroundResource(R.id.iv_header, R.mipmap.default_man);
            helper.setVisible(R.id.tv_class, true);
            helper.setText(R.id.tv_name, item.getStuName());
            // For example, login id "1001", grade "三年级" and class "2班" give "1001 | 三年级2班".
            helper.setText(R.id.tv_class, item.getLoginId() + " | " + item.getGradeName() + item.getClassesName());
        } else {
            helper.setText(R.id.tv_name, "全班");
            helper.setVisible(R.id.tv_class, false);
            helper.setBackgroundResource(R.id.iv_header,R.mipmap.all_clas_member);

        }

        // Visibility is set on every bind, so a recycled row follows the current item's
        // isShowCheckBtn.
        helper.setVisible(R.id.check_box,item.isShowCheckBtn());

    }
}
