/*
 * Tests the phone screen in its two modes. Reached from the Mine tab's phone detail with a stored
 * phone, it changes the number. With only the phone typed the confirm button stays disabled, a
 * wrong code is refused by the server, and a right one ends the session so that only the new phone
 * logs in. Launched with no one logged in, it binds a number, and its local checks on the phone
 * format and the empty code run before any request.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
public class BindPhoneActivityTest extends AppTestBase {

    /** Presses the confirm button and, in the dialog that asks, confirms; returns the dialog's question. */
    private String confirm(BindPhoneActivity screen) {
        screen.findViewById(R.id.btn_change).performClick();
        Dialog dialog = dialog();
        String question = ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString();
        dialog.findViewById(R.id.confirm_go).performClick();
        return question;
    }

    @Test
    public void changePhoneRefusesWrongCodeThenLogsOutAndTheNewPhoneIsTheAccounts() {
        BindPhoneDetailActivity detail = (BindPhoneDetailActivity) openFromMine(loginAs("wangfang"), R.id.ll_phone);
        assertEquals("13800000001", ((TextView) detail.findViewById(R.id.phone)).getText().toString());
        detail.findViewById(R.id.btn_change).performClick();
        BindPhoneActivity screen = (BindPhoneActivity) next();
        assertTrue(texts(screen.findViewById(R.id.titleBar)).contains("更换手机号"));
        assertEquals(View.GONE, screen.findViewById(R.id.show).getVisibility());

        EditText phone = screen.findViewById(R.id.phone), code = screen.findViewById(R.id.code);
        TextView send = screen.findViewById(R.id.tv_get_verification);
        phone.setText("13900000009");
        assertFalse(screen.findViewById(R.id.btn_change).isEnabled());
        send.performClick();
        waitFor(() -> !send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新获取("));

        // A code the server did not issue: it is refused and the screen stays open.
        code.setText("0000000");
        assertEquals("是否更换为该手机号？", confirm(screen));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // The code the test server recorded for the new phone.
        code.setText(server.lastCode("13900000009"));
        confirm(screen);
        waitFor(() -> "更换成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change ends the session, so the next screen is the login screen.
        assertEquals(LoginActivity.class, next().getClass());

        // Both logins use the unchanged password, so only the phone number decides whether the
        // login succeeds.
        assertFalse(logsIn("13800000001", "abc123456"));
        assertTrue(logsIn("13900000009", "abc123456"));
    }

    @Test
    public void withoutAStoredPhoneItBindsAndChecksTheNumber() {
        // Nobody is logged in, so no phone is stored and the screen opens in bind mode.
        BindPhoneActivity screen = launch(BindPhoneActivity.class, null);
        assertTrue(texts(screen.findViewById(R.id.titleBar)).contains("绑定手机号"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show).getVisibility());
        ((EditText) screen.findViewById(R.id.phone)).setText("1390000000");
        ((EditText) screen.findViewById(R.id.code)).setText("123456");
        // The ten-digit phone fails the format check while a code is still filled in.
        screen.findViewById(R.id.btn_change).performClick();
        assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.code)).setText(" ");
        ((EditText) screen.findViewById(R.id.phone)).setText("13900000009");
        // A code made of a single space counts as missing.
        screen.findViewById(R.id.btn_change).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
    }
}
