/*
 * Binds one row per student in a roll call: the name, the login id with grade and class, and a
 * status badge whose text and color depend on the status code. Tapping the row area lin1 posts an
 * AskForLeaveEvent with the row's position. If the item's immutable flag is 1, a toast appears
 * instead. LoadMoreModule adds paging.
 */
package com.ixsalio.myapplication.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.module_base.bean.GetInformationBean;
import com.ixsalio.module_base.event.AskForLeaveEvent;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.threehour.tea.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class CallNameAdapter extends BaseQuickAdapter<GetInformationBean.DatasEntity.PageInfoEntity, BaseViewHolder> implements LoadMoreModule {
    public CallNameAdapter(int layoutResId, List<GetInformationBean.DatasEntity.PageInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, GetInformationBean.DatasEntity.PageInfoEntity item) {

        // A null or empty name shows the literal text "null".
        if(TextUtils.isEmpty(item.getStuName())){
            helper.setText(R.id.text1,"null");
        }else{
            helper.setText(R.id.text1,item.getStuName());
        }
        // Grade and class are joined with no separator, so login id "1001", grade "三年级" and class
        // "2班" give "1001 | 三年级2班".
        helper.setText(R.id.text3,item.getLoginId() + " | " + item.getGradeName() + item.getClassName());
        // Codes 2, 3, 4 and 5 map to early leave, absence, lateness and leave. Any other code,
        // including 0 and 1, shows 出勤. Every branch sets both the text and the color, so recycled
        // rows never keep an old badge.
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
        // The listener is set again on each bind and captures this item. The position is read at
        // click time and can be -1 if the row is being removed.
        helper.getView(R.id.lin1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of 1 blocks the leave request, and the toast says the student is already
                // on leave.
                if (item.getImmutable()==1) {
                    ToastUtil.show(getContext(), "该生已请假");
                } else {
                    EventBus.getDefault().post(new AskForLeaveEvent(helper.getAdapterPosition()));
                }
            }
        });
    }
}
