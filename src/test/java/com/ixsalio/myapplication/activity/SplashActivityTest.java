/*
 * Robolectric tests for where the splash screen leads. On a first run it shows the consent dialog
 * and starts nothing until the user agrees. Agreeing stores AGREE_HIDE and, after a delay, opens
 * the login form, while cancelling finishes the splash. When consent and is_login are already
 * stored, it opens MainActivity after a delay between 1 and 2 seconds.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunAsksConsentThenOpensLogin() {
        SplashActivity splash = launch(SplashActivity.class, null);
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        // peekNextStartedActivity looks without consuming, so the queue stays as it was; nothing
        // has been started while the dialog is up.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        dialog.findViewById(R.id.btn_agree).performClick();
        // 2000 ms covers the delay before the login screen is started.
        idleFor(2000);
        assertTrue(SPCacheUtil.getBoolean(Constant.SharedPrefKey.AGREE_HIDE, false));
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen opens in account mode with its account field, password field and button
        // shown.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_userNumber).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_userPassword).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void cancelClosesTheApp() {
        SplashActivity splash = launch(SplashActivity.class, null);
        dialog().findViewById(R.id.btn_cancel).performClick();
        // Cancel finishes the splash screen rather than going on.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLoginGoesToMainAfterDelay() {
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, true);
        SPCacheUtil.putBoolean("is_login", true);
        launch(SplashActivity.class, null);
        idleFor(1000);
        // Still nothing started at 1000 ms; peeking leaves the queue untouched, so the later check
        // sees the start made by 2000 ms.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idleFor(1000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
