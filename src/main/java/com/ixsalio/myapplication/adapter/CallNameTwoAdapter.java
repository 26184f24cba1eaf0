/*
 * Shows roll-call record rows exactly like CallNameAdapter: the name, the login id with grade and
 * class, and a colored status badge. There is no click handling, so these rows are read-only.
 * LoadMoreModule adds paging.
 */
package com.ixsalio.myapplication.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.module_base.bean.GetRecordInformationBean;
import com.ixsalio.threehour.tea.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CallNameTwoAdapter extends BaseQuickAdapter<GetRecordInformationBean.DatasEntity.PageInfoEntity.ListEntity, BaseViewHolder> implements LoadMoreModule {
    public CallNameTwoAdapter(int layoutResId, List<GetRecordInformationBean.DatasEntity.PageInfoEntity.ListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, GetRecordInformationBean.DatasEntity.PageInfoEntity.ListEntity item) {

        // A null or empty name shows the literal text "null", not a blank.
        if(TextUtils.isEmpty(item.getStuName())){
            helper.setText(R.id.text1,"null");
        }else{
            helper.setText(R.id.text1,item.getStuName());
        }
        // Grade and class name are joined with no separator, for example "1001 | 三年级2班".
        helper.setText(R.id.text3,item.getLoginId() + " | " + item.getGradeName() + item.getClassName());
        // Codes 2 to 5 map to early leave, absence, lateness and leave. Any other value shows 出勤.
        // Each branch sets both the text and the background color, so recycled rows are fully
        // reset.
        if (item.getStatus()==2){
            helper.setText(androidx.media.R.id.text2,"早退");
            helper.setBackgroundColor(androidx.media.R.id.text2, getContext().getResources().getColor(com.ixsalio.module_base.R.color.bg_zaotui));
        }else if (item.getStatus()==3){
            helper.setText(androidx.media.R.id.text2,"缺勤");
            helper.setBackgroundColor(androidx.media.R.id.text2, getContext().getResources().getColor(com.ixsalio.module_base.R.color.bg_queqin));
        }else if (item.getStatus()==4){
            helper.setText(androidx.media.R.id.text2,"迟到");
            helper.setBackgroundColor(androidx.media.R.id.text2, getContext().getResources().getColor(com.ixsalio.module_base.R.color.bg_chidao));
        } else if (item.getStatus()==5){
            helper.setText(androidx.media.R.id.text2,"请假");
            helper.setBackgroundColor(androidx.media.R.id.text2, getContext().getResources().getColor(com.ixsalio.module_base.R.color.bg_qingjia));
        } else {
            helper.setText(androidx.media.R.id.text2,"出勤");
            helper.setBackgroundColor(androidx.media.R.id.text2, getContext().getResources().getColor(com.ixsalio.module_base.R.color.bg_chuqin));
        }

    }
}
