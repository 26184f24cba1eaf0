/*
 * Robolectric tests for the password-reset screen, opened either from the login screen's
 * forget-password link or directly. The first test runs a full reset with the code the test server
 * issued. It then checks through two logins that the old password is refused and only the new one
 * works. The second test feeds a series of bad forms and checks which toast each one raises, and
 * that a code the server never issued keeps the screen open.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetCodeActivityTest extends AppTestBase {

    private ForgetCodeActivity screen;

    /**
     * Writes all four fields on every call, so each step sets the whole form and the fields it
     * does not mean to change are written again with the same values.
     */
    private void fill(String phone, String code, String password, String again) {
        ((EditText) screen.findViewById(R.id.ed_userPhoneNumber)).setText(phone);
        ((EditText) screen.findViewById(R.id.etSureVerificationCode)).setText(code);
        ((EditText) screen.findViewById(R.id.ed_UserPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.ed_UserPassword_again)).setText(again);
    }

    @Test
    public void resetFromLoginScreenThenOnlyTheNewPasswordWorks() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.forgetPassword).performClick();
        screen = (ForgetCodeActivity) next();
        View submit = screen.findViewById(R.id.btn_login);
        TextView send = screen.findViewById(R.id.tv_get_verification);
        // Submit starts disabled while the form is empty.
        assertFalse(submit.isEnabled());

        ((EditText) screen.findViewById(R.id.ed_userPhoneNumber)).setText("13800000001");
        send.performClick();
        // Sending the code disables the send link and starts a countdown label; the code is only
        // read back from the server after this has begun.
        waitFor(() -> !send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新获取("));
        fill("13800000001", server.lastCode("13800000001"), "newpass123", "");
        // With the repeat field empty, submit stays disabled even though the other three fields
        // are filled; typing the matching repeat is what enables it.
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.ed_UserPassword_again)).setText("newpass123");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // After the reset the old password gets the wrong-password toast and the new one logs in.
        assertFalse(logsIn("wangfang", "abc123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("wangfang", "newpass123"));
    }

    @Test
    public void submitChecksRuleMatchAndTheServersAnswer() {
        screen = launch(ForgetCodeActivity.class, null);
        View submit = screen.findViewById(R.id.btn_login);
        // A ten-digit phone number is refused before any code is requested.
        fill("1380000000", "123456", "abc12345", "abc12345");
        screen.findViewById(R.id.tv_get_verification).performClick();
        assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());

        // The checks run in order: an all-digit password fails the letters-and-digits rule first,
        // then differing repeats fail. Finally a well-formed form with an unissued code reaches
        // the server, whose wrong-code answer leaves the screen open.
        fill("13800000001", "123456", "12345678", "12345678");
        submit.performClick();
        assertEquals("请输入8-20位数字字母组合密码", ShadowToast.getTextOfLatestToast());
        fill("13800000001", "123456", "abc12345", "abc12346");
        submit.performClick();
        assertEquals("2次密码不一致", ShadowToast.getTextOfLatestToast());
        fill("13800000001", "123456", "abc12345", "abc12345");
        submit.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
