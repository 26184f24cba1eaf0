/*
 * Shows a month calendar with class days marked from a per-month request, a list of one day's
 * classes below it, and handlers for bus events about dates, sign-in and pushing an after-class
 * notice. initView wires the arrows and header, then initCalendar sets up the calendar and its
 * listeners; initData then asks for the current month's marks and today's list. getMonthSchdule is
 * the only place that assigns mainPageApi, so the day, sign-in and push requests depend on a month
 * request having run first. Pushing takes two steps: onPushEvent stores id and number, and
 * goToPush sends the stored values.
 */
package com.ixsalio.myapplication.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.othershe.calendarview.bean.DateBean;
import com.ixsalio.myapplication.calendarview.listener.OnPagerChangeListener;
import com.ixsalio.myapplication.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.ixsalio.module_base.base.BaseFragment;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.event.PushEvent;
import com.ixsalio.module_base.event.SignInEvent;
import com.ixsalio.module_base.event.TeacherSignInEvent;
import com.ixsalio.module_base.event.TimeEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.activity.WebNewTwoActivity;
import com.ixsalio.myapplication.adapter.DayScheduleAdapter;
import com.ixsalio.myapplication.bean.CheckUserSignGroupBean;
import com.ixsalio.myapplication.bean.DaySchedule;
import com.ixsalio.myapplication.bean.GoAfterClassBean;
import com.ixsalio.myapplication.bean.MonthSchedule;
import com.ixsalio.myapplication.calendarview.weiget.CalendarView;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.threehour.tea.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeTable2Fragment extends BaseFragment {

    private TextView tvCurrentDate;
    private CalendarView calendarView;
    private RecyclerView recyclerView;
    private MainPageApi mainPageApi;
    private String userId;
    /**
     * Set by onPushEvent and read by goToPush.
     */
    private int id;
    private int number;
    /**
     * The month on screen, updated at init and on each page change, and handed to the date dialog.
     */
    private int year, month;

    public static TimeTable2Fragment getInstance() {
        return new TimeTable2Fragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Closed by whichever request callback calls hideProgressDialog.
        showProgressDialog();
        // Empty when no user id is saved; getMonthSchdule reads the preference again for its own
        // request.
        userId  = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        ImageView ivLeft = view.findViewById(R.id.iv_left);
        ImageView ivRight = view.findViewById(R.id.iv_right);
        tvCurrentDate = view.findViewById(R.id.tv_current_date);
        calendarView = view.findViewById(R.id.calendar);
        recyclerView = view.findViewById(R.id.rv);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.lastMonth();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.nextMonth();
            }
        });
        tvCurrentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the month being viewed, taken from year and month.
                DialogUtil.showTimeDialog(TimeTable2Fragment.this, year, month);
            }
        });
        initCalendar();
    }

    /**
     * Resets the calendar to today, within a range from January five years back to December five
     * years ahead, installs the page and day listeners, and clears the day marks. The calendar
     * takes dot-separated unpadded dates such as 2024.3.5, the same key format getMonthSchdule
     * builds.
     */
    private void initCalendar() {
        int[] date = CalendarUtil.getCurrentDate();
        StringBuilder stringBuilder = new StringBuilder();
        year = date[0];
        month = date[1];
        // Months 1 to 9 are padded by hand: {2024, 3, 5} shows 2024-03, while {2024, 11, 5} shows
        // 2024-11.
        if (date[1] != 10 && date[1] != 11 && date[1] != 12) {
            tvCurrentDate.setText(stringBuilder.append(date[0]).append("-").append("0").append(date[1]).toString());
        } else {
            tvCurrentDate.setText(stringBuilder.append(date[0]).append("-").append(date[1]).toString());
        }
        String currentDate = date[0] + "." + date[1] + "." + date[2];
        String beginDate = (date[0] - 5) + ".1";
        String endDate = (date[0] + 5) + ".12";
        calendarView.setStartEndDate(beginDate, endDate).setInitDate(currentDate).setSingleDate(currentDate).init();
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                StringBuilder builder = new StringBuilder();
                // Keeps year and month in step with the page, so the header dialog opens at it.
                year = date[0];
                month = date[1];
                if (date[1] != 10 && date[1] != 11 && date[1] != 12) {
                    tvCurrentDate.setText(builder.append(date[0]).append("-").append("0").append(date[1]).toString());
                } else {
                    tvCurrentDate.setText(builder.append(date[0]).append("-").append(date[1]).toString());
                }

                StringBuilder stringBuilder = new StringBuilder();
                // toString copies the text, so the month passed on stays 2024-3 even though this
                // builder gets the day appended next.
                stringBuilder.append(date[0]).append("-").append(date[1]);
                String currentDate = stringBuilder.toString();
                getMonthSchdule(currentDate);
                //按天请求
                String dateNow = stringBuilder.append("-").append(date[2]).toString();
                Log.e("=====", "onPagerChanged" + dateNow);
                String[] dateNowArray = dateNow.split("-");
                StringBuilder dateBuilder = new StringBuilder();
                // Pads each part to two digits, e.g. 2024-3-1 becomes 2024-03-01, so it can be
                // matched against the yyyy-MM text below.
                for (int i = 0; i < dateNowArray.length; i++) {
                    if (i != 0) {
                        dateBuilder.append("-");
                    }
                    if (dateNowArray[i].length() < 2) {
                        dateBuilder.append("0");
                        dateBuilder.append(dateNowArray[i]);
                    } else {
                        dateBuilder.append(dateNowArray[i]);
                    }
                }
                String currentMonth = timeStamp2Date(System.currentTimeMillis(), "yyyy-MM");
                String today = timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd");
                // Only the current month shows today's schedule; other months show an empty list
                if (dateBuilder.toString().contains(currentMonth)) {
                    // Loads today rather than the paged day: paging to 2024-03 while today is
                    // 2024-03-18 loads 2024-03-18.
                    getScheduleByDay(today);
                } else {
                    // An empty list still goes through setViewData, so the adapter's empty view
                    // replaces the previous day's rows.
                    List<DaySchedule.Datas> datas = new ArrayList<>();
                    setViewData(datas);
                }
            }
        });
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {

                // getSolar gives year, month and day as numbers; getScheduleByDay pads them.
                int[] dateInt = date.getSolar();
                String reqDate = dateInt[0] + "-" + dateInt[1] + "-" + dateInt[2];
                getScheduleByDay(reqDate);
            }

        });
        // Starts with no marked days; marks come from the month request.
        calendarView.setSpecifyMap(new HashMap<String, String>());
    }

    /**
     * The month request runs first because it assigns mainPageApi, which the day request uses
     * right after.
     */
    @Override
    protected void initData() {
        int[] date = CalendarUtil.getCurrentDate();
        getMonthSchdule(date[0] + "-" + date[1]);
        getScheduleByDay(date[0] + "-" + date[1] + "-" + date[2]);
    }


    /**
     * Pads the year-month, asks which days have classes, and turns each returned timestamp into a
     * calendar mark.
     */
    private void getMonthSchdule(String currentMonth) {
        String[] currentMonthArry = currentMonth.split("-");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < currentMonthArry.length; i++) {
            if (i != 0) {
                builder.append("-");
            }
            if (currentMonthArry[i].length() < 2) {
                builder.append("0");
                builder.append(currentMonthArry[i]);
            } else {
                builder.append(currentMonthArry[i]);
            }
        }

        // Assigned only here; getScheduleByDay, signInEvent and goToPush all use this instance.
        mainPageApi = create(MainPageApi.class);
        String userId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        makeRequest(mainPageApi.getMonthSchedule(userId, builder.toString()), new BaseObserver<MonthSchedule>() {
            @Override
            protected void onSuccess(MonthSchedule monthSchedule) {
                if (monthSchedule == null) {
                    return;
                }
                // With no data the loop runs over an empty list, so the calendar is refreshed with
                // an empty map and earlier marks are cleared.
                if (monthSchedule.getDatas() == null) {
                    List<Long> dates = new ArrayList<>();
                    HashMap<String, String> map = new HashMap<>();
                    for (int i = 0; i < dates.size(); i++) {
                        Long data = dates.get(i);
                        String showDate = timeStamp2Date(data, "yyyy.MM.dd");
                        String currentDay = timeStamp2Date(System.currentTimeMillis(), "yyyy.MM.dd");
                        String[] date = showDate.split("\\.");
                        String month = date[1];
                        if (month.startsWith("0")) {
                            month = month.substring(1);
                        }
                        String day = date[2];
                        if (day.startsWith("0")) {
                            day = day.substring(1);
                        }
                        String dayKey = date[0] + "." + month + "." + day;
                        if (showDate.equals(currentDay)) {
                            map.put(dayKey, "今日有课");
                        } else {
                            map.put(dayKey, "有课");
                        }
                    }
                    calendarView.setSpecifyMap(map);
                    calendarView.refresh();
                    return;
                }
                List<Long> dates = monthSchedule.getDatas();
                HashMap<String, String> map = new HashMap<>();
                for (int i = 0; i < dates.size(); i++) {
                    Long data = dates.get(i);
                    // Today is formatted on each pass with the same pattern, so the comparison
                    // below is between two padded strings.
                    String showDate = timeStamp2Date(data, "yyyy.MM.dd");
                    String currentDay = timeStamp2Date(System.currentTimeMillis(), "yyyy.MM.dd");
                    String[] date = showDate.split("\\.");
                    // Leading zeros are stripped so the key matches the calendar's own date
                    // format: a timestamp on 2024-03-05 gives 2024.03.05 and the key 2024.3.5.
                    String month = date[1];
                    if (month.startsWith("0")) {
                        month = month.substring(1);
                    }
                    String day = date[2];
                    if (day.startsWith("0")) {
                        day = day.substring(1);
                    }
                    String dayKey = date[0] + "." + month + "." + day;
                    // Today's date gets a different label from the other class days.
                    if (showDate.equals(currentDay)) {
                        map.put(dayKey, "今日有课");
                    } else {
                        map.put(dayKey, "有课");
                    }
                }
                calendarView.setSpecifyMap(map);
                calendarView.refresh();
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Pads the date, saves it under the DATA preference key, then asks for that day's classes and
     * shows them, using the existing mainPageApi.
     */
    private void getScheduleByDay(String day) {
        showProgressDialog();
        String[] dayArry = day.split("-");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dayArry.length; i++) {
            if (i != 0) {
                builder.append("-");
            }
            if (dayArry[i].length() < 2) {
                builder.append("0");
                builder.append(dayArry[i]);
            } else {
                builder.append(dayArry[i]);
            }
        }
        // Saved before the request, so it holds the last requested day whether or not the request
        // succeeds.
        SPCacheUtil.putString(Constant.SharedPrefKey.DATA, builder.toString());
        makeRequest(mainPageApi.getDaySchedule(userId, builder.toString()), new BaseObserver<DaySchedule>() {
            @Override
            protected void onSuccess(DaySchedule daySchedule) {
                List<DaySchedule.Datas> datas = daySchedule.getDatas();
                if (datas != null) {
                    // A null list leaves the previous day's rows on screen.
                    setViewData(datas);
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds a new adapter and layout manager on each call instead of updating the old adapter.
     */
    private void setViewData(List<DaySchedule.Datas> datas) {
        DayScheduleAdapter adapter = new DayScheduleAdapter(R.layout.day_schecule_item, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.schedule_empty_layout);
    }

    /**
     * Non-positive timestamps give an empty string, and a null or empty format falls back to full
     * date and time. SimpleDateFormat uses the default time zone and locale, which decide what
     * counts as today.
     */
    private String timeStamp2Date(long mss, String format) {
        if (mss <= 0) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(mss));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time2_table;
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    /**
     * Moves the calendar to the first day of the given month.
     */
    public void refresh(int year, int month) {
        calendarView.toSpecifyDate(year, month, 1);
    }


    /**
     * Reloads the current month and today, and rebuilds the calendar from today, leaving the page
     * the user was on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent event) {
        initData();
        initCalendar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushEvent event) {
        // Stored for goToPush, which sends both with the after-class request.
        id = event.getId();
        number = event.getNumber();
        DialogUtil.toPush(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeacherSignInEvent(TeacherSignInEvent event) {
        initData();
        initCalendar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signInEvent(SignInEvent event) {
        // School is 0 when none is saved.
        int school  = SPCacheUtil.getInt(Constant.SharedPrefKey.SCHOOL, 0);
        makeRequest(mainPageApi.checkUserSignGroup(userId, school, 0, event.getId()), new BaseObserver<CheckUserSignGroupBean>() {
            @Override
            protected void onSuccess(CheckUserSignGroupBean bean) {
                // A null reply and a data value of 0 both open the sign-in dialog; any other value
                // opens the sign-in web page for this event's class id in WebNewTwoActivity.
                if (bean == null) {
                    DialogUtil.signIn();
                } else {
                    if (bean.getData() == 0) {
                        DialogUtil.signIn();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://school.example/after-class/phone_sian_in/teacher_signin.html?classId=" + event.getId());
                        intent.setClass(getContext(), WebNewTwoActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Sends the after-class notice with the id and number from the latest push event. Code 1
     * counts as success and reloads the month, today and the calendar; any other code shows the
     * server's message.
     */
    public void goToPush() {
        makeRequest(mainPageApi.goAfterClass(userId, number, id), new BaseObserver<GoAfterClassBean>() {
            @Override
            protected void onSuccess(GoAfterClassBean bean) {
                if (bean == null) {
                    ToastUtil.show(getContext(), "推送失败");
                    return;
                }

                if (bean.getCode() == 1) {
                    ToastUtil.show(getContext(), "下课通知已推送");
                    initData();
                    initCalendar();
                } else {
                    ToastUtil.show(getContext(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });
    }


}
