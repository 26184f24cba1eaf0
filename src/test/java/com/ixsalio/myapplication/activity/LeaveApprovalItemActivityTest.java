/*
 * Robolectric tests for a class's leave-request list. requests builds the intent that opens the
 * list for a class id, and LeaveApprovalActivityTest reuses it. The first test checks the order
 * and status of class 101's five requests. It then checks that an expired request opens nothing
 * and that an approved one opens a read-only detail page. The second test checks that a class with
 * no requests shows only the empty-layout text.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LeaveApprovalItemActivityTest extends AppTestBase {

    /**
     * The id extra carries the class id, not a request id.
     */
    static Intent requests(int classId) {
        return new Intent(RuntimeEnvironment.getApplication(), LeaveApprovalItemActivity.class).putExtra("id", classId);
    }

    @Test
    public void listsTheClassRequestsAndOpensDecidedOnes() {
        loginAs("wangfang");
        LeaveApprovalItemActivity screen = launch(LeaveApprovalItemActivity.class, requests(101));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 5);
        // Newest first: two pending (tomorrow's and today's lesson), approved, rejected, and a pending one whose lesson has passed.
        String all = texts(list);
        // The (?s) flag lets .+ and .* cross line breaks; only the first row's date and time
        // format is checked exactly, the later rows only by name, lesson number and status.
        assertTrue(all, all.matches("(?s)刘一诺\n第32课时 \\(\\d{4}-\\d\\d-\\d\\d 00:00-23:59\\)\n.+ 提交\n待审批\n"
                + "张子涵\n第31课时 .*待审批\n陈思远\n第31课时 .*已通过\n杨梓萱\n第29课时 .*已驳回\n赵浩然\n第28课时 .*已失效\n"));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ; // what the main screen asked for
        CallNameActivityTest.row(list, "赵浩然").performClick();
        // Tapping an expired request starts no activity.
        assertNull(app.getNextStartedActivity());

        CallNameActivityTest.row(list, "陈思远").performClick();
        LeaveApprovalActivity detail = (LeaveApprovalActivity) next();
        View page = detail.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("审批意见：已通过"));
        assertTrue(texts(page).contains("陈思远\n20230103/三年级2班\n少儿编程A班\n少儿编程第31课时\n"));
        assertTrue(texts(page).contains("审批人：\n王芳\n请假原因：\n看牙医\n审批结果\n审批人：王芳\n审批时间："));
        assertTrue(texts(page).contains("教师留言：同意\n"));
        // A decided request shows its verdict and teacher message but hides the action buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void classWithoutRequestsShowsTheEmptyLayout() {
        loginAs("wangfang");
        RecyclerView list = launch(LeaveApprovalItemActivity.class, requests(103)).findViewById(R.id.recyclerView);
        // The whole list's text is just the one empty-layout line.
        waitFor(() -> texts(list).equals("暂无请假记录\n"));
    }
}
