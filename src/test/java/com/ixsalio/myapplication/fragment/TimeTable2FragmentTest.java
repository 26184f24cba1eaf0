/*
 * Robolectric tests of the timetable tab against AppTestBase's test server. They cover the month
 * calendar's day labels, the day list of lessons, the month picker and arrows, and a lesson row's
 * sign-in, roll-call, sign-out and end-of-class actions. The helpers find views by text, not by
 * position: mark reads the label under a calendar day, row finds the list item whose texts contain
 * a class name, and actions waits until that row's action bar shows. openTimetable sets root,
 * which list, mark, row and actions all read, so tests using them call it first. Moving the server
 * clock with setClock tests the sign-in time window.
 */
package com.ixsalio.myapplication.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.module_base.event.TeacherSignInEvent;
import com.ixsalio.module_base.http.RetrofitClient;
import com.ixsalio.module_base.pickerview.contrarywind.view.WheelView;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.activity.CallNameActivity;
import com.ixsalio.myapplication.activity.MainActivity;
import com.ixsalio.myapplication.activity.TeacherSignInActivity;
import com.ixsalio.myapplication.adapter.DayScheduleAdapter;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TimeTable2FragmentTest extends AppTestBase {
    /**
     * The app's calendar, header and lists are all compared with this date.
     */
    private final LocalDate today = LocalDate.now();
    private View root;

    /** Logs in as wangfang and opens the timetable tab, waiting for today's lessons. */
    private void openTimetable() {
        MainActivity main = loginAs("wangfang");
        ((ViewGroup) main.findViewById(R.id.tl_nav)).getChildAt(1).performClick();
        // Right after the click, the fragment tagged "1" or its view may not exist yet, so both
        // are polled before root is taken.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null
                && main.getSupportFragmentManager().findFragmentByTag("1").getView() != null);
        root = main.getSupportFragmentManager().findFragmentByTag("1").getView();
        // The wait ends once a known class shows in the list and today's calendar cell carries
        // today's lesson label.
        waitFor(() -> list().contains("少儿编程A班") && mark(today).equals("今日有课"));
        while (started() != null) ; // the storage permission request of the main screen
    }

    private String list() {
        return texts(root.findViewById(R.id.rv));
    }

    /** The text under a day of the calendar ("" when unmarked). */
    private String mark(LocalDate day) {
        // Day cells are tagged year.month.day with no zero padding, so the third of March has
        // month 3 and day 3; the label is the second child of the cell's parent.
        TextView dayView = root.findViewById(R.id.calendar).findViewWithTag(day.getYear() + "." + day.getMonthValue() + "." + day.getDayOfMonth());
        return ((TextView) ((ViewGroup) dayView.getParent()).getChildAt(1)).getText().toString();
    }

    /** The row of a class in the day list. */
    private View row(String className) {
        RecyclerView rv = root.findViewById(R.id.rv);
        // Only laid-out children are searched, so a class scrolled out of view gives null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(className)) return rv.getChildAt(i);
        }
        return null;
    }

    /** The row of a class once its lesson actions show. */
    private View actions(String className) {
        // The row is looked up again on each poll because the list may rebind and replace the
        // view.
        waitFor(() -> row(className) != null && row(className).findViewById(R.id.show).getVisibility() == View.VISIBLE);
        return row(className);
    }

    private void serverTimeBeforeFirstLesson(int minutes) {
        // Puts the server clock the given minutes before 00:00 of today in UTC+8, the start time
        // the seeded lessons carry; for example, 31 gives 23:29 of the previous day.
        server.setClock(Clock.fixed(today.atStartOfDay(ZoneId.of("GMT+08:00")).minusMinutes(minutes).toInstant(), ZoneOffset.UTC));
    }

    private Intent started() {
        // Takes the intent off the queue, so each call gives the next started activity, or null
        // once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void marksTheMonthsLessonDaysAndListsTheChosenDay() {
        openTimetable();
        // Picks a day in the same month, so the calendar page does not change: yesterday, or
        // tomorrow when today is the 1st.
        LocalDate other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1);
        // A lesson day that is not today carries the plain lesson label, not today's.
        assertEquals("有课", mark(other));
        // The header formats the month as year-MM, so month 3 shows as "-03" after the year.
        assertEquals(String.format("%d-%02d", today.getYear(), today.getMonthValue()),
                ((TextView) root.findViewById(R.id.tv_current_date)).getText().toString());
        assertTrue(list(), list().contains("少儿编程第") && list().contains("足球社团") && list().contains("科技楼301"));
        // The first class's action bar is visible and shows its not-yet-signed-in status.
        assertTrue(list(), texts(actions("少儿编程A班")).contains("待签到"));

        ((View) root.findViewById(R.id.calendar).findViewWithTag(other.getYear() + "." + other.getMonthValue() + "." + other.getDayOfMonth())).performClick();
        // Lessons on the other day are listed with their start as MM-dd 00:00.
        String day = String.format("%02d-%02d 00:00", other.getMonthValue(), other.getDayOfMonth());
        waitFor(() -> list().contains(day));
        // The extra idle lets the rows finish rebinding before the action bar is checked.
        idleFor(500);
        // Only today's lessons offer actions, so the same class on another day has its action bar
        // gone.
        assertEquals(View.GONE, row("少儿编程A班").findViewById(R.id.show).getVisibility());
    }

    @Test
    public void pickerAndArrowsTurnTheMonth() {
        openTimetable();
        root.findViewById(R.id.tv_current_date).performClick();
        idleFor(100);
        View picker = dialog().getWindow().getDecorView();
        WheelView years = picker.findViewById(R.id.options1), months = picker.findViewById(R.id.options2);
        // The year wheel opens on the current year up to 2026 (the dialog's own table), on 2017 after it.
        tap(years, today.getYear() - 2017 - years.getCurrentItem());
        idleFor(1000);
        // The next month, or November when it is December, so the target stays in the same year
        // and differs from the current month.
        int month = today.getMonthValue() == 12 ? 11 : today.getMonthValue() + 1;
        // The month wheel is taken to open on the current month, so the offset is the plain
        // difference; in December it is −1, one row above.
        tap(months, month - today.getMonthValue());
        idleFor(1000);
        picker.findViewById(R.id.btnSubmit).performClick();
        idleFor(100);
        int year = today.getYear();
        assertEquals(String.format("%d-%02d", year, month), ((TextView) root.findViewById(R.id.tv_current_date)).getText().toString());
        // The chosen month has no seeded lessons, so the list shows its empty notice.
        waitFor(() -> list().contains("暂无课程安排"));

        // The arrow back to this month brings today's lessons back.
        root.findViewById(month > today.getMonthValue() ? R.id.iv_left : R.id.iv_right).performClick();
        idleFor(100);
        assertEquals(String.format("%d-%02d", year, today.getMonthValue()),
                ((TextView) root.findViewById(R.id.tv_current_date)).getText().toString());
        waitFor(() -> list().contains("少儿编程A班"));
    }

    /** Taps a wheel the given number of rows below (above, when negative) its centre. */
    private static void tap(WheelView wheel, int rows) {
        // Row r is centred at half the height plus r item heights; for example, height 300, item
        // height 50 and rows −1 give y = 100.
        float y = wheel.getHeight() / 2F + rows * wheel.getItemHeight();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, reach the wheel as a tap on that row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void signInOpensFromThePreClassWindowOn() {
        openTimetable();
        // 31 minutes before the start lies outside the 30-minute pre-class window, so the tap only
        // shows the toast and starts nothing.
        serverTimeBeforeFirstLesson(31);
        actions("少儿编程A班").findViewById(R.id.click1).performClick();
        waitFor(() -> "开课前30分钟开始签到".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started());

        // 29 minutes before the start lies inside the window, so the sign-in screen opens.
        serverTimeBeforeFirstLesson(29);
        row("少儿编程A班").findViewById(R.id.click1).performClick();
        // peek rather than started(), so the intent stays queued for the line below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = started();
        assertEquals(TeacherSignInActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        // 101 is the seeded class id; teID is checked as 101000 plus the lesson number, so number
        // 3 gives 101003.
        assertEquals(101, intent.getIntExtra("clID", 0));
        int number = intent.getIntExtra("number", 0);
        assertEquals(101000 + number, intent.getIntExtra("teID", 0));
        assertEquals("少儿编程A班", intent.getStringExtra("className"));
        assertEquals("实验小学", intent.getStringExtra("schoolName"));

        // Without a pre-class window the lesson's start is the limit.
        serverTimeBeforeFirstLesson(1);
        actions("足球社团").findViewById(R.id.click1).performClick();
        waitFor(() -> "请在上课开始时签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rollCallSignOutAndTheEndOfClassNoticeSentOnce() throws Exception {
        openTimetable();
        View row = actions("少儿编程A班");
        // Roll call needs no sign-in; its intent carries the class id and the lesson number used
        // by the later checks.
        row.findViewById(R.id.click2).performClick();
        Intent intent = started();
        assertEquals(CallNameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("id", 0));
        int number = intent.getIntExtra("number", 0);
        assertTrue(number > 0);

        // Sign-out before any sign-in is refused with a toast and opens nothing.
        row.findViewById(R.id.click4).performClick();
        assertEquals("请先签到", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        row.findViewById(R.id.click3).performClick();
        idleFor(100);
        // Confirming the dialog sends the end-of-class notice, which the next waits check through
        // the toast and the row's status.
        dialog().findViewById(R.id.button_two).performClick();
        waitFor(() -> "下课通知已推送".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> texts(actions("少儿编程A班")).contains("已推送"));
        // Clears the recorded toasts, so a toast from the first push cannot pass for a second one.
        ShadowToast.reset();
        row("少儿编程A班").findViewById(R.id.click3).performClick();
        idleFor(100);
        // Once the notice has been pushed, tapping again shows no confirmation.
        assertFalse(dialog().isShowing());
        MainPageApi api = RetrofitClient.getInstance().getRetrofit().create(MainPageApi.class);
        // Calling the API directly shows that the server refuses a second notice for the same
        // lesson.
        assertEquals("本课时已推送过下课通知", api.goAfterClass("1001", number, 101).blockingFirst().getMessage());

        // Once signed in, sign-out opens the sign screen with type 2.
        String sign = "{\"tutorialClassId\":101,\"teacherId\":\"1001\",\"teachId\":" + (101000 + number)
                + ",\"signType\":1,\"imgUrl\":\"files/x.png\",\"latitude\":39.9087,\"longitude\":116.3975}";
        // Records a sign-in straight at the server, with teachId following the same 101000 +
        // number rule.
        assertEquals(1, api.addSign(RequestBody.create(MediaType.parse("application/json"), sign)).blockingFirst().getCode());
        // The test expects this event to refresh the list, so the row then shows the sign-in
        // status with its time.
        EventBus.getDefault().post(new TeacherSignInEvent());
        // (?s) lets .* cross line breaks, since the row's texts span several lines.
        waitFor(() -> texts(actions("少儿编程A班")).matches("(?s).*(正常|迟到) \\d\\d:\\d\\d.*"));
        row("少儿编程A班").findViewById(R.id.click4).performClick();
        intent = started();
        assertEquals(TeacherSignInActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals(101000 + number, intent.getIntExtra("teID", 0));
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void aRowBoundWhileTheBackendIsDownOffersNoOtherLessonsActions() throws Exception {
        // lijun's weekend classes taught daily, so today's list is longer than the short screen holds.
        reseed(seed -> seed.replaceAll("\"weeks\": \"[67]\"", "\"weeks\": \"1,2,3,4,5,6,7\""));
        MainActivity main = loginAs("lijun");
        ((ViewGroup) main.findViewById(R.id.tl_nav)).getChildAt(1).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null
                && main.getSupportFragmentManager().findFragmentByTag("1").getView() != null);
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.show).getVisibility() == View.VISIBLE);

        // Each row scrolled in asks again and fails: it offers no actions, or only its own lesson's.
        server.stop();
        while (started() != null) ; // the storage permission request of the main screen
        // Starts at 1 because the first row was bound while the server was up; each pass scrolls
        // one row height, so about one new row is bound per pass.
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollBy(0, rv.getChildAt(0).getHeight());
            settle();
            // The last child is the row just scrolled in.
            View row = rv.getChildAt(rv.getChildCount() - 1);
            if (row.findViewById(R.id.show).getVisibility() == View.VISIBLE) {
                row.findViewById(R.id.click2).performClick();
                // A row that shows actions must start roll call with its own class id from the
                // adapter data; texts(row) is the failure message.
                assertEquals(texts(row), ((DayScheduleAdapter) rv.getAdapter()).getData().get(rv.getChildAdapterPosition(row)).getClassId(),
                        started().getIntExtra("id", 0));
            }
        }
    }
}
