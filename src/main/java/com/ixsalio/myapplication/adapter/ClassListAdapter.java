/*
 * Binds class cards: a rounded cover image, the class and school names, a schedule line built by
 * transformTime from the weekday list and the start and end times, and a status badge. Paging
 * comes from LoadMoreModule.
 */
package com.ixsalio.myapplication.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.module_base.update.utils.DensityUtil;
import com.ixsalio.myapplication.bean.ClassListBean;
import com.ixsalio.threehour.tea.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ClassListAdapter extends BaseQuickAdapter<ClassListBean.DatasEntity.ListEntity, BaseViewHolder> implements LoadMoreModule {

    public ClassListAdapter(int layoutResId, List<ClassListBean.DatasEntity.ListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ClassListBean.DatasEntity.ListEntity item) {

        ImageView imageView = helper.getView(R.id.ivCover);

        // Loads the cover from the item's value with 8dp rounded corners, and shows the empty
        // mipmap if loading fails.
        Glide.with(getContext())
                .load(item.getCourseCoverPic())
                .error(R.mipmap.empty)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(getContext(),8))))
                .into(imageView);

        helper.setText(R.id.tv_title,item.getClassName());
        helper.setText(R.id.tv_sch_name, item.getSchoolName());
        // The start and end times are used as given strings, not parsed.
        String dateStr = transformTime(item.getAttendClassStartTime(), item.getAttendClassEndTime(), item.getAttendClassWeeks());
        helper.setText(R.id.tv_sch_time,dateStr);

        TextView tvStatus = helper.getView(R.id.tv_status);
        // Status 1 is open and 0 is pending. Any other value hides the badge, so a reused row
        // shows it again first.
        tvStatus.setVisibility(View.VISIBLE);
        if (item.getTutorialClassStatus() == 1) {
            tvStatus.setText("已开班");
            tvStatus.setBackground(getContext().getDrawable(R.drawable.has_kai_ban));
        } else if (item.getTutorialClassStatus() == 0) {
            tvStatus.setBackground(getContext().getDrawable(R.drawable.not_kai_ban));
            tvStatus.setText("待开班");
        }else {
            tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 转换时间
     */
    private String transformTime(String startTime, String endTime, String weeks) {
        // Turns a comma-separated list of day numbers into Chinese weekday names joined by "、",
        // then appends "start-end" with no separator between the days and the time range.
        StringBuilder builder = new StringBuilder();
        // A null or empty weeks value gives just "start-end", for example "09:00-10:00".
        if (TextUtils.isEmpty(weeks)) {
            return builder.append(startTime).append("-").append(endTime).toString();
        }
        String[] dataNums = weeks.split(",");
        if (dataNums.length > 0) {
            for (int i = 0; i < dataNums.length; i++) {
                // Each piece must be a plain integer; a piece like " 2" with a space makes
                // parseInt throw NumberFormatException. Numbers outside 1 to 7 add nothing.
                switch (Integer.parseInt(dataNums[i])) {
                    case 1:
                        builder.append("周一" + "、");
                        break;
                    case 2:
                        builder.append("周二" + "、");
                        break;
                    case 3:
                        builder.append("周三" + "、");
                        break;
                    case 4:
                        builder.append("周四" + "、");
                        break;
                    case 5:
                        builder.append("周五" + "、");
                        break;
                    case 6:
                        builder.append("周六" + "、");
                        break;
                    case 7:
                        builder.append("周日" + "、");
                        break;
                }
            }
        }
        // Drops the trailing "、". For example, weeks "1,3" builds "周一、周三、", which becomes "周一、周三"
        // plus "09:00-10:00". At least one day from 1 to 7 must have matched, or this deletes at
        // index -1 and throws.
        builder.deleteCharAt(builder.length() - 1);
        return builder.append(startTime).append("-").append(endTime).toString();
    }
}
