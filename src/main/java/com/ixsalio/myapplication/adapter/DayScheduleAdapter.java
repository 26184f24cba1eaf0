/*
 * Binds a day's class schedule list, one row per lesson, showing course, lesson number, times,
 * school, room and class name, with a tap target that opens the class detail screen. On every bind
 * it asks the server, through checkifAttend, about this user and class. When the reply code is 1
 * and today's date matches the cached DATA value, it reveals a block with four steps: sign-in,
 * roll call, end-of-class push and sign-out. Sign-in goes through show, which fetches server time,
 * converts it with converTime and opens the sign-in screen only inside the allowed window. Every
 * request goes through makeRequest, which adds its subscription to one shared composite.
 */
package com.ixsalio.myapplication.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.CheckifAttendBean;
import com.ixsalio.module_base.bean.GetTimeBean;
import com.ixsalio.module_base.event.PushEvent;
import com.ixsalio.module_base.http.RetrofitClient;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.activity.CallNameActivity;
import com.ixsalio.myapplication.activity.ClassDetailActivity;
import com.ixsalio.myapplication.activity.TeacherSignInActivity;
import com.ixsalio.myapplication.bean.DaySchedule;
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

public class DayScheduleAdapter extends BaseQuickAdapter<DaySchedule.Datas, BaseViewHolder> implements LoadMoreModule {
    /**
     * Created lazily by the first makeRequest and shared by the attendance checks of all rows and
     * by the server-time request.
     */
    private CompositeDisposable composite;
    /**
     * Reassigned on every convert and read by show, so show relies on at least one row having been
     * bound, which is always the case when it is reached through a row's click.
     */
    private MainPageApi mainPageApi;

