/*
 * Robolectric tests for signing in by password and by SMS code, and for an expired session sending
 * the user back. The sandbox has no Android keystore, so before each test a JCA provider named
 * AndroidKeyStore is installed. It supplies a KeyStore and an AES KeyGenerator that share one
 * static map of keys by alias, which lets the app's remembered-password encryption run. The
 * password test walks each input refusal, a server error and a remembered login whose password
 * must not sit readable in the default preferences. The SMS test covers phone checks and
 * formatting, the countdown, a wrong code and a restart through the splash screen.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /** The device's keystore, which the Robolectric sandbox lacks: keeps generated AES keys by alias. */
    public static class DeviceKeyStore extends Provider {
        /**
         * Filled only by Generator and read by Store; it is static and never cleared here, so keys
         * stay for the whole JVM across tests and provider instances.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        public DeviceKeyStore() {
            super("AndroidKeyStore", "1", "device keystore");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only a KeyGenParameterSpec is accepted; any other spec fails this cast, and its
            // alias decides where the generated key is filed.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        /**
         * Without a parameter spec there is no alias to file the key under, so both of these inits
         * refuse.
         */
        @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }

        @Override protected void engineInit(int size, SecureRandom random) { throw new UnsupportedOperationException(); }

        /**
         * 32 random bytes make a 256-bit AES key. It is filed under the alias before being
         * returned, so a later KeyStore lookup of that alias gets the same key object.
         */
        @Override protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            DeviceKeyStore.KEYS.put(alias, key);
            return key;
        }
    }

    /**
     * Reads, listing and deletion work on KEYS; certificate lookups always return nothing and
     * every write or store call throws, so keys can only enter through Generator.
     */
    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return DeviceKeyStore.KEYS.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return DeviceKeyStore.KEYS.containsKey(alias); }
        /**
         * Nothing to load: the contents live only in the static map.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(DeviceKeyStore.KEYS.keySet()); }
        @Override public int engineSize() { return DeviceKeyStore.KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return engineContainsAlias(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { DeviceKeyStore.KEYS.remove(alias); }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
    }

    @Before
    public void installKeyStore() {
        // Security.addProvider ignores a provider whose name is already installed, so removing
        // first makes each test's fresh instance the one in use.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String started() {
        // Consumes the next queued started activity and returns its class name; it throws
        // NullPointerException when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void passwordLoginChecksInputShowsServerMessageAndRemembers() {
        LoginActivity login = launch(LoginActivity.class, null);
        EditText password = login.findViewById(R.id.ed_userPassword);
        View button = login.findViewById(R.id.btn_login);
        // Each click stops at the first failed check, in this order: agreement box, then account,
        // then password.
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
        // A rejected password leaves is_login unset.
        assertFalse(SPCacheUtil.getBoolean("is_login", false));

        password.setText("abc123456");
        ((CheckBox) login.findViewById(R.id.im_remember)).setChecked(true);
        button.performClick();
        waitFor(() -> SPCacheUtil.getBoolean("is_login", false));
        assertEquals("登录成功", toast());
        // A successful login stores the session cookie, finishes the login screen and starts
        // MainActivity.
        assertNotNull(SPCacheUtil.getString(Constant.COOKIE, null));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), started());
        // The remembered password is not kept readable in the preferences file.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getAll().toString().contains("abc123456"));

        // Opening the login screen again logs out and fills in the remembered account.
        LoginActivity again = launch(LoginActivity.class, null);
        assertFalse(SPCacheUtil.getBoolean("is_login", false));
        assertEquals("wangfang", ((EditText) again.findViewById(R.id.ed_userNumber)).getText().toString());
        assertEquals("abc123456", ((EditText) again.findViewById(R.id.ed_userPassword)).getText().toString());
        // The remember box comes back checked along with both remembered fields.
        assertTrue(((CheckBox) again.findViewById(R.id.im_remember)).isChecked());
    }

    @Test
    public void smsCodeLoginCountsDownAndSurvivesRestart() {
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, true);
        LoginActivity login = launch(LoginActivity.class, null);
        // Switching to phone login shows the phone form and hides the account form.
        login.findViewById(R.id.loginPhone).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.number).getVisibility());
        ((CheckBox) login.findViewById(R.id.im_agree)).setChecked(true);
        EditText phone = login.findViewById(R.id.ed_userPhoneNumber);
        EditText code = login.findViewById(R.id.ed_userCode);
        TextView send = login.findViewById(R.id.tv_get_verification);

        // A number starting with 12 is refused without a request.
        phone.setText("12800000001");
        send.performClick();
        assertEquals("手机号码错误", toast());
        phone.setText("13800000001");
        // The field regroups eleven digits with spaces into 3-4-4 form, so 13800000001 reads as
        // 138 0000 0001.
        assertEquals("138 0000 0001", phone.getText().toString());
        send.performClick();
        waitFor(() -> !send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新获取("));
        // Idling the looper for 60000 ms runs the whole countdown, after which the link is enabled
        // again with the plain label.
        idleFor(60000);
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());

        // A seven-digit code is still sent, and the server refuses it.
        code.setText("0000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        code.setText(server.lastCode("13800000001"));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> SPCacheUtil.getBoolean("is_login", false));
        assertEquals(MainActivity.class.getName(), started());

        // A new start goes from the splash screen straight to the main screen, still signed in.
        launch(SplashActivity.class, null);
        // The splash screen waits before moving on; 2000 ms covers that delay.
        idleFor(2000);
        Activity main = next();
        assertEquals(MainActivity.class, main.getClass());
        // The user id is filled in once the main screen has loaded the profile with the stored
        // session.
        waitFor(() -> "1001".equals(SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, null)));
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        // Preset state of a signed-in user whose token the server rejects.
        SPCacheUtil.putBoolean("is_login", true);
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, true);
        SPCacheUtil.putString(Constant.COOKIE, "expired-token");
        MainActivity main = launch(MainActivity.class, null);
        // The main screen's request gets a 401, which is shown as a toast and finishes the screen.
        waitFor(() -> "未登录:401".equals(toast()));
        assertTrue(main.isFinishing());
        // Logging out clears the cookie and the login flag but keeps the consent flag.
        assertNull(SPCacheUtil.getString(Constant.COOKIE, null));
        assertFalse(SPCacheUtil.getBoolean("is_login", false));
        assertTrue(SPCacheUtil.getBoolean(Constant.SharedPrefKey.AGREE_HIDE, false));
        // The login screen is opened only after a further delay.
        idleFor(1000);
        assertEquals(LoginActivity.class, next().getClass());
    }
}
