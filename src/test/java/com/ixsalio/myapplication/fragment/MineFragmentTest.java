/*
 * Robolectric tests of the profile tab of the main screen. Each test logs in through AppTestBase's
 * loginAs and clicks the third tab of the bottom navigation. It then idles the looper so the
 * fragment tagged "2" is attached before clicking its rows. The first test checks the profile text
 * and that each row starts the expected activity. The second checks that logging out starts the
 * login screen in a fresh task and removes the session keys from SPCacheUtil.
 */
package com.ixsalio.myapplication.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.activity.AssociatedAccountActivity;
import com.ixsalio.myapplication.activity.BindPhoneDetailActivity;
import com.ixsalio.myapplication.activity.ChangeCodeActivity;
import com.ixsalio.myapplication.activity.LoginActivity;
import com.ixsalio.myapplication.activity.MainActivity;
import com.ixsalio.myapplication.activity.VersionActivity;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends AppTestBase {

    @Test
    public void showsTheProfileAndEachRowOpensItsScreen() {
        MainActivity main = loginAs("wangfang");
        // Polls through AppTestBase's waitFor until login has stored a value under Constant.URL;
        // the tab is opened only after that.
        waitFor(() -> SPCacheUtil.getString(Constant.URL, null) != null);
        ((ViewGroup) main.findViewById(R.id.tl_nav)).getChildAt(2).performClick();
        idleFor(100);
        // Tab fragments are found by their index as tag, so "2" is the fragment behind the third
        // tab clicked above.
        View mine = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        // The first three texts of the profile must be the seeded account's name, phone number and
        // school, in that order; startsWith leaves the rest of the screen unchecked.
        assertTrue(texts(mine).startsWith("王芳\n13800000001\n实验小学\n"));

        // rows and screens are parallel arrays: the row at index i must start the activity at
        // index i, so both must keep the same length and order.
        int[] rows = {R.id.ll_phone, R.id.ll_password, R.id.ll_account, R.id.ll_version};
        Class<?>[] screens = {BindPhoneDetailActivity.class, ChangeCodeActivity.class, AssociatedAccountActivity.class, VersionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the recorded intent, so each pass of the loop sees
            // only the activity its own click started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void logOutReturnsToLoginWithTheSessionCleared() {
        MainActivity main = loginAs("wangfang");
        // Confirms that login stored a cookie, so the null check at the end proves that logout
        // removed it.
        assertTrue(SPCacheUtil.getString("cookie", null) != null);
        ((ViewGroup) main.findViewById(R.id.tl_nav)).getChildAt(2).performClick();
        idleFor(100);
        main.findViewById(R.id.ll_logout).performClick();
        // peek leaves the intent queued, so next() below can still launch the activity it names.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Together the two flags make the login screen the only activity of a new task, so back
        // cannot return to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        assertNull(SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, null));
        assertNull(SPCacheUtil.getString("cookie", null));
        assertFalse(SPCacheUtil.getBoolean("is_login", false));
    }
}
