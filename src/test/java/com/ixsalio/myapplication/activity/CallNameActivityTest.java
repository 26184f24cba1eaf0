/*
 * Tests the roll-call screen of a lesson and holds helpers that the attendance-record tests reuse:
 * an intent for a class and lesson number, a reader of the six counters and a finder of a
 * student's row. Statuses are changed by tapping a row and turning a wheel picker with touch
 * events. The student on approved leave is locked. A submitted roll call is stored by the server
 * and read back by a fresh screen. Failed requests show the network toast and leave no loading
 * dialog showing.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.module_base.pickerview.contrarywind.view.WheelView;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that every row of a class is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CallNameActivityTest extends AppTestBase {

    /** Class 101 meets every day from 30 days before the server starts, so today's lesson is the 31st. */
    static final int TODAY = 31;

    /**
     * The lesson number goes in the "number" extra; passing TODAY for class 101 picks today's
     * lesson.
     */
    static Intent rollCall(int classId, int hour) {
        return new Intent(RuntimeEnvironment.getApplication(), CallNameActivity.class).putExtra("id", classId).putExtra("number", hour);
    }

    /** The six counters: total, present, absent, leave, late, early leave. */
    static String counters(Activity screen) {
        // The six texts are joined with spaces and trim drops the trailing one, which gives
        // strings such as "6 5 0 1 0 0".
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6}) {
            s.append(((TextView) screen.findViewById(id)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /** The row of the named student in a roll-call or leave list. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching the name plus a newline keeps a name from matching another name that begins
            // with it.
            if (texts(list.getChildAt(i)).startsWith(name + "\n")) return list.getChildAt(i);
        }
        // The message carries the list's text so a failure shows which rows were there.
        throw new AssertionError("no row for " + name + " in\n" + texts(list));
    }

    /** Taps a student's row, turns the picker's wheel to the entry and confirms. */
    private void mark(RecyclerView list, String name, int entry) {
        row(list, name).performClick();
        idleFor(100);
        Dialog picker = dialog();
        WheelView wheel = picker.findViewById(R.id.options1);
        // The entry counts item rows below the wheel's centre: with a 200 px wheel and 40 px
        // items, entry 3 is tapped at y = 100 + 120 = 220.
        float y = wheel.getHeight() / 2f + entry * wheel.getItemHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Gives the wheel two seconds to settle on the tapped entry before confirming.
        idleFor(2000);
        picker.findViewById(R.id.tv_confirm).performClick();
        idleFor(100);
    }

    @Test
    public void rollCallKeepsLeaveLockedAndStoresChangedStatuses() {
        loginAs("wangfang");
        CallNameActivity screen = launch(CallNameActivity.class, rollCall(101, TODAY));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 6);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("第31课时学生点名"));
        assertEquals("6 5 0 1 0 0", counters(screen));
        assertEquals("陈思远\n20230103 | 三年级2班\n请假\n", texts(row(list, "陈思远")));

        // The student on approved leave cannot be changed.
        Dialog before = dialog();
        // The dialog captured before the tap must still be the current one afterwards, so tapping
        // the locked row opened no picker.
        row(list, "陈思远").performClick();
        assertEquals("该生已请假", ShadowToast.getTextOfLatestToast());
        assertSame(before, dialog());

        // Entries 1, 3 and 4 give absent, late and early leave, so present falls from 5 to 2 and
        // each of those three counters becomes 1.
        mark(list, "张子涵", 1);
        mark(list, "刘一诺", 3);
        mark(list, "杨梓萱", 4);
        assertEquals("6 2 1 1 1 1", counters(screen));
        assertTrue(texts(row(list, "张子涵")).contains("缺勤"));

        screen.findViewById(R.id.button_two).performClick();
        dialog().findViewById(R.id.button_two).performClick();
        waitFor(() -> "考勤信息已推送".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen reads the stored roll call back from the server.
        CallNameActivity again = launch(CallNameActivity.class, rollCall(101, TODAY));
        RecyclerView stored = again.findViewById(R.id.recyclerview);
        waitFor(() -> stored.getChildCount() == 6);
        // Read back from the server, the counters equal what was sent.
        assertEquals("6 2 1 1 1 1", counters(again));
        assertTrue(texts(row(stored, "刘一诺")).contains("迟到"));
        assertTrue(texts(row(stored, "杨梓萱")).contains("早退"));
    }

    @Test
    public void failedRequestsAreToldAndLeaveNoSpinner() {
        loginAs("wangfang");
        CallNameActivity screen = launch(CallNameActivity.class, rollCall(101, TODAY));
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildCount() == 6);
        // Stopping the server makes every later request in this test fail.
        server.stop();
        // Each reset makes sure the toast that is waited for comes from the request that follows
        // it.
        ShadowToast.reset();
        screen.findViewById(R.id.button_two).performClick();
        dialog().findViewById(R.id.button_two).performClick();
        waitFor(() -> "网络连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // Loading a roll call with the server down must also end with the toast and a dismissed
        // loading dialog.
        launch(CallNameActivity.class, rollCall(101, TODAY));
        waitFor(() -> "网络连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog().isShowing());

        // The stored roll call of the attendance records.
        ShadowToast.reset();
        // The read-only record screen for class 1 and today's lesson fails its load in the same
        // way.
        launch(CallNameTwoActivity.class, new Intent().putExtra("id", 1).putExtra("number", TODAY));
        waitFor(() -> "网络连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void classWithoutStudentsHasNothingToSubmit() {
        loginAs("lijun");
        // Class 202 has no students, so the submit button is hidden, every counter is zero and the
        // list shows its empty text.
        CallNameActivity screen = launch(CallNameActivity.class, rollCall(202, 1));
        waitFor(() -> screen.findViewById(R.id.button_two).getVisibility() == View.GONE);
        assertEquals("0 0 0 0 0 0", counters(screen));
        assertEquals("暂无课程安排\n", texts(screen.findViewById(R.id.recyclerview)));
    }
}