    public DayScheduleAdapter(int layoutResId, @Nullable List<DaySchedule.Datas> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DaySchedule.Datas item) {

        mainPageApi = create(MainPageApi.class);
        // Both status dots and the attendance block start hidden because holders are reused; only
        // sign-in or sign-out status 1 to 3 reveals the dots, and this item's reply the block.
        helper.setVisible(R.id.yuan1,false);
        helper.setVisible(R.id.yuan2,false);
        helper.getView(R.id.show).setVisibility(View.GONE);
        // The tag holds the item this holder currently shows; the attendance reply compares it by
        // identity before touching the views.
        helper.itemView.setTag(item);
        // Course name followed by the lesson number, e.g. lesson 3 appears as 第3课时 after the name.
        helper.setText(R.id.tv_course, item.getCourseName() + "第" + item.getClassHourNum() + "课时");
        helper.setText(R.id.tv_time, item.getStartTime() + " 至 " + item.getEndTime());
        // An empty or null school name shows 待定 ("to be determined"); the room below follows the
        // same rule.
        if (TextUtils.isEmpty(item.getSchoolName())) {
            helper.setText(R.id.tv_sch, "待定");
        } else {
            helper.setText(R.id.tv_sch, item.getSchoolName());
        }
        if (TextUtils.isEmpty(item.getTeacherPlace())) {
            helper.setText(R.id.tv_class_room, "待定");
        } else {
            helper.setText(R.id.tv_class_room, item.getTeacherPlace());
        }
        helper.getView(R.id.click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ClassDetailActivity.class);
                intent.putExtra("id", item.getClassId());

                getContext().startActivity(intent);
            }
        });
        helper.setText(R.id.tv_class_name, item.getClassName());
        // The user id and the cached DATA value are read fresh on each bind, so a change in
        // preferences shows up on the next scroll or refresh.
        String id = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        String datas = SPCacheUtil.getString(Constant.SharedPrefKey.DATA, "");
        long l = System.currentTimeMillis();
        // Today's date in the device's default time zone as yyyy-MM-dd; the reply handler uses it
        // to test whether the block may be shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date(l));
        Observable<CheckifAttendBean> checkifAttend =
                mainPageApi.checkifAttend(id, item.getClassId());
        // The reply arrives later on the main thread and writes into the helper and item captured
        // here, unless the holder has been bound to another item meanwhile.
        makeRequest(checkifAttend,new BaseObserver<CheckifAttendBean>() {
            @Override
            protected void onSuccess(CheckifAttendBean checkifAttendBean) {
                if (helper.itemView.getTag() != item) {
                    return;
                }
                // A null reply leaves the block hidden.
                if (checkifAttendBean == null) {
                    helper.getView(R.id.show).setVisibility(View.GONE);
                    //签到部分
                } else {
                    // The block shows only when the server code is 1 and today's yyyy-MM-dd text
                    // contains the cached DATA string; any other code, or another day, hides it in
                    // the else branch.
                    if (checkifAttendBean.getCode() == 1 && time.contains(datas)) {
                        helper.getView(R.id.show).setVisibility(View.VISIBLE);
                        item.getHasAttend();
                        // All four labels are first reset to the done colour, because a reused
                        // holder may still carry the pending colour from a previous item; only the
                        // pending branches below override it.
                        helper.setTextColor(R.id.text1, getContext().getResources().getColor(R.color.bg_a));
                        helper.setTextColor(R.id.text2, getContext().getResources().getColor(R.color.bg_a));
                        helper.setTextColor(R.id.text3, getContext().getResources().getColor(R.color.bg_a));
                        helper.setTextColor(R.id.text4, getContext().getResources().getColor(R.color.bg_a));
                        // Sign-in status 1, 2 and 3 give the labels normal, late and left early,
                        // followed by the sign-in time, and each picks its own dot background; any
                        // other value hides the dot and shows 待签到 (waiting for sign-in).
                        if (item.getSignVO().getSignInStatus() == 1) {
                            helper.setText(R.id.text1, "正常 " + item.getSignVO().getSignInTime());
                            helper.setVisible(R.id.yuan1,true);
                            helper.setBackgroundResource(R.id.yuan1,R.drawable.sy_bg_three);
                        } else if (item.getSignVO().getSignInStatus() == 2) {
                            helper.setVisible(R.id.yuan1,true);
                            helper.setBackgroundResource(R.id.yuan1,R.drawable.sy_bg_one);
                            helper.setText(R.id.text1, "迟到 " + item.getSignVO().getSignInTime());
                        } else if (item.getSignVO().getSignInStatus() == 3) {
                            helper.setVisible(R.id.yuan1,true);
                            helper.setBackgroundResource(R.id.yuan1,R.drawable.sy_bg_two);
                            helper.setText(R.id.text1, "早退 " + item.getSignVO().getSignInTime());
                        } else {
                            helper.setVisible(R.id.yuan1,false);
                            helper.setTextColor(R.id.text1, getContext().getResources().getColor(R.color.color_49A4F9));
                            helper.setText(R.id.text1, "待签到");
                        }
                        // The same mapping for sign-out status, with 待签退 (waiting for sign-out) as
                        // the fallback.
                        if (item.getSignVO().getSignOutStatus() == 1) {
                            helper.setText(R.id.text4, "正常 " + item.getSignVO().getSignOutTime());
                            helper.setVisible(R.id.yuan2,true);
                            helper.setBackgroundResource(R.id.yuan2,R.drawable.sy_bg_three);
                        } else if (item.getSignVO().getSignOutStatus() == 2) {
                            helper.setText(R.id.text4, "迟到 " + item.getSignVO().getSignOutTime());
                            helper.setVisible(R.id.yuan2,true);
                            helper.setBackgroundResource(R.id.yuan2,R.drawable.sy_bg_one);
                        } else if (item.getSignVO().getSignOutStatus() == 3) {
                            helper.setVisible(R.id.yuan2,true);
                            helper.setBackgroundResource(R.id.yuan2,R.drawable.sy_bg_two);
                            helper.setText(R.id.text4, "早退 " + item.getSignVO().getSignOutTime());
                        } else {
                            helper.setVisible(R.id.yuan2,false);
                            helper.setTextColor(R.id.text4, getContext().getResources().getColor(R.color.color_49A4F9));
                            helper.setText(R.id.text4, "待签退");
                        }
                        // Only stuAttendance 1 counts as roll call done; every other value shows
                        // pending in the highlight colour.
                        if (item.getSignVO().getStuAttendance() == 1) {
                            helper.setText(R.id.text2, "已点名");
                        } else {
                            helper.setTextColor(R.id.text2, getContext().getResources().getColor(R.color.color_49A4F9));

                            helper.setText(R.id.text2, "待点名");
                        }
                        // endClassNotice 1 means the end-of-class notice was already pushed; the
                        // click3 handler reads the same flag and does nothing then.
                        if (item.getSignVO().getEndClassNotice() == 1) {
                            helper.setText(R.id.text3, "已推送");
                        } else {
                            helper.setTextColor(R.id.text3, getContext().getResources().getColor(R.color.color_49A4F9));

                            helper.setText(R.id.text3, "待推送");
                        }

                        // The four step listeners are attached only in this branch. A reused
                        // holder can keep the previous item's listeners, but the block stays
                        // hidden from the start of the bind until this item's reply shows it.
                        helper.findView(R.id.click1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sign-in passes the start time and the early-window minutes to
                                // show, which decides with server time whether to open the sign-in
                                // screen.
                                show(item.getStartTime(), item.getSignVO().getPreClassMinutes(), item);
                            }
                        });
                        helper.findView(R.id.click2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Roll call opens CallNameActivity with the class id and lesson
                                // number.
                                Intent intent = new Intent(getContext(), CallNameActivity.class);
                                intent.putExtra("id", item.getClassId());
                                intent.putExtra("number", item.getClassHourNum());
                                getContext().startActivity(intent);
                            }
                        });
                        helper.findView(R.id.click3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getSignVO().getEndClassNotice() == 1) {
                                    return;
                                }
                                // The push itself is left to whichever EventBus subscriber handles
                                // PushEvent; this row only posts the class id and lesson number.
                                EventBus.getDefault().post(new PushEvent(item.getClassId(), item.getClassHourNum()));
                            }
                        });
                        helper.findView(R.id.click4).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sign-out is refused with a "sign in first" toast when sign-in
                                // status is 4; any other status opens the sign-in screen with type
                                // 2.
                                if (item.getSignVO().getSignInStatus() == 4) {
                                    ToastUtil.show(getContext(), "请先签到");
                                    return;
                                }
                                Intent intent = new Intent(getContext(), TeacherSignInActivity.class);
                                intent.putExtra("schoolName", item.getSchoolName());
                                intent.putExtra("className", item.getClassName());
                                intent.putExtra("type", 2);
                                intent.putExtra("number", item.getClassHourNum());
                                intent.putExtra("teID", item.getTeachId());
                                intent.putExtra("clID", item.getClassId());
                                getContext().startActivity(intent);
                            }
                        });
                    }else{
                        helper.getView(R.id.show).setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures go to BaseObserver only; the block stays hidden as the bind left it.
                super.onError(e);
            }
        });
    }
    /**
     * Runs any API Observable and delivers its result to a BaseObserver on the main thread. The
     * subscribeOn(Schedulers.io()) nearest the source is the one RxJava applies, so the request
     * runs on an io thread and the later subscribeOn does not move it. Each resulting Disposable
     * is added to composite, which is created on first use.
     */
    public <T> void makeRequest(Observable<T> observable, BaseObserver<T> observer) {
        if (composite == null) {
            composite = new CompositeDisposable();
        }

        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);

        composite.add(disposable);
    }

    /**
     * Builds a Retrofit service for the given API interface from the RetrofitClient singleton.
     */
    protected <T> T create(Class<T> type) {

        return RetrofitClient.getInstance().getRetrofit().create(type);
    }
    /**
     * Always returns false at once; the outcome is decided in the server-time callback. time must
     * have the form MM-dd HH:mm because the server's year is prefixed to it. preClassMinutes is how
     * many minutes before start sign-in opens, e.g. 10 gives 600000 ms. In int arithmetic this
     * holds only up to 35791 minutes.
     */
    public boolean show(String time, int preClassMinutes, DaySchedule.Datas item) {
        Observable<GetTimeBean> getTimeBeanObservable = mainPageApi.getTime();
        makeRequest(getTimeBeanObservable, new BaseObserver<GetTimeBean>() {
            @Override
            protected void onSuccess(GetTimeBean getTimeBean) {
                // A null reply ends silently: no toast and no screen.
                if (getTimeBean == null) {
                    return;
                }
                // Any code other than 1 shows the server's message and stops.
                if (getTimeBean.getCode()!=1){
                    ToastUtil.show(getContext(), getTimeBean.getMessage());
                }else{
                    //服务器时间
                    converTime(getTimeBean.getDatas(), TimeZone.getTimeZone("GMT+8"));
                    // The converted text has the form yyyy-MM-dd HH:mm, so splitting on "-" yields
                    // the year, month and "dd HH:mm"; only the year is used, and it is joined to
                    // the row's MM-dd HH:mm start time.
                    String[] split = converTime(getTimeBean.getDatas(), TimeZone.getTimeZone("GMT+8")).split("-");
                    String classStartTime = split[0] + "-" + time;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date now = sdf.parse(converTime(getTimeBean.getDatas(), TimeZone.getTimeZone("GMT+8")));
                        Date classStart = sdf.parse(classStartTime);
                        //签到可提前 preClassMinutes 分钟开始
                        if (now.getTime()+(preClassMinutes*60*1000)>classStart.getTime()){
                            Intent intent = new Intent(getContext(), TeacherSignInActivity.class);
                            intent.putExtra("schoolName", item.getSchoolName());
                            intent.putExtra("className", item.getClassName());
                            // type 1 marks sign-in; the sign-out path in the click4 handler sends
                            // type 2 to the same screen.
                            intent.putExtra("type", 1);
                            intent.putExtra("number", item.getClassHourNum());
                            intent.putExtra("teID", item.getTeachId());
                            intent.putExtra("clID", item.getClassId());
                            getContext().startActivity(intent);
                        }else{
                            // preClassMinutes == 0 means there is no early window, so a different
                            // hint is shown.
                            if (preClassMinutes==0){
                                //上课时间开始前没有时间
                                ToastUtil.show(getContext(), "请在上课开始时签到");
                            }else{
                                ToastUtil.show(getContext(), "开课前"+preClassMinutes+"分钟开始签到");
                            }

                        }
                        Log.e("zxdzxd", "onSuccess: "+(now.getTime()+(preClassMinutes*60*1000))+"\n"+classStart.getTime());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Request failures are handled only by BaseObserver; no sign-in screen opens.
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });


        return false;
    }

    /**
     * Reformats a server timestamp such as yyyy-MM-ddTHH:mm:ss.SSS, read as GMT, into yyyy-MM-dd
     * HH:mm in the given zone. For example, a time part of 02:30:00.000 becomes 10:30 with GMT+8,
     * and the day moves forward when the shift crosses midnight.
     */
    public String converTime(String timeStr, TimeZone timeZone) {
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long oldTime = 0;

        // With null input the current time is used and still formatted in the requested zone at
        // the end.
        if (timeStr == null) {
            oldTime = System.currentTimeMillis();
        } else {
            try {
                //按标准时区时间解析
                oldFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));

                Date d = oldFormat.parse(timeStr);

                oldTime = d.getTime();
            } catch (Exception e) {
                //如果格式化时出错 有可能 格式不是以上格式  这时候取当前时间初始化 并且格式化 为本地格式
                oldTime = System.currentTimeMillis();
                // When parsing fails, the current time is formatted in the device's default zone,
                // not in the zone passed in.
                newFormat.setTimeZone(TimeZone.getDefault());

                return newFormat.format(oldTime);
            }
        }

        //格式化为目标时区
        newFormat.setTimeZone(timeZone);
        return newFormat.format(oldTime);
    }
}
