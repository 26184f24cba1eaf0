/*
 * Tests the password change. From the Mine tab the button stays disabled while any of the three
 * fields is empty. A valid change finishes the screen, and afterwards only the new password logs
 * in. Bad input is refused by local checks for a missing repeat, a mismatch and the 8-20 character
 * letter-and-digit rule. A wrong old password is refused by the server and keeps the screen open.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeCodeActivityTest extends AppTestBase {

    /**
     * Set by each test before submit() is called.
     */
    private ChangeCodeActivity screen;

    /** Types the three fields as a user does (the last one keeps the focus, which Robolectric must be told) and presses the button. */
    private void submit(String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.old_code)).setText(old);
        ((EditText) screen.findViewById(R.id.new_code)).setText(password);
        EditText last = screen.findViewById(R.id.new_password_ok);
        last.setText(again);
        shadowOf(screen).setCurrentFocus(last);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void changeFromMineTabThenOnlyTheNewPasswordWorks() {
        screen = (ChangeCodeActivity) openFromMine(loginAs("wangfang"), R.id.ll_password);
        View button = screen.findViewById(R.id.btn_login);
        assertFalse(button.isEnabled());
        ((EditText) screen.findViewById(R.id.old_code)).setText("abc123456");
        ((EditText) screen.findViewById(R.id.new_code)).setText("newpass123");
        assertFalse(button.isEnabled());
        submit("abc123456", "newpass123", "newpass123");
        assertTrue(button.isEnabled());
        waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        assertFalse(logsIn("wangfang", "abc123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("wangfang", "newpass123"));
    }

    @Test
    public void checksRunBeforeTheServerAndItsRefusalIsShown() {
        loginAs("wangfang");
        screen = launch(ChangeCodeActivity.class, null);
        // Three spaces count as a missing repeat.
        submit("abc123456", "abc12345", "   ");
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        submit("abc123456", "abc12345", "abc12346");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // Eight digits with no letter break the letter-and-digit rule even though the two entries
        // match.
        submit("abc123456", "12345678", "12345678");
        assertEquals("请输入8-20位数字字母组合密码", ShadowToast.getTextOfLatestToast());
        submit("wrong1234", "abc12345", "abc12345");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.old_code)).setText("");
        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());
    }
}
