/*
 * Shows a month calendar with a list of one day's classes beneath it, without day marks, bus
 * events or a date dialog. initView wires the arrows and calls initCalendar; initData loads
 * today's list. Every page change and day tap sends a day request with unpadded date text such as
 * 2024-3-5, and mainPageApi is created again before each one.
 */
package com.ixsalio.myapplication.fragment;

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
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.adapter.DayScheduleAdapter;
import com.ixsalio.myapplication.bean.DaySchedule;
import com.ixsalio.myapplication.calendarview.weiget.CalendarView;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeTableFragment extends BaseFragment {

    private TextView tvCurrentDate;
    private CalendarView calendarView;
    private RecyclerView recyclerView;
    private MainPageApi mainPageApi;
    private String userId;

    public static TimeTableFragment getInstance() {
        return new TimeTableFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        showProgressDialog();
        // Empty when no user id is saved; it is sent as is with every day request.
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
        initCalendar();
    }

    /**
     * Resets the calendar to today, within a range from January five years back to December five
     * years ahead, and installs the page and day listeners.
     */
    private void initCalendar() {
        int[] date = CalendarUtil.getCurrentDate();
        // Dot-separated and unpadded, e.g. {2024, 3, 5} shows 2024.3.
        tvCurrentDate.setText(date[0] + "." + date[1]);
        String currentDate = date[0] + "." + date[1] + "." + date[2];
        String beginDate = (date[0] - 5) + ".1";
        String endDate = (date[0] + 5) + ".12";
        calendarView.setStartEndDate(beginDate, endDate).setInitDate(currentDate).setSingleDate(currentDate).init();
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                tvCurrentDate.setText(date[0] + "." + date[1]);

                //按月请求
                StringBuilder builder = new StringBuilder();
                // toString copies the text, so the month passed on stays 2024-3 even though this
                // builder gets the day appended next.
                builder.append(date[0]).append("-").append(date[1]);
                String currentDate = builder.toString();
                getMonthSchdule(currentDate);
                //按天请求
                String dateNow = builder.append("-").append(date[2]).toString();
                // Loads the day the pager reports, not today.
                getScheduleByDay(dateNow);
            }
        });
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {

                int[] dateInt = date.getSolar();
                // Dash-separated like the other requests, and unpadded. getScheduleByDay forwards it
                // without changing it.
                String reqDate = dateInt[0] + "-" + dateInt[1] + "-" + dateInt[2];
                getScheduleByDay(reqDate);
            }

        });
        // Starts with an empty map of marked days.
        calendarView.setSpecifyMap(new HashMap<String, String>());
    }

    @Override
    protected void initData() {
        int[] date = CalendarUtil.getCurrentDate();
        getMonthSchdule(date[0] + "-" + date[1]);

        // Sends today unpadded, e.g. 2024-3-18.
        getScheduleByDay(date[0] + "-" + date[1] + "-" + date[2]);
    }


    private void getMonthSchdule(String currentMonth) {
    }

    /**
     * Creating mainPageApi here means day requests do not depend on any earlier call having set
     * it.
     */
    private void getScheduleByDay(String day) {
        showProgressDialog();
        mainPageApi = create(MainPageApi.class);
        makeRequest(mainPageApi.getDaySchedule(userId, day), new BaseObserver<DaySchedule>() {
            @Override
            protected void onSuccess(DaySchedule daySchedule) {
                List<DaySchedule.Datas> datas = daySchedule.getDatas();
                // A null list leaves the previous day's rows on screen.
                if (datas != null) {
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
     * Builds a new adapter and layout manager on each call; the empty view shows when the list has
     * no rows.
     */
    private void setViewData(List<DaySchedule.Datas> datas) {
        DayScheduleAdapter adapter = new DayScheduleAdapter(R.layout.day_schecule_item, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setEmptyView(R.layout.schedule_empty_layout);
    }

    /**
     * Non-positive timestamps give an empty string, and a null or empty format falls back to full
     * date and time, in the default time zone and locale.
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
        return R.layout.fragment_time_table;
    }

    @Override
    public boolean needEventBus() {
        return false;
    }
}
