/*
 * Robolectric tests for the teacher sign-in screen, run against the test server with its clock
 * fixed at 10:00 in GMT+8 on the device's current date. Each test logs in through the inherited
 * helpers and opens the screen, either from the timetable or with a built intent. It then drives
 * the screen through its photo, location and submit flow, and checks the screen itself, its
 * dialogs or the timetable row it updates. The `stub.location` system property is shared state:
 * one test sets it, and `@After` clears it. Most steps poll with `waitFor`, because the screen's
 * data arrives asynchronously.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TeacherSignInActivityTest extends AppTestBase {
    /**
     * Fixed +8 offset used for the server clock. The tests build clock times such as 10:00 in this
     * zone.
     */
    private static final ZoneId CN = ZoneId.of("GMT+08:00");
    /**
     * Place text that `text7` shows once the location has resolved. `submitPhoto` and the banner
     * test wait for it before acting.
     */
    private static final String HERE = "北京市东城区实验小学本部";

    @Before
    public void setUp() {
        // 10:00 of the device's day on the server: sign-ins of the all-day lessons are late, sign-outs early.
        server.setClock(Clock.fixed(LocalDate.now().atTime(10, 0).atZone(CN).toInstant(), CN));
        // Granting camera, storage and fine location up front lets the screen take photos and
        // locate without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Records the location library's privacy consent, as the app's own consent flow would
        // before any location request.
        TencentLocationManager.setUserAgreePrivacy(true);
    }

    @After
    public void clearLocation() {
        // The property is process-wide, so the empty value set in one test would otherwise leave
        // later tests without a location.
        System.clearProperty("stub.location");
    }

    @Test
    public void signInAndOutFromTheTimetableShowOnTheLesson() {
        MainActivity main = loginAs("wangfang");
        ((ViewGroup) main.findViewById(R.id.tl_nav)).getChildAt(1).performClick();
        lesson(main, "少儿编程A班").findViewById(R.id.click1).performClick();
        TeacherSignInActivity in = open();
        assertEquals("课后服务签到", text(in, R.id.textx));
        // `text1` holds the server time as hours and minutes. With the clock fixed at 10:00 it
        // must read exactly "10:00".
        waitFor(() -> "10:00".equals(text(in, R.id.text1)));
        assertEquals("王芳", text(in, R.id.text3));
        assertEquals("少儿编程A班", text(in, R.id.text4));
        // The lesson number is only checked against its pattern, since the shown value depends on
        // the server's data.
        assertTrue(text(in, R.id.text5).matches("第\\d+课时"));
        assertEquals("实验小学", text(in, R.id.text6));
        submitPhoto(in);
        waitFor(in::isFinishing);
        // After the screen finishes, the timetable row refreshes and its `text1` pairs the late
        // mark with the 10:00 sign-in time.
        waitFor(() -> "迟到 10:00".equals(text(lesson(main, "少儿编程A班"), R.id.text1)));

        lesson(main, "少儿编程A班").findViewById(R.id.click4).performClick();
        TeacherSignInActivity out = open();
        assertEquals("课后服务签退", text(out, R.id.textx));
        submitPhoto(out);
        waitFor(out::isFinishing);
        // The sign-out result lands in the row's `text4`, with the early-leave mark, because 10:00
        // is before the all-day lesson ends.
        waitFor(() -> "早退 10:00".equals(text(lesson(main, "少儿编程A班"), R.id.text4)));
    }

    @Test
    public void outsideEveryPlaceOrWithoutLocationShowsAPlaceDialog() {
        loginAs("wangfang");
        // Class 103 has a place away from the stubbed location, so submitting is refused with the
        // out-of-range dialog.
        TeacherSignInActivity a = launch(TeacherSignInActivity.class, intent(103, 103001));
        submitPhoto(a);
        waitFor(() -> dialogShows("您不在考勤范围内"));
        // The dialog lists each allowed place with its radius. Here it has one entry, with a
        // 200-metre range.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("1: 实验小学新校区操场 (200米内）"));
        dialog().findViewById(R.id.button).performClick();

        // An empty `stub.location` makes the next location lookup return nothing, so `text7` turns
        // to the unknown text.
        System.setProperty("stub.location", "");
        a.findViewById(R.id.click1).performClick();
        waitFor(() -> "未知".equals(text(a, R.id.text7)));
        // Submitting without a location shows its own dialog and keeps the screen open instead of
        // finishing.
        a.findViewById(R.id.camera_iv_take_two).performClick();
        waitFor(() -> dialogShows("未获取到定位"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void classWithoutPlaceSignsInAndShowsTheEarlierPhotoAfter() {
        loginAs("wangfang");
        // Class 102 has no place, so no location check blocks the submit.
        TeacherSignInActivity a = launch(TeacherSignInActivity.class, intent(102, 102001));
        a.findViewById(R.id.camera_iv_take).performClick();
        // `click2` discards the taken photo and brings back the take button while hiding the
        // submit button.
        a.findViewById(R.id.click2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.camera_iv_take).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.camera_iv_take_two).getVisibility());
        a.findViewById(R.id.camera_iv_take).performClick();
        // Gives the capture 100 ms on the looper to finish before submit is tapped.
        idleFor(100);
        a.findViewById(R.id.camera_iv_take_two).performClick();
        waitFor(a::isFinishing);

        TeacherSignInActivity again = launch(TeacherSignInActivity.class, intent(102, 102001));
        // Reopening the same class shows the photo already submitted (`imagexxxx`) instead of the
        // capture area (`linShow`).
        waitFor(() -> again.findViewById(R.id.imagexxxx).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.linShow).getVisibility());
    }

    @Test
    public void closedTipsBannerStaysClosed() {
        loginAs("wangfang");
        TeacherSignInActivity a = launch(TeacherSignInActivity.class, intent(101, 101001));
        waitFor(() -> a.findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.close).performClick();
        waitFor(() -> a.findViewById(R.id.tishi).getVisibility() == View.GONE);

        TeacherSignInActivity again = launch(TeacherSignInActivity.class, intent(101, 101001));
        // Waiting at least 500 ms, and for the location, gives the banner time to appear if
        // closing it had not been remembered.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until && HERE.equals(text(again, R.id.text7)));
        assertEquals(View.GONE, again.findViewById(R.id.tishi).getVisibility());
    }

    @Test
    public void clockRefreshesAtTheNextMinuteUntilTheScreenCloses() {
        loginAs("wangfang");
        // 10:00:50 leaves 10 seconds until the next minute, when the screen's clock should tick
        // over.
        server.setClock(Clock.fixed(LocalDate.now().atTime(10, 0, 50).atZone(CN).toInstant(), CN));
        // Snapshot of timer threads alive before the screen starts, so only threads the screen
        // adds are tracked.
        Set<Thread> before = timerThreads();
        // An `ActivityController` is kept, instead of `launch`, so the test can later pause, stop
        // and destroy the screen itself.
        ActivityController<TeacherSignInActivity> screen = Robolectric.buildActivity(TeacherSignInActivity.class, intent(101, 101001)).setup();
        waitFor(() -> "10:00".equals(text(screen.get(), R.id.text1)));
        server.setClock(Clock.fixed(LocalDate.now().atTime(10, 1, 0).atZone(CN).toInstant(), CN));
        // 11000 ms of looper time is past the 10 seconds to 10:01:00, so the scheduled refresh
        // reads the moved clock.
        idleFor(11000);
        waitFor(() -> "10:01".equals(text(screen.get(), R.id.text1)));

        screen.pause().stop().destroy();
        // Passes once every live timer thread was already there before, meaning the screen's timer
        // thread has ended after destroy.
        waitFor(() -> before.containsAll(timerThreads()));
    }

    /**
     * `java.util.Timer` names its threads "Timer-" plus a number by default. Only live ones are
     * collected.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) timers.add(t);
        }
        return timers;
    }

    /**
     * `teID` and `clID` vary per test. The other extras are fixed values the screen reads for its
     * labels and mode.
     */
    private Intent intent(int classId, int teachId) {
        return new Intent().putExtra("type", 1).putExtra("number", 1).putExtra("teID", teachId).putExtra("clID", classId)
                .putExtra("schoolName", "实验小学").putExtra("className", "班");
    }

    /**
     * Waits until the application has recorded an activity start, then returns it through
     * `next()`.
     */
    private TeacherSignInActivity open() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return (TeacherSignInActivity) next();
    }

    /** Waits for the location, takes the photo and submits it. */
    private void submitPhoto(TeacherSignInActivity a) {
        waitFor(() -> HERE.equals(text(a, R.id.text7)));
        a.findViewById(R.id.camera_iv_take).performClick();
        idleFor(100);
        a.findViewById(R.id.camera_iv_take_two).performClick();
    }

    /** The timetable row of a class, once its sign-in block shows. */
    private View lesson(Activity main, String className) {
        // A one-element array lets the lambda hand the found row back out, since a captured local
        // cannot be reassigned.
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView rv = main.findViewById(R.id.rv);
            // `rv` is null until the timetable's list has been inflated. Returning false keeps
            // polling.
            if (rv == null) return false;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                // A row only counts once its `show` block is visible, so clicks on
                // `click1`/`click4` reach a shown button.
                if (texts(row).contains(className) && row.findViewById(R.id.show).getVisibility() == View.VISIBLE) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private boolean dialogShows(String text) {
        // `dialog()` may return null when nothing has been shown yet. That check comes first.
        return dialog() != null && dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains(text);
    }

    private static String text(Object holder, int id) {
        // Accepts an activity or a view, so the same lookup serves screens and timetable rows.
        View v = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
