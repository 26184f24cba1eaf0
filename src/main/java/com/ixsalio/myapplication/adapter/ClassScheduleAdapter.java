/*
 * Binds a teacher's class-hour records into list rows and turns taps on a row into sign-in,
 * roll-call, notice and sign-out actions. The adapter calls convert for each row: it picks icons,
 * colours and status text from the item's classOpenType and sign fields, then replaces the row's
 * click listeners. The sign-in tap goes through show, which fetches the server time with
 * makeRequest and posts JumpOneEvent only inside the allowed window. Other taps start activities
 * or post EventBus events for subscribers elsewhere. mainPageApi is shared state set in convert,
 * so show works only after at least one row has been bound.
 */
package com.ixsalio.myapplication.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.GetTeachClassBean;
import com.ixsalio.module_base.bean.GetTimeBean;
import com.ixsalio.module_base.event.JumpOneEvent;
import com.ixsalio.module_base.event.JumpTwoEvent;
import com.ixsalio.module_base.event.PushEventTwo;
import com.ixsalio.module_base.http.RetrofitClient;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.activity.AttendanceRecordActivity;
import com.ixsalio.myapplication.activity.CallNameActivity;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * The list adapter is BaseQuickAdapter with load-more support; each row is one
 * GetTeachClassBean.Datas.Data item.
 */
public class ClassScheduleAdapter extends BaseQuickAdapter<GetTeachClassBean.Datas.Data, BaseViewHolder> implements LoadMoreModule {


    /**
     * Created on the first makeRequest call and holds every request started from this adapter.
     */
    private CompositeDisposable composite;
    /**
     * Reassigned to a fresh Retrofit proxy on every convert call; show reads it when it starts its
     * request.
     */
    private MainPageApi mainPageApi;
    /**
     * Holds the icon view of the row bound most recently; convert overwrites it before each use.
     */
    private ImageView imageView;


