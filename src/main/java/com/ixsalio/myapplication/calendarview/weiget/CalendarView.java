/*
 * Month pages come from a PagerAdapter created in init that builds each page on demand and keeps
 * it in pages until the pager destroys it. positionToDate and dateToPosition map pager positions
 * to {year, month} from startDate, so setStartEndDate and setInitDate must be called before init.
 * A day tap replaces chooseDate, calls the single-choose listener and redraws every live page
 * through refresh, which is also how a new specify map becomes visible.
 */
package com.ixsalio.myapplication.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsalio.module_base.util.UIUtils;
import com.ixsalio.myapplication.calendarview.listener.OnPagerChangeListener;
import com.ixsalio.myapplication.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Month calendar: one page per month from the start to the end month, each a week-day header and
 * six rows of day cells. A day cell shows the day number (a TextView tagged "yyyy.M.d") and under
 * it the specify-map text for that key. Dates are given as "yyyy.M.d" or "yyyy.M", unpadded.
 */
public class CalendarView extends ViewPager {

    /**
     * Sunday first, matching firstWeek in fillPage, which is 0 for Sunday.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_WEEK = Color.parseColor("#999999");
    private static final int COLOR_TODAY = Color.parseColor("#1E88E5");
    private static final int COLOR_CHOOSE = Color.parseColor("#1E88E5");
    private static final int COLOR_MARK = Color.parseColor("#FF8A00");

    /**
     * {year, month} parsed from "yyyy.M"; any day part is ignored by the position math.
     */
    private int[] startDate;
    private int[] endDate;
    private int[] initDate;
    /** The chosen day {year, month, day}. */
    private int[] chooseDate;
    /**
     * Starts empty; setSpecifyMap may replace it with null, which dayCell treats as no marks.
     */
    private HashMap<String, String> specifyMap = new HashMap<>();
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;
    /** The month pages that exist now, by position. */
    private final SparseArray<LinearLayout> pages = new SparseArray<>();
    /**
     * True while init runs, so the page selection that setAdapter and setCurrentItem cause is not
     * reported.
     */
    private boolean initializing;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerChangeListener != null && !initializing) {
                    int[] date = positionToDate(position);
                    // The day is the chosen one when it lies in this month, else the 1st.
                    int day = chooseDate != null && chooseDate[0] == date[0] && chooseDate[1] == date[1] ? chooseDate[2] : 1;
                    // Always reports a full {year, month, day}: swiping to 2024.3 with 2024.3.15
                    // chosen reports day 15, while swiping to 2024.4 reports day 1.
                    pagerChangeListener.onPagerChanged(new int[]{date[0], date[1], day});
                }
            }
        });
    }

    public CalendarView setStartEndDate(String startDate, String endDate) {
        this.startDate = parse(startDate);
        this.endDate = parse(endDate);
        return this;
    }

    public CalendarView setInitDate(String initDate) {
        this.initDate = parse(initDate);
        return this;
    }

    /**
     * Needs all three parts, since dayCell reads chooseDate[2].
     */
    public CalendarView setSingleDate(String singleDate) {
        this.chooseDate = parse(singleDate);
        return this;
    }

    /**
     * Builds the pages and shows the init date's month, without calling the page listener.
     */
    public void init() {
        // Set before setAdapter, which may already select position 0, and cleared only after the
        // init page is set.
        initializing = true;
        pages.clear();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Inclusive month count: 2023.11 to 2024.2 gives 1 * 12 + 2 - 11 + 1 = 4 pages.
                return (endDate[0] - startDate[0]) * 12 + endDate[1] - startDate[1] + 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                LinearLayout page = new LinearLayout(getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                fillPage(page, position);
                container.addView(page);
                pages.put(position, page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                pages.remove(position);
            }
        });
        // ViewPager clamps a position outside 0..count-1, so an init date before the range shows
        // the first month.
        setCurrentItem(dateToPosition(initDate[0], initDate[1]), false);
        initializing = false;
    }

    public void lastMonth() {
        setCurrentItem(getCurrentItem() - 1, true);
    }

    public void nextMonth() {
        setCurrentItem(getCurrentItem() + 1, true);
    }

    /**
     * Shows the page of the given month; the chosen day stays as it is.
     */
    public void toSpecifyDate(int year, int month, int day) {
        setCurrentItem(dateToPosition(year, month), false);
    }

    /**
     * Redraws the pages with the current specify map and chosen day.
     */
    public void refresh() {
        // Only the pages the pager currently keeps are redrawn; others pick up the new state when
        // instantiated.
        for (int i = 0; i < pages.size(); i++) {
            fillPage(pages.valueAt(i), pages.keyAt(i));
        }
    }

    /**
     * @param specifyMap text shown under a day, keyed "yyyy.M.d"
     */
    public void setSpecifyMap(HashMap<String, String> specifyMap) {
        this.specifyMap = specifyMap;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener pagerChangeListener) {
        this.pagerChangeListener = pagerChangeListener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener singleChooseListener) {
        this.singleChooseListener = singleChooseListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless given an exact height, the calendar is as tall as the header and six rows.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The 28 dp header plus six 46 dp rows is 304 dp; resolveSize keeps it unless an
            // AT_MOST limit is smaller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(UIUtils.dip2px(28 + 6 * 46), heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fillPage(LinearLayout page, int position) {
        int[] date = positionToDate(position);
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day and other fields, so only the year, the zero-based
        // month and day 1 remain.
        calendar.clear();
        calendar.set(date[0], date[1] - 1, 1);
        // 0 for Sunday to 6 for Saturday: the number of blank cells before day 1.
        int firstWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[] today = CalendarUtil.getCurrentDate();

        page.removeAllViews();
        LinearLayout weekRow = new LinearLayout(getContext());
        for (String week : WEEKS) {
            weekRow.addView(textView(week, 13, COLOR_WEEK), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        page.addView(weekRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(28)));
        // Six rows of seven cover every month; the worst case, 31 days starting on a Saturday,
        // needs 6 + 31 = 37 cells.
        for (int row = 0; row < 6; row++) {
            LinearLayout rowView = new LinearLayout(getContext());
            for (int column = 0; column < 7; column++) {
                // A month starting on a Wednesday has firstWeek 3, so row 0 column 3 gives day 1
                // and row 1 column 0 gives day 5.
                int day = row * 7 + column - firstWeek + 1;
                View cell = day >= 1 && day <= monthDays ? dayCell(date[0], date[1], day, today) : new View(getContext());
                rowView.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            page.addView(rowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private View dayCell(final int year, final int month, final int day, int[] today) {
        // Chosen wins over today: a chosen cell gets white text on the blue background, while
        // today alone gets only blue day text.
        boolean chosen = chooseDate != null && chooseDate[0] == year && chooseDate[1] == month && chooseDate[2] == day;
        boolean isToday = today[0] == year && today[1] == month && today[2] == day;
        // Unpadded key, the same form as the specify map keys and the tag on the day TextView,
        // e.g. 2024.3.5.
        String key = year + "." + month + "." + day;
        String mark = specifyMap == null ? null : specifyMap.get(key);

        final LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        TextView dayView = textView(String.valueOf(day), 15, chosen ? Color.WHITE : isToday ? COLOR_TODAY : COLOR_TEXT);
        dayView.setTag(key);
        cell.addView(dayView);
        cell.addView(textView(mark == null ? "" : mark, 10, chosen ? Color.WHITE : COLOR_MARK));
        if (chosen) {
            cell.setBackgroundColor(COLOR_CHOOSE);
        }
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaced before the listener and refresh run, so both see the new day.
                chooseDate = new int[]{year, month, day};
                if (singleChooseListener != null) {
                    DateBean dateBean = new DateBean();
                    dateBean.setSolar(year, month, day);
                    singleChooseListener.onSingleChoose(cell, dateBean);
                }
                // refresh rebuilds every live page, this one included, so the cell handed to the
                // listener is removed right after the call.
                refresh();
            }
        };
        cell.setOnClickListener(listener);
        // The same listener is on the number and the cell, so a tap anywhere on the cell chooses
        // the day.
        dayView.setOnClickListener(listener);
        return cell;
    }

    private TextView textView(String text, int sp, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private int[] positionToDate(int position) {
        // With start 2023.11, position 3 gives months 10 + 3 = 13, so the year is 2023 + 1 = 2024
        // and the month is 13 % 12 + 1 = 2.
        int months = startDate[1] - 1 + position;
        return new int[]{startDate[0] + months / 12, months % 12 + 1};
    }

    private int dateToPosition(int year, int month) {
        return (year - startDate[0]) * 12 + month - startDate[1];
    }

    private static int[] parse(String date) {
        // Splits on literal dots: "2024.3.5" gives {2024, 3, 5} and "2024.3" gives {2024, 3}; a
        // non-numeric part throws NumberFormatException.
        String[] parts = date.split("\\.");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }
}
