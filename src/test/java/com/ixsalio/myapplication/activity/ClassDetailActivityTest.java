/*
 * Tests a class's detail screen: its header and tabs, the member badge, the member page's bottom
 * buttons and the actions of schedule rows. The actions a lesson row offers depend on its open
 * type and on whether the logged-in teacher teaches it. Rows are therefore looked up in the
 * adapter's data by those two facts rather than by position. Screens the detail opens are checked
 * through the intents in the application's started-activity queue. A fixed server clock tests the
 * sign-in window.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixsalio.module_base.bean.GetTeachClassBean;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.adapter.ClassScheduleAdapter;
import com.ixsalio.threehour.tea.R;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ClassDetailActivityTest extends AppTestBase {
    /**
     * The screen under test, set by open() and read by the other helpers.
     */
    private ClassDetailActivity detail;

    /**
     * Logs in and then drains every queued intent, so that started() later returns only intents
     * caused by the test's own taps.
     */
    private void login(String teacher) {
        loginAs(teacher);
        while (started() != null) ; // the storage permission request of the main screen
    }

    private void open(int classId) {
        detail = launch(ClassDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class).putExtra("id", classId));
        // The class counts as loaded once the tab text includes 基本信息 and tv_des is no longer
        // empty.
        waitFor(() -> tabs().contains("基本信息") && !texts(detail.findViewById(R.id.tv_des)).isEmpty());
    }

    private String tabs() {
        return texts(detail.findViewById(R.id.sl_tablayout));
    }

    private Intent started() {
        // Removes and returns the next started intent, or returns null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void page(int position) {
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.sl_tablayout)).getChildAt(0)).getChildAt(position).performClick();
        idleFor(100);
        assertEquals(position, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The schedule row of the first lesson with the given open type (0 not open, 1 past, 2 today), scrolled into view. */
    private View lesson(int openType, boolean wangfangs) {
        RecyclerView rv = detail.findViewById(R.id.rv_class_schedule);
        // Reads the bound data list, so that lessons are found even when their rows are off
        // screen.
        List<GetTeachClassBean.Datas.Data> data = ((ClassScheduleAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // A lesson matches when its open type is equal and the test of whether it belongs to
            // teacher 1001 gives the flag's value.
            if (data.get(i).getClassOpenType() == openType && data.get(i).getTeacherId().equals("1001") == wangfangs) {
                // Scrolling brings the row into layout so that it has a view holder.
                rv.scrollToPosition(i);
                idleFor(100);
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no such lesson");
    }

    @Test
    public void showsTheClassWithItsPagesBadgeAndBottomBar() {
        login("wangfang");
        open(101);
        assertEquals("少儿编程A班\n已开班\n个性化课程\n", texts((View) detail.findViewById(R.id.tv_title).getParent()));
        // The member tab counts the class's six students.
        assertEquals("教学安排\n班级成员(6)\n基本信息\n", tabs());
        waitFor(() -> detail.findViewById(R.id.red).getVisibility() == View.VISIBLE);
        // The badge is waited for before its text is read.
        assertEquals("2", texts(detail.findViewById(R.id.red)).trim());
        assertTrue(texts(detail.findViewById(R.id.rv_class_schedule)).contains("第1课时"));

        page(1);
        String members = texts(detail.findViewById(R.id.rv_class_member));
        assertTrue(members, members.contains("张子涵") && members.contains("黄雨桐"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_3btn).getVisibility());
        // image2 and image3 open the attendance records and the leave approval for class 101, and
        // each started() call pops its intent so the next check reads a fresh one.
        detail.findViewById(R.id.image2).performClick();
        Intent intent = started();
        assertEquals(AttendanceRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("id", 0));
        detail.findViewById(R.id.image3).performClick();
        intent = started();
        assertEquals(LeaveApprovalItemActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("id", 0));
        // image1 swaps the three-button bar for a bar that cancel swaps back.
        detail.findViewById(R.id.image1).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_3btn).getVisibility());
        detail.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_3btn).getVisibility());

        page(2);
        // The whole window is read from the root view, because the info page's texts span several
        // views.
        String info = texts(detail.findViewById(R.id.tv_course_des).getRootView());
        assertTrue(info, info.contains("科技楼301") && info.contains("用图形化编程认识顺序、循环与条件。") && info.contains("编程卡片一套"));
    }

    @Test
    public void notYetOpenNoLongerTeachingAndOthersLessons() {
        login("lijun");
        // A class that is not yet open: its lessons refuse actions and the member page has no
        // bottom bar.
        open(216);
        assertEquals("待开班\n", texts(detail.findViewById(R.id.tv_status)));
        lesson(0, false).findViewById(R.id.imagexxxx).performClick();
        assertEquals("课时未开课", ShadowToast.getTextOfLatestToast());
        page(1);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_3btn).getVisibility());

        // A class the teacher no longer teaches keeps both the member buttons and the badge
        // hidden.
        open(101);
        waitFor(() -> "该教师已不在该班级任教".equals(ShadowToast.getTextOfLatestToast()));
        page(1);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_3btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.red).getVisibility());

        // wangfang's lessons of the shared class have no actions for lijun.
        open(102);
        lesson(1, true).findViewById(R.id.imagexxxxx).performClick();
        assertEquals("您不负责该课时，无管理功能", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, lesson(1, true).findViewById(R.id.imagexx).getVisibility());
    }

    @Test
    public void scheduleActionsOnlyForTheTeachersOwnLessons() {
        login("wangfang");
        open(101);
        // Today's lesson taught by the logged-in teacher; its action panel starts hidden and
        // imagexx shows it.
        View row = lesson(2, true);
        assertEquals(View.GONE, row.findViewById(R.id.show).getVisibility());
        row.findViewById(R.id.imagexx).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.show).getVisibility());
        assertTrue(texts(row).contains("待签到"));

        // Before sign-in, click4 is refused while click2 starts the lesson's roll call.
        row.findViewById(R.id.click4).performClick();
        assertEquals("请先签到", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.click2).performClick();
        Intent intent = started();
        assertEquals(CallNameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("id", 0));
        // The lesson number is kept for checking the sign-in intent.
        int number = intent.getIntExtra("number", 0);

        // Sets the server time to 31 minutes before today's midnight in GMT+08:00, and at that
        // time the sign-in is refused as too early.
        server.setClock(Clock.fixed(LocalDate.now(ZoneId.of("GMT+08:00")).atStartOfDay(ZoneId.of("GMT+08:00"))
                .minusMinutes(31).toInstant(), ZoneOffset.UTC));
        row.findViewById(R.id.click1).performClick();
        waitFor(() -> "开课前30分钟开始签到".equals(ShadowToast.getTextOfLatestToast()));
        // With the real clock restored, the next tap is allowed.
        server.setClock(Clock.systemUTC());
        row.findViewById(R.id.click1).performClick();
        // peek leaves the intent queued, so started() can still read it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        intent = started();
        assertEquals(TeacherSignInActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(number, intent.getIntExtra("number", 0));
        // teID is the class id times 1000 plus the lesson number, so lesson 1 of class 101 gives
        // 101001.
        assertEquals(101000 + number, intent.getIntExtra("teID", 0));
        assertEquals(101, intent.getIntExtra("clID", 0));
        assertEquals("实验小学", intent.getStringExtra("schoolName"));

        row.findViewById(R.id.click3).performClick();
        idleFor(100);
        // Confirms the class-over notice in the dialog.
        dialog().findViewById(R.id.button_two).performClick();
        waitFor(() -> "下课通知已推送".equals(ShadowToast.getTextOfLatestToast()));

        // A past lesson's roll call opens its records.
        lesson(1, true).findViewById(R.id.click2).performClick();
        assertEquals(AttendanceRecordActivity.class.getName(), started().getComponent().getClassName());
    }
}
