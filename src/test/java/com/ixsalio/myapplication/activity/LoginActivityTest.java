package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void passwordLoginChecksInputShowsServerMessageAndRemembers() {
        LoginActivity login = launch(LoginActivity.class, null);
        EditText password = login.findViewById(R.id.ed_userPassword);
        View button = login.findViewById(R.id.btn_login);
        button.performClick();
        assertEquals("请同意用户协议和隐私政策", toast());
        ((CheckBox) login.findViewById(R.id.im_agree)).setChecked(true);
        button.performClick();
        assertEquals("请先输入账号", toast());
        ((EditText) login.findViewById(R.id.ed_userNumber)).setText("wangfang");
        button.performClick();
        assertEquals("请先输入密码", toast());

        password.setText("wrong1234");
        button.performClick();
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(SPCacheUtil.getBoolean("is_login", false));

        password.setText("abc123456");
        ((CheckBox) login.findViewById(R.id.im_remember)).setChecked(true);
        button.performClick();
        waitFor(() -> SPCacheUtil.getBoolean("is_login", false));
        assertEquals("登录成功", toast());
        assertNotNull(SPCacheUtil.getString(Constant.COOKIE, null));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), started());

        // Opening the login screen again logs out and fills in the remembered account.
        LoginActivity again = launch(LoginActivity.class, null);
        assertFalse(SPCacheUtil.getBoolean("is_login", false));
        assertEquals("wangfang", ((EditText) again.findViewById(R.id.ed_userNumber)).getText().toString());
        assertEquals("abc123456", ((EditText) again.findViewById(R.id.ed_userPassword)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.im_remember)).isChecked());
    }

    @Test
    public void smsCodeLoginCountsDownAndSurvivesRestart() {
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, true);
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.loginPhone).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.number).getVisibility());
        ((CheckBox) login.findViewById(R.id.im_agree)).setChecked(true);
        EditText phone = login.findViewById(R.id.ed_userPhoneNumber);
        EditText code = login.findViewById(R.id.ed_userCode);
        TextView send = login.findViewById(R.id.tv_get_verification);

        phone.setText("12800000001");
        send.performClick();
        assertEquals("手机号码错误", toast());
        phone.setText("13800000001");
        assertEquals("138 0000 0001", phone.getText().toString());
        send.performClick();
        waitFor(() -> !send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新获取("));
        idleFor(60000);
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());

        code.setText("0000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        code.setText(server.lastCode("13800000001"));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> SPCacheUtil.getBoolean("is_login", false));
        assertEquals(MainActivity.class.getName(), started());

        // A new start goes from the splash screen straight to the main screen, still signed in.
        launch(SplashActivity.class, null);
        idleFor(2000);
        Activity main = next();
        assertEquals(MainActivity.class, main.getClass());
        waitFor(() -> "1001".equals(SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, null)));
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        SPCacheUtil.putBoolean("is_login", true);
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, true);
        SPCacheUtil.putString(Constant.COOKIE, "expired-token");
        MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> "未登录:401".equals(toast()));
        assertTrue(main.isFinishing());
        assertNull(SPCacheUtil.getString(Constant.COOKIE, null));
        assertFalse(SPCacheUtil.getBoolean("is_login", false));
        assertTrue(SPCacheUtil.getBoolean(Constant.SharedPrefKey.AGREE_HIDE, false));
        idleFor(1000);
        assertEquals(LoginActivity.class, next().getClass());
    }
}
