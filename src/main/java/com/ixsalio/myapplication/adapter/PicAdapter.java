/*
 * Shows picked photos plus an add tile. Items of type 0 render a local image file with a close
 * button on a translucent dark background. Any other type renders the add icon on white with the
 * close button hidden. Tapping close posts a ClickEvent with the holder's position on the
 * EventBus, and whoever subscribes does the removal.
 */
package com.ixsalio.myapplication.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.module_base.event.ClickEvent;
import com.ixsalio.myapplication.bean.PicBean;
import com.ixsalio.threehour.tea.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PicAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {
    public PicAdapter(int layoutResId, @Nullable List<PicBean> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, PicBean item) {
        ImageView iv = helper.getView(R.id.iv);
        ImageView iv_close = helper.getView(R.id.iv_close);
        // Registers iv_close with the base adapter's child-click mechanism on each bind.
        addChildClickViewIds(R.id.iv_close);
        if (item.getItemType() == 0) {
            iv_close.setVisibility(View.VISIBLE);
            iv.setBackgroundColor(Color.parseColor("#80000000"));
            // The photo's path is loaded as a local File by Glide.
            String path = item.getPhoto().path;
            File f = new File(path);
            Glide.with(getContext())
                    .load(f)
                    .into(iv);

            helper.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("zxdzxd", "onClick: "+helper.getAdapterPosition() );
                    // The position is read when the click happens, not when the row is bound, so
                    // it stays correct after earlier items are removed. It can be
                    // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                    EventBus.getDefault().post(new ClickEvent(helper.getAdapterPosition()));
                }
            });
        } else {
            // Hiding the close button keeps the add tile from posting a removal event.
            iv_close.setVisibility(View.GONE);
            iv.setBackgroundColor(Color.parseColor("#ffffff"));
            Glide.with(getContext()).load(getContext().getDrawable(R.mipmap.tianjia)).into(iv);
        }


    }
}
