/*
 * Robolectric tests for the class list on the main screen, signed in as a teacher whose classes
 * span pages of 15 and a second page of 2. They cover opening a class, loading more when scrolled
 * to the end, pull-to-refresh restarting the paging, and the status badge in reused rows. They
 * also check failures: a failed page load must not hang or skip a page, a failed refresh must
 * leave no stale rows, and a launch without the backend must not keep its loading dialog. Paging
 * state is read through reflection on the adapter's load-more module.
 */
package com.ixsalio.myapplication.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.ixsalio.module_base.http.RetrofitClient;
import com.ixsalio.module_base.widget.ProgressDialog;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.activity.ClassDetailActivity;
import com.ixsalio.myapplication.activity.MainActivity;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class ClassFragmentTest extends AppTestBase {

    @Test
    public void listsTheClassesFifteenAPageAndOpensOne() {
        MainActivity main = loginAs("lijun");
        RecyclerView list = main.findViewById(R.id.rv_class);
        // The first page holds 15 classes.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // A row's texts joined by newlines: class name, school, schedule and status badge.
        assertEquals("创意美术B班\n实验小学\n周一、周三、周五18:00-19:30\n已开班\n", texts(list.getChildAt(0)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), started.getComponent().getClassName());
        // The first row opens the class detail screen with that class's id, 102.
        assertEquals(102, started.getIntExtra("id", 0));

        // Scrolling to the last row triggers loading the next page, which adds the remaining 2
        // classes (15 + 2 = 17).
        list.scrollToPosition(14);
        idleFor(100);
        waitFor(() -> list.getAdapter().getItemCount() == 17);
    }

    @Test
    public void pullToRefreshStartsThePagingAgain() {
        MainActivity main = loginAs("lijun");
        RecyclerView list = main.findViewById(R.id.rv_class);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(14);
        idleFor(100);
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        list.scrollToPosition(16);
        idleFor(100);
        // Page 3 is past the last page: paging ends (the stand-in's status END) before the refresh.
        waitFor(() -> ReflectionHelpers.<Integer>getField(
                ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule(), "status") == 2);

        // Back at the top, where a pull can start.
        list.scrollToPosition(0);
        // What the spinner calls once its pull animation ends (Robolectric draws no animation frames).
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh replaces the list with page 1 again: 15 rows, not 17 plus more.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(14);
        idleFor(100);
        // Paging resumes at page 2 after the refresh.
        waitFor(() -> list.getAdapter().getItemCount() == 17);
    }

    @Test
    public void statusBadgeShowsAgainInAReusedRow() throws Exception {
        // The choir's class has ended (status 2): its row shows no badge.
        reseed(seed -> seed.replace("\"className\": \"合唱团\", \"teacherIds\": [\"1002\"],", "\"className\": \"合唱团\", \"teacherIds\": [\"1002\"], \"status\": 2,"));
        MainActivity main = loginAs("lijun");
        RecyclerView list = main.findViewById(R.id.rv_class);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Steps 0–16 scroll to positions 0…16. Steps 17–33 go back through 33 − step = 16…0, so
        // rows get reused in both directions.
        for (int step = 0; step < 34; step++) {
            list.scrollToPosition(step < 17 ? step : 33 - step);
            idleFor(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Skips rows without `tv_title`, such as the load-more footer.
                if (row.findViewById(R.id.tv_title) == null) continue;
                boolean ended = texts(row).startsWith("合唱团\n");
                // The row's text is the failure message, so a wrong badge names its row.
                assertEquals(texts(row), ended ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_status).getVisibility());
            }
        }
    }

    @Test
    public void failedLoadsNeitherHangNorSkipAPageNorLeaveOldRows() throws Exception {
        MainActivity main = loginAs("lijun");
        RecyclerView list = main.findViewById(R.id.rv_class);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule();
        // Stopping the server makes the page-2 request fail.
        server.stop();
        list.scrollToPosition(14);
        idleFor(100);
        // Page 2 fails: the module is marked failed (the stand-in's status FAIL), not left loading.
        waitFor(() -> ReflectionHelpers.<Integer>getField(more, "status") == 3);
        // Restarts the server on port 18080 with the same seed, so the retry can succeed.
        server = Server.start(18080, Paths.get("stubs/server/seed.json"));
        // Signs in again against the restarted server, blocking until it answers, before the retry
        // is made.
        RetrofitClient.getInstance().getRetrofit().create(MainPageApi.class).goToLoginPassword("lijun", "abc123456", "").blockingFirst();
        // What the footer's retry tap calls: it asks for page 2 again, not page 3.
        ReflectionHelpers.<OnLoadMoreListener>getField(more, "listener").onLoadMore();
        // 15 + 2 rows show that the retry fetched page 2.
        waitFor(() -> list.getAdapter().getItemCount() == 17);

        // A refresh that fails leaves no row of the old list to tap.
        server.stop();
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Lets the failed refresh finish.
        settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        list.getChildAt(0).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The screen opened again without the backend does not stay behind its loading dialog.
        MainActivity again = launch(MainActivity.class, null);
        // The fragment tagged "0" is the class list's. Its loading dialog must be closed after the
        // failed load.
        ProgressDialog loading = ReflectionHelpers.getField(again.getSupportFragmentManager().findFragmentByTag("0"), "progressDialog");
        assertFalse(loading.isShowing());
    }
}