    /**
     * layoutResId is the row layout, which must contain every view id that convert looks up.
     */
    public ClassScheduleAdapter(int layoutResId, List<GetTeachClassBean.Datas.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTeachClassBean.Datas.Data item) {
        // A new API proxy is built on each bind because show depends on this field being set.
        mainPageApi = create(MainPageApi.class);
        imageView = helper.findView(R.id.imagex);
        // Recycled rows may still have the panel expanded or the status dots shown, so they are
        // reset before the branches below decide them again.
        helper.findView(R.id.show).setVisibility(View.GONE);
        helper.setVisible(R.id.yuan1, false);
        helper.setVisible(R.id.yuan2, false);
        // The id of the signed-in user, compared with the item's teacherId to choose between the
        // manage icon and the not-responsible icon.
        String tid = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        // Type 1 shows final results in grey: a missing punch reads 缺卡 and unfinished steps read
        // 未点名 or 未推送. Type 2 shows unfinished steps in blue as pending. Any other type hides all
        // management icons except the not-started one.
        if (item.getClassOpenType() == 1) {
            Glide.with(getContext()).load(getContext().getDrawable(R.mipmap.fs_c)).into(imageView);
            helper.findView(R.id.imagexxx).setVisibility(View.GONE);
            helper.findView(R.id.imagexxxx).setVisibility(View.GONE);
            if (tid.equals(item.getTeacherId())) {
                helper.findView(R.id.imagexx).setVisibility(View.VISIBLE);
                helper.findView(R.id.imagexxxxx).setVisibility(View.GONE);
            } else {
                helper.findView(R.id.imagexx).setVisibility(View.GONE);
                helper.findView(R.id.imagexxxxx).setVisibility(View.VISIBLE);
            }
            helper.setTextColor(R.id.text1, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text2, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text3, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text4, getContext().getResources().getColor(R.color.bg_a));

            // Sign status 1, 2 and 3 each pair a dot background with a label and the sign time.
            // Any other value hides the dot.
            if (item.getSignVO().getSignInStatus() == 1) {
                helper.setVisible(R.id.yuan1, true);
                helper.setBackgroundResource(R.id.yuan1, R.drawable.sy_bg_three);
                helper.setText(R.id.text1, "正常 " + item.getSignVO().getSignInTime());
            } else if (item.getSignVO().getSignInStatus() == 2) {
                helper.setVisible(R.id.yuan1, true);
                helper.setBackgroundResource(R.id.yuan1, R.drawable.sy_bg_one);
                helper.setText(R.id.text1, "迟到 " + item.getSignVO().getSignInTime());
            } else if (item.getSignVO().getSignInStatus() == 3) {
                helper.setVisible(R.id.yuan1, true);
                helper.setBackgroundResource(R.id.yuan1, R.drawable.sy_bg_two);
                helper.setText(R.id.text1, "早退 " + item.getSignVO().getSignInTime());
            } else {
                helper.setVisible(R.id.yuan1, false);
                helper.setText(R.id.text1, "缺卡");
            }
            if (item.getSignVO().getStuAttendance() == 1) {
                helper.setText(R.id.text2, "已点名");
            } else {
                helper.setText(R.id.text2, "未点名");
            }
            if (item.getSignVO().getEndClassNotice() == 1) {
                helper.setText(R.id.text3, "已推送");
            } else {
                helper.setText(R.id.text3, "未推送");
            }
            if (item.getSignVO().getSignOutStatus() == 1) {
                helper.setText(R.id.text4, "正常 " + item.getSignVO().getSignOutTime());
                helper.setVisible(R.id.yuan2, true);
                helper.setBackgroundResource(R.id.yuan2, R.drawable.sy_bg_three);
            } else if (item.getSignVO().getSignOutStatus() == 2) {
                helper.setVisible(R.id.yuan2, true);
                helper.setBackgroundResource(R.id.yuan2, R.drawable.sy_bg_one);
                helper.setText(R.id.text4, "迟到 " + item.getSignVO().getSignOutTime());
            } else if (item.getSignVO().getSignOutStatus() == 3) {
                helper.setVisible(R.id.yuan2, true);
                helper.setBackgroundResource(R.id.yuan2, R.drawable.sy_bg_two);
                helper.setText(R.id.text4, "早退 " + item.getSignVO().getSignOutTime());
            } else {
                helper.setVisible(R.id.yuan2, false);
                helper.setText(R.id.text4, "缺卡");
            }
        } else if (item.getClassOpenType() == 2) {
            // Colours are reset to bg_a before the pending cases below switch single fields to
            // blue. Without this, a recycled row could keep blue text from an earlier item.
            helper.setTextColor(R.id.text1, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text2, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text3, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text4, getContext().getResources().getColor(R.color.bg_a));
            Glide.with(getContext()).load(getContext().getDrawable(R.mipmap.fs_a)).into(imageView);
            helper.findView(R.id.imagexxx).setVisibility(View.GONE);
            helper.findView(R.id.imagexxxx).setVisibility(View.GONE);
            if (tid.equals(item.getTeacherId())) {
                helper.findView(R.id.imagexx).setVisibility(View.VISIBLE);
                helper.findView(R.id.imagexxxxx).setVisibility(View.GONE);
            } else {
                helper.findView(R.id.imagexx).setVisibility(View.GONE);
                helper.findView(R.id.imagexxxxx).setVisibility(View.VISIBLE);
            }
            if (item.getSignVO().getSignInStatus() == 1) {
                helper.setText(R.id.text1, "正常 " + item.getSignVO().getSignInTime());
                helper.setVisible(R.id.yuan1, true);
                helper.setBackgroundResource(R.id.yuan1, R.drawable.sy_bg_three);
            } else if (item.getSignVO().getSignInStatus() == 2) {
                helper.setVisible(R.id.yuan1, true);
                helper.setBackgroundResource(R.id.yuan1, R.drawable.sy_bg_one);
                helper.setText(R.id.text1, "迟到 " + item.getSignVO().getSignInTime());
            } else if (item.getSignVO().getSignInStatus() == 3) {
                helper.setVisible(R.id.yuan1, true);
                helper.setBackgroundResource(R.id.yuan1, R.drawable.sy_bg_two);
                helper.setText(R.id.text1, "早退 " + item.getSignVO().getSignInTime());
            } else {
                helper.setVisible(R.id.yuan1, false);
                helper.setTextColor(R.id.text1, getContext().getResources().getColor(R.color.color_49A4F9));
                helper.setText(R.id.text1, "待签到");
            }

            if (item.getSignVO().getSignOutStatus() == 1) {
                helper.setText(R.id.text4, "正常 " + item.getSignVO().getSignOutTime());
                helper.setVisible(R.id.yuan2, true);
                helper.setBackgroundResource(R.id.yuan2, R.drawable.sy_bg_three);
            } else if (item.getSignVO().getSignOutStatus() == 2) {
                helper.setVisible(R.id.yuan2, true);
                helper.setBackgroundResource(R.id.yuan2, R.drawable.sy_bg_one);
                helper.setText(R.id.text4, "迟到 " + item.getSignVO().getSignOutTime());
            } else if (item.getSignVO().getSignOutStatus() == 3) {
                helper.setVisible(R.id.yuan2, true);
                helper.setBackgroundResource(R.id.yuan2, R.drawable.sy_bg_two);
                helper.setText(R.id.text4, "早退 " + item.getSignVO().getSignOutTime());
            } else {
                helper.setVisible(R.id.yuan2, false);
                helper.setTextColor(R.id.text4, getContext().getResources().getColor(R.color.color_49A4F9));
                helper.setText(R.id.text4, "待签退");
            }

            if (item.getSignVO().getStuAttendance() == 1) {
                helper.setText(R.id.text2, "已点名");
            } else {
                helper.setTextColor(R.id.text2, getContext().getResources().getColor(R.color.color_49A4F9));
                helper.setText(R.id.text2, "待点名");
            }
            if (item.getSignVO().getEndClassNotice() == 1) {
                helper.setText(R.id.text3, "已推送");
            } else {
                helper.setTextColor(R.id.text3, getContext().getResources().getColor(R.color.color_49A4F9));
                helper.setText(R.id.text3, "待推送");
            }
        } else {
            helper.setTextColor(R.id.text1, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text2, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text3, getContext().getResources().getColor(R.color.bg_a));
            helper.setTextColor(R.id.text4, getContext().getResources().getColor(R.color.bg_a));
            Glide.with(getContext()).load(getContext().getDrawable(R.mipmap.fs_b)).into(imageView);
            // Only imagexxxx stays visible here, and its listener shows the not-started toast.
            helper.findView(R.id.imagexx).setVisibility(View.GONE);
            helper.findView(R.id.imagexxx).setVisibility(View.GONE);
            helper.findView(R.id.imagexxxxx).setVisibility(View.GONE);
            helper.findView(R.id.imagexxxx).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.textx, "第" + item.getClassHourNum() + "课时");
        // Both times must contain a space, because the part after the first space is read. Start
        // and end parts of 08:00 and 09:40 give the day part, the week in brackets, then
        // 08:00~09:40.
        String[] split = item.getClassStartTime().split(" ");
        String[] split2 = item.getClassEndTime().split(" ");

        helper.setText(R.id.textxx, split[0] + "  (" + item.getWeek() + ")  " + split[1] + "~" + split2[1]);

        // Listeners are set again on every bind, so each one captures the item and holder it is
        // bound to now. imagexx and imagexxx act as a toggle that opens and closes the show panel.
        helper.findView(R.id.imagexx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.findView(R.id.imagexx).setVisibility(View.GONE);
                helper.findView(R.id.imagexxx).setVisibility(View.VISIBLE);
                helper.findView(R.id.show).setVisibility(View.VISIBLE);
            }
        });

        helper.findView(R.id.imagexxxxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show(getContext(), "您不负责该课时，无管理功能");
            }
        });

        helper.findView(R.id.imagexxxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show(getContext(), "课时未开课");
            }
        });

        helper.findView(R.id.imagexxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.findView(R.id.imagexx).setVisibility(View.VISIBLE);
                helper.findView(R.id.imagexxx).setVisibility(View.GONE);
                helper.findView(R.id.show).setVisibility(View.GONE);
            }
        });
        // Sign-in: a type 1 item with sign-in status 4 ignores the tap. Every other case asks show
        // to check the time window first.
        helper.findView(R.id.click1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getClassOpenType() == 1 && item.getSignVO().getSignInStatus() == 4) {
                    return;
                }
                show(item.getClassStartTime(),item.getSignVO().getPreClassMinutes(),item);

            }
        });
        helper.findView(R.id.click2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class id comes from shared preferences with 0 as the fallback, not from the
                // item. Type 1 opens the attendance record; the others open roll call with the
                // class-hour number.
                int classId = SPCacheUtil.getInt(Constant.SharedPrefKey.Class_ID, 0);

                Intent intent;
                if (item.getClassOpenType() == 1) {
                    intent = new Intent(getContext(), AttendanceRecordActivity.class);
                    intent.putExtra("id", classId);
                } else {
                    intent = new Intent(getContext(), CallNameActivity.class);
                    intent.putExtra("id", classId);
                    intent.putExtra("number", item.getClassHourNum());
                }
                getContext().startActivity(intent);
            }
        });
        helper.findView(R.id.click3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end-of-class notice is posted at most until the item reports it as sent, and
                // never for type 1 items.
                if (item.getSignVO().getEndClassNotice() == 1) {
                    return;
                }
                if (item.getClassOpenType() == 1) {
                    return;
                }
                int classId = SPCacheUtil.getInt(Constant.SharedPrefKey.Class_ID, 0);
                EventBus.getDefault().post(new PushEventTwo(classId, item.getClassHourNum()));
            }
        });
        helper.findView(R.id.click4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-out: a type 2 item whose sign-in status is 4 is stopped with a
                // sign-in-first toast. A type 1 item with sign-out status 4 is ignored without a
                // message.
                if (item.getClassOpenType() == 1 && item.getSignVO().getSignOutStatus() == 4) {
                    return;
                }
                if (item.getClassOpenType()==2&&item.getSignVO().getSignInStatus()==4){
                    ToastUtil.show(getContext(),"请先签到");
                    return;
                }
                EventBus.getDefault().post(new JumpTwoEvent(item.getClassHourNum(), item.getId()));

            }
        });
    }

    /**
     * Always returns false at once, because the window check runs later in the request callback.
     * Callers must react to the JumpOneEvent or toast instead of the return value.
     */
    public boolean show(String time, int preClassMinutes,GetTeachClassBean.Datas.Data item) {


        // The window is judged by server time, not the device clock.
        makeRequest(mainPageApi.getTime(), new BaseObserver<GetTimeBean>() {
            @Override
            protected void onSuccess(GetTimeBean data) {
                // Code 1 counts as success; any other code shows the server's message as a toast.
                if (data==null)return;
                 if (data.getCode()==1){
                     converTime(data.getDatas(),TimeZone.getTimeZone("GMT+8"));
                     String s = converTime(data.getDatas(), TimeZone.getTimeZone("GMT+8"));

                     String[] s2 = s.split("-");
                     // Both strings are parsed with this one formatter in the device zone. The
                     // comparison therefore matches the GMT+8 wall-clock time from converTime
                     // against the class start text as written. The start time must begin in
                     // yyyy-MM-dd HH:mm form.
                     SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                     try {
                         Date now = sf.parse(converTime(data.getDatas(),TimeZone.getTimeZone("GMT+8")));
                         Date classStart = sf.parse(time);
                         // Sign-in opens preClassMinutes minutes before the class starts. With a
                         // start of 08:00 and preClassMinutes = 10, a current time of 07:51 gives
                         // 08:01 > 08:00 and posts JumpOneEvent, while 07:49 gives 07:59 and shows
                         // the toast. Both times are cut to whole minutes.
                         if (now.getTime()+preClassMinutes*60*1000>classStart.getTime()){
                             EventBus.getDefault().post(new JumpOneEvent(item.getClassHourNum(), item.getId()));
                         }else if (preClassMinutes==0){
                             ToastUtil.show(getContext(),"请在上课开始时签到");
                         }else {
                             ToastUtil.show(getContext(),"开课前"+preClassMinutes+"分钟开始签到");
                         }

                         // The multiplication is done in int, so minute counts above 35791 wrap
                         // before they are added to the long.
                         Log.e("zxdzxd", "onSuccess: "+(now.getTime()+preClassMinutes*60*1000) +"\n"+classStart.getTime() );
                     } catch (ParseException e) {
                         // When either time fails to parse, nothing is posted and no toast is
                         // shown.
                         e.printStackTrace();
                     }

                 }else {
                     ToastUtil.show(getContext(),data.getMessage());
                 }
            }
            @Override
            public void onError(Throwable e) {
                // Error handling is left to BaseObserver.
                super.onError(e);
            }
        });

        return false;
    }

    /**
     * The subscribe work runs on the io scheduler, and results arrive on the main thread. Because
     * of this, onSuccess can show toasts and post events directly.
     */
    public <T> void makeRequest(Observable<T> observable, BaseObserver<T> subscriber) {
        if (composite == null) {
            composite = new CompositeDisposable();
        }
        // subscribeWith returns the same observer it was given, and BaseObserver is added to the
        // composite as a Disposable, so the request can be disposed with the others.
        subscriber =
                observable
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribeWith(subscriber);

        composite.add(subscriber);
    }

    protected <T> T create(Class<T> apiClass) {
        // Builds a proxy for apiClass from the shared RetrofitClient instance, so every call uses
        // the same base configuration.
        return RetrofitClient.getInstance().getRetrofit().create(apiClass);
    }

    /**
     * 把从服务器获取的时间，根据时区的不同，显示对应时区的时间
     */
    public String converTime(String srcTime, TimeZone timezone) {
        // The result is shortened to minutes, since show compares whole minutes.
        long time = 0;
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (srcTime != null) {
            try {
                // The server value is read as UTC (GMT). Formatted in GMT+8, a value whose time
                // part is T00:30:00.000 gives 08:30 on the same day.
                sdf0.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
                Date date = sdf0.parse(srcTime);
                time = date.getTime();
            } catch (Exception e) {
                // When parsing fails, the current device time is used and formatted in the
                // device's default zone, not in the zone that was passed in.
                time = System.currentTimeMillis();
                sdf1.setTimeZone(TimeZone.getDefault());
                return sdf1.format(time);
            }
        } else {
            // A null source also falls back to the current device time, but this path still
            // formats it in the requested zone below.
            time = System.currentTimeMillis();
        }
        sdf1.setTimeZone(timezone);
        return sdf1.format(time);
    }
}
