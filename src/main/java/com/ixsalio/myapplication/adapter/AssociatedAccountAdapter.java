/*
 * Shows the teacher accounts linked to the logged-in user as rows that slide left to reveal a
 * delete button. The row whose isDefault is 1 gets a highlighted background, white text and its
 * own pair of icons. Row clicks go to the hosting Context, which the constructor casts to
 * IonSlidingViewClickListener, so that Context must implement it. At most one row's sliding menu
 * is tracked as open in mMenu, and touching any other row closes it first. Tapping delete posts a
 * DisassociateEvent on the default EventBus, and removeData drops a row from the shared list.
 */
package com.ixsalio.myapplication.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixsalio.module_base.event.DisassociateEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.UIUtils;
import com.ixsalio.myapplication.bean.AssociatedlistBean;
import com.ixsalio.myapplication.picture.LeftSlideView;
import com.ixsalio.myapplication.util.DisplayUtil;
import com.ixsalio.threehour.tea.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AssociatedAccountAdapter extends RecyclerView.Adapter<AssociatedAccountAdapter.AssociatedAccountViewHolder> implements LeftSlideView.IonSlidingButtonListener {
    private final Context context;
    /**
     * The list passed in by the caller, not a copy, so removeData also shrinks the caller's list.
     */
    private List<AssociatedlistBean.Datas> datas;
    private GestureDetector gestureDetector;

    /**
     * The row whose sliding menu is open, or null when none is; menuIsOpen only tests this for
     * null.
     */
    private LeftSlideView mMenu = null;
    private IonSlidingViewClickListener mISetBtnClickListener;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * Overwritten on every bind and on every delete tap, so outside those calls it holds whichever
     * item was touched last, not a particular row.
     */
    private AssociatedlistBean.Datas datasBean;
    String tag = "LAULAU";

    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);
        void onDeleteBtnCilck(View view, int position);
        void onSetBtnCilck(View view, int position);
    }

    public AssociatedAccountAdapter(Context context, List<AssociatedlistBean.Datas> datas) {
        this.context = context;
        this.datas = datas;
        // Both listener fields end up as the same Context object; a Context that does not
        // implement the interface throws ClassCastException here.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
        mISetBtnClickListener = (IonSlidingViewClickListener) context;
        Log.d("LAULAU","datas==="+new Gson().toJson(datas));

    }

    @NonNull
    @Override
    public AssociatedAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_associated_account_activity, parent, false);
        return new AssociatedAccountViewHolder(view);
    }

    /**
     * Only logs the stored user id and the teacher id of the item last put in datasBean, which may
     * not be the item at position.
     */
    public void onDeleteBtnCilck(int position){
        String teacherId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        Log.d(tag, "teacherId===" + teacherId);
        Log.d(tag, "getTeacherId===" + datasBean.getTeacherId());
    }
    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(@NonNull final AssociatedAccountViewHolder holder, int position) {
        datasBean = datas.get(position);
        Log.d("LAULAU","datasBean==="+new Gson().toJson(datasBean));
        // Sets the content layout's width to the full screen width, whatever width the parent
        // measured.
        holder.llLayout.getLayoutParams().width = DisplayUtil.getScreenWidth(context);
        //点击事件
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果菜单是打开的，则关闭菜单，否则运行条目点击事件
                if (menuIsOpen()) {
                    closeMenu();
                } else {


                    // Reads the position at click time rather than capturing the bound position,
                    // because rows shift after removeData and the listener outlives this bind.
                    int n = holder.getLayoutPosition();
                    mIDeleteBtnClickListener.onItemClick(v,n);
                }
            }
        });
        //点击移除事件
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
            }
        });

        holder.titleOne.setText(datasBean.getTeacherName());
        holder.titleTwo.setText(datasBean.getLoginName());
        holder.titleThree.setText(datasBean.getSchName());

        // Each branch sets the background, all three text colors and both icons, so a recycled
        // holder never keeps the other state's styling.
        if (datasBean.getIsDefault()==1){
            holder.llLayout.setBackground(context.getDrawable(R.drawable.shape_corner_button_select));

            //文字颜色
            holder.titleOne.setTextColor(holder.titleOne.getResources().getColor(R.color.white));
            holder.titleTwo.setTextColor(holder.titleTwo.getResources().getColor(R.color.white));
            holder.titleThree.setTextColor(holder.titleThree.getResources().getColor(R.color.white));

            Glide.with(context)
                    .load(context.getResources().getDrawable(R.drawable.xuexiaox))
                    .into(holder.image1);
            Glide.with(context)
                    .load(context.getResources().getDrawable(R.drawable.banji))
                    .into(holder.image2);


        }else{
            holder.llLayout.setBackground(context.getDrawable(com.ixsalio.module_base.R.drawable.dialog_fill_data_bg));
            //文字颜色
            holder.titleOne.setTextColor(holder.titleOne.getResources().getColor(R.color.black));
            holder.titleTwo.setTextColor(holder.titleTwo.getResources().getColor(R.color.black));
            holder.titleThree.setTextColor(holder.titleThree.getResources().getColor(R.color.black));

            Glide.with(context)
                    .load(context.getResources().getDrawable(R.drawable.black_school))
                    .into(holder.image1);
            Glide.with(context)
                    .load(context.getResources().getDrawable(R.drawable.black_bj))
                    .into(holder.image2);



        }



        // A view keeps only one click listener, so this one is what runs on delete. It reads the
        // current position, re-fetches that item, and posts the stored user id (empty string when
        // none is stored), the item's teacher id and the position.
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getLayoutPosition();
                //获取登录用户id
                String teacherId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
                datasBean = datas.get(n);
                EventBus.getDefault().post(new DisassociateEvent(teacherId, datasBean.getTeacherId(),n));
                Log.d(tag, "teacherId2===" + teacherId);
                Log.d(tag, "getTeacherId2===" + datasBean.getTeacherId());


            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    //设置整个条目的向左偏移量
    public void leftSwipeItem(final AssociatedAccountViewHolder holder, final int position) {
        // A zero duration makes the 90dp left shift of both the content and the delete button take
        // effect at once, with no animation.
        holder.llLayout.animate().setDuration(0).translationX(-UIUtils.dip2px(90));
        holder.tvDel.animate().setDuration(0).translationX(-UIUtils.dip2px(90));
        Log.d("LAULAU","leftSwipeItem运行");

    }



    /**在activity中点击删除时移除对应ITEM*/
    public void removeData(int position) {
        // notifyItemRemoved animates just this row out, and later rows move up by one. The
        // position must be in range, or List.remove throws IndexOutOfBoundsException.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The item layout's root must be a LeftSlideView, since the constructor casts itemView to it.
     */
    public class AssociatedAccountViewHolder extends RecyclerView.ViewHolder {
        private Button tvDel;
        private LinearLayout llLayout,add;
        private CircleImageView ivAvatar;
        private TextView titleOne,titleTwo,titleThree;
        private ImageView image1,image2;

        public AssociatedAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            titleOne = itemView.findViewById(R.id.title_one);
            titleTwo = itemView.findViewById(R.id.title_two);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            titleThree = itemView.findViewById(R.id.title_three);
            tvDel = itemView.findViewById(R.id.tv_delete);
            llLayout = itemView.findViewById(com.ixsalio.module_base.R.id.layout);

            ((LeftSlideView) itemView).setSlidingButtonListener(new LeftSlideView.IonSlidingButtonListener() {
                @Override
                public void onMenuIsOpen(View view) {
                    mMenu = (LeftSlideView) view;
                }
                @Override
                public void onDownOrMove(LeftSlideView leftSlideView) {
                    if (menuIsOpen()) {
                        if (mMenu != leftSlideView) {
                            closeMenu();
                        }
                    }
                }
            });
        }
    }
    /**
     * Same logic as the per-row listener, for LeftSlideView instances that report to the adapter
     * itself.
     */
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (LeftSlideView) view;
    }

    @Override
    public void onDownOrMove(LeftSlideView leftSlideView) {
        if (menuIsOpen()) {
            if (mMenu != leftSlideView) {
                closeMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Requires an open menu: with mMenu null this throws NullPointerException, so callers
        // check menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }
}
