/*
 * Exercises both modes of the screen that adds another account to the logged-in teacher: a phone
 * number with an SMS code, and a login name with a password. A successful bind finishes the
 * screen, and the account list opened afterwards grows to three rows. Bad or missing input shows a
 * toast and keeps the screen open. The code typed in is the last one the test server recorded for
 * that phone.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddOtherAccountActivityTest extends AppTestBase {

    @Test
    public void bindsByPhoneAndSmsCode() {
        loginAs("wangfang");
        AddOtherAccountActivity add = launch(AddOtherAccountActivity.class, null);
        // Code mode has to be chosen before the phone field is filled.
        add.findViewById(R.id.tv_mode_code).performClick();
        type(add, R.id.ed_phone, "13800000003");
        TextView send = add.findViewById(R.id.tv_get_verification);
        send.performClick();
        // The test waits both for the server to have issued a code and for the send button to be
        // disabled, so that the countdown text can then be checked.
        waitFor(() -> server.lastCode("13800000003") != null && !send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新获取("));
        type(add, R.id.ed_code, server.lastCode("13800000003"));
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);

        // The screen started after the bind holds the account list, which has three rows once the
        // new account is stored.
        RecyclerView rows = next().findViewById(R.id.rv_associated_account);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void refusesAWrongPasswordAndIncompleteInput() {
        loginAs("wangfang");
        AddOtherAccountActivity add = launch(AddOtherAccountActivity.class, null);
        // Empty fields are refused before any request, so the toast is read without waiting.
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先输入账号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_login_name, "zhaomin");
        type(add, R.id.ed_password, "wrong1234");
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        add.findViewById(R.id.tv_mode_code).performClick();
        // A phone number that fails the format check is refused before any code is requested.
        type(add, R.id.ed_phone, "12345678901");
        add.findViewById(R.id.tv_get_verification).performClick();
        assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());
    }

    private static void type(AddOtherAccountActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }
}
