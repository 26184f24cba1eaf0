/*
 * Covers the associated-accounts list: binding a second account by password, switching the session
 * to it, and unbinding by swiping a row left to reveal its delete button. It also checks that the
 * account in use cannot be unbound and that the list reloads when the screen returns to the front.
 * Rows are compared as their joined texts. Choices in sheets and dialogs are made by finding the
 * view that carries the wanted text. Before a row is touched, the helpers wait until the adapter
 * count and the laid-out children agree.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.module_base.http.RetrofitClient;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.picture.LeftSlideView;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AssociatedAccountActivityTest extends AppTestBase {

    @Test
    public void bindByPasswordSwitchToItThenUnbindIt() {
        MainActivity main = loginAs("wangfang");
        AssociatedAccountActivity list = (AssociatedAccountActivity) openFromMine(main, R.id.ll_account);
        // Before any bind the teacher has two rows, with the signed-in account first.
        RecyclerView rows = rowsOf(list, 2);
        assertEquals("王芳\n实验小学\nwangfang\n解绑\n", texts(row(rows, 0)));
        list.findViewById(R.id.add_other).performClick();
        // The add button finishes the list screen, so after the bind the list is taken from next()
        // again.
        waitFor(list::isFinishing);

        AddOtherAccountActivity add = (AddOtherAccountActivity) next();
        ((EditText) add.findViewById(R.id.ed_login_name)).setText("zhaomin");
        ((EditText) add.findViewById(R.id.ed_password)).setText("abc123456");
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);

        list = (AssociatedAccountActivity) next();
        rows = rowsOf(list, 3);
        assertEquals("赵敏\n第二实验小学\nzhaomin\n解绑\n", texts(row(rows, 2)));
        // Tapping a row's layout asks in a sheet whether to switch to that account.
        row(rows, 2).findViewById(R.id.layout).performClick();
        sheet("确定切换");
        waitFor(list::isFinishing);
        assertEquals("切换成功！", ShadowToast.getTextOfLatestToast());
        // Switching rewrites the cached user id, name, phone and school to the bound account's
        // values.
        assertEquals("1003", SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, null));
        assertEquals("赵敏", SPCacheUtil.getString(Constant.NAME, null));
        assertEquals("13800000003", SPCacheUtil.getString(Constant.PHONE, null));
        assertEquals(3, SPCacheUtil.getInt(Constant.SharedPrefKey.SCHOOL, 0));

        // In a fresh list for the new session the now signed-in account comes first and the former
        // one second.
        list = launch(AssociatedAccountActivity.class, null);
        rows = rowsOf(list, 2);
        assertEquals("赵敏\n第二实验小学\nzhaomin\n解绑\n", texts(row(rows, 0)));
        swipeLeft(row(rows, 1));
        row(rows, 1).findViewById(R.id.tv_delete).performClick();
        sheet("确定解绑");
        waitFor(() -> "已解绑！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void theSignedInAccountCannotBeUnbound() {
        loginAs("wangfang");
        AssociatedAccountActivity list = launch(AssociatedAccountActivity.class, null);
        RecyclerView rows = rowsOf(list, 2);
        // Row 0 is the signed-in account, the one that may not be unbound.
        LeftSlideView current = (LeftSlideView) row(rows, 0);
        swipeLeft(current);
        current.findViewById(R.id.tv_delete).performClick();
        sheet("确定解绑");
        waitFor(() -> "不能解绑当前登录的账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows.getAdapter().getItemCount());
        // the open menu was closed: a tap on a row asks to switch again
        row(rows, 1).findViewById(R.id.layout).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定要切换该身份吗？"));
    }

    @Test
    public void returningReloadsTheRowsAndAFailedReloadLeavesNoSpinner() {
        loginAs("wangfang");
        // A hand-driven controller lets stop, restart, pause and resume be chained on the same
        // screen instance.
        ActivityController<AssociatedAccountActivity> screen = Robolectric.buildActivity(AssociatedAccountActivity.class).setup();
        AssociatedAccountActivity list = screen.get();
        RecyclerView rows = rowsOf(list, 2);
        screen.pause().stop();
        // The bind is stored straight through the API while the screen is stopped, so the third
        // row can only appear through a reload on resume.
        RetrofitClient.getInstance().getRetrofit().create(MainPageApi.class).saveTeacherBind("1001", "1003").blockingFirst();
        screen.restart().resume();
        rows = rowsOf(list, 3);
        assertEquals("赵敏\n第二实验小学\nzhaomin\n解绑\n", texts(row(rows, 2)));

        // With the server down, a pause and resume triggers a reload that fails; it must show the
        // network toast and leave no loading dialog showing.
        server.stop();
        // Reset so that only a toast from this failed reload can satisfy the wait.
        ShadowToast.reset();
        screen.pause().resume();
        waitFor(() -> "网络连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog() != null && dialog().isShowing());
        // Ends the lifecycle of the screen that was built by hand.
        screen.pause().stop().destroy();
    }

    private RecyclerView rowsOf(AssociatedAccountActivity list, int count) {
        RecyclerView rows = list.findViewById(R.id.rv_associated_account);
        // Both the adapter count and the child count are checked, so the rows are laid out and
        // findViewHolderForAdapterPosition can return them.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
        return rows;
    }

    private static View row(RecyclerView rows, int position) {
        // Only laid-out rows have a view holder, which is why callers get the list through rowsOf
        // first.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void sheet(String item) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the item, ignoring case; the first
        // match is clicked, and with no match get(0) throws IndexOutOfBoundsException.
        dialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Drags the row to the left by its own width, as a finger would. */
    private void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // The drag starts five pixels inside the right edge, halfway down the row.
        float x = row.getWidth() - 5, y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten moves 20 ms apart, each a tenth of x further left, so the last one
            // reaches 0; for a 1000 px row, x is 995 and each step is 99.5 px.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        // The finger lifts at x = 0, 220 ms after the down event; after 300 ms of idling the row
        // must be scrolled open, with scrollX above zero.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 0, y, 0));
        idleFor(300);
        assertTrue(row.getScrollX() > 0);
    }
}
