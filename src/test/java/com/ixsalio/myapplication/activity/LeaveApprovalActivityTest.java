/*
 * Robolectric tests for the leave-approval detail screen, reached by tapping a row in a class's
 * leave list. openPending opens class 101's list, waits for its five rows and opens one pending
 * request, checking that its action buttons are shown. The list it found stays in a field so a
 * test can later see that row's status change. Approval is checked against the class badge count
 * and the roll call, rejection against its required message, and an unknown request id against the
 * progress dialog being left up.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall h1000dp screen gives the RecyclerViews room to lay out every row at once, which the
 * child-count waits rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LeaveApprovalActivityTest extends AppTestBase {

    /**
     * Set by openPending and read after a decision to check that the list row was reloaded with
     * the new status.
     */
    private RecyclerView list;

    /** Opens the class's leave list and, from it, the named student's pending request. */
    private LeaveApprovalActivity openPending(String name) {
        list = launch(LeaveApprovalItemActivity.class, LeaveApprovalItemActivityTest.requests(101)).findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 5);
        CallNameActivityTest.row(list, name).performClick();
        LeaveApprovalActivity detail = (LeaveApprovalActivity) next();
        // The detail text is loaded asynchronously, so the test waits until the page starts with
        // the title followed by the student's name.
        waitFor(() -> texts(detail.getWindow().getDecorView()).startsWith("请假审批\n" + name + "\n"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btn).getVisibility());
        // A pending request shows the agree and reject buttons and keeps lin1 hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.lin1).getVisibility());
        return detail;
    }

    @Test
    public void approvalLowersThePendingCountAndLocksTheStudentInTheRollCall() {
        loginAs("wangfang");
        TextView badge = launch(ClassDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class).putExtra("id", 101)).findViewById(R.id.red);
        // Class 101 starts with two pending requests on its badge.
        waitFor(() -> "2".equals(badge.getText().toString()));

        LeaveApprovalActivity detail = openPending("张子涵");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("审批人：\n王芳\n请假原因：\n感冒发烧，请假一次\n"));
        detail.findViewById(R.id.btn_agree).performClick();
        // The confirm dialog's own button shares the btn_agree id with the screen's button.
        dialog().findViewById(R.id.btn_agree).performClick();
        waitFor(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("审批意见：已通过\n教师留言：\n"));
        // Once decided, the request no longer offers the action buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());

        // LeaveEvent reloads the list and the class's badge.
        waitFor(() -> "1".equals(badge.getText().toString()));
        waitFor(() -> texts(CallNameActivityTest.row(list, "张子涵")).endsWith("已通过\n"));

        CallNameActivity rollCall = launch(CallNameActivity.class, CallNameActivityTest.rollCall(101, CallNameActivityTest.TODAY));
        RecyclerView students = rollCall.findViewById(R.id.recyclerview);
        // Six students in today's roll call; the counter line must match the given string exactly
        // after the approval.
        waitFor(() -> students.getChildCount() == 6);
        assertEquals("6 4 0 2 0 0", CallNameActivityTest.counters(rollCall));
        CallNameActivityTest.row(students, "张子涵").performClick();
        // The approved student cannot be marked: tapping the row only raises a toast.
        assertEquals("该生已请假", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingRequestLeavesNoSpinner() {
        loginAs("wangfang");
        launch(LeaveApprovalActivity.class, new Intent().putExtra("id", 9999));
        // A request id the server does not know must not leave the loading dialog showing.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void rejectionNeedsAMessage() {
        loginAs("wangfang");
        LeaveApprovalActivity detail = openPending("刘一诺");
        detail.findViewById(R.id.btn_bh).performClick();
        Dialog reject = dialog();
        reject.findViewById(R.id.btn_reject).performClick();
        // An empty message is refused with a toast and the dialog stays open for input.
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(reject.isShowing());

        ((EditText) reject.findViewById(R.id.et_reason)).setText("请按时上课");
        reject.findViewById(R.id.btn_reject).performClick();
        // The saved message appears under the rejected verdict on the detail page.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("审批意见：已驳回\n教师留言：请按时上课\n"));
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts(CallNameActivityTest.row(list, "刘一诺")).endsWith("已驳回\n"));
    }
}
