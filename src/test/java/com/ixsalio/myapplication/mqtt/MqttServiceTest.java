/*
 * Robolectric tests of MqttService with a real MQTT broker on port 1883, started once for the
 * class unless one already listens, and the test server on 18080. Each test logs in, lets the
 * service bind and subscribe, then makes the server send a message: a login of the same account
 * from another device, or a sign-in request for a class. They check what the app shows in
 * response: a dialog leading back to login, the school's sign-in web page holding the session
 * cookie, or a notice for a class outside the group. brokerLog, filled by a reader thread, is how
 * subscribed() tells that the subscription reached the broker.
 */
package com.ixsalio.myapplication.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.activity.LoginActivity;
import com.ixsalio.myapplication.activity.MainActivity;
import com.ixsalio.myapplication.activity.WebNewTwoActivity;
import com.ixsalio.threehour.tea.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest extends AppTestBase {
    /**
     * Set only when this class started the broker, so stopBroker leaves a broker it did not start
     * running.
     */
    private static Process broker;
    /**
     * A StringBuffer because the reader thread appends while the test thread reads and clears it.
     */
    private static final StringBuffer brokerLog = new StringBuffer();

    /** Starts Debian's mosquitto on port 1883 unless a broker already listens there. */
    @BeforeClass
    public static void startBroker() throws Exception {
        if (brokerUp()) return;
        // -v makes the broker log each packet, which subscribed() searches for SUBACK; stderr is
        // merged so one reader sees all the output.
        Process process = new ProcessBuilder("mosquitto", "-v", "-p", "1883").redirectErrorStream(true).start();
        broker = process;
        // Draining the output keeps the process from blocking on a full pipe, and it fills
        // brokerLog.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) brokerLog.append(line).append('\n');
            } catch (IOException ignored) {
                // the broker stopped
            }
        });
        // A daemon thread, so a reader still waiting does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        // Polls the port every 50 ms for up to 10 seconds; the failure message carries what the
        // broker printed.
        long end = System.currentTimeMillis() + 10000;
        while (!brokerUp()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("mosquitto did not start: " + brokerLog);
            Thread.sleep(50);
        }
    }

    @AfterClass
    public static void stopBroker() throws InterruptedException {
        if (broker != null) {
            broker.destroy();
            // Waits up to five seconds for the process to exit.
            broker.waitFor(5, TimeUnit.SECONDS);
            broker = null;
        }
    }

    private static boolean brokerUp() {
        // A successful TCP connect counts as the broker being up; the socket is closed at once.
        try (Socket ignored = new Socket("127.0.0.1", 1883)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void bindRealServices() {
        // Robolectric then creates and binds the app's own service on bindService.
        System.setProperty("robolectric.bindRealServices", "true");
        // Clears the previous test's log, so an old SUBACK cannot end subscribed() early.
        brokerLog.setLength(0);
    }

    @After
    public void disconnect() {
        // A static disconnect, so the next test starts with no client left connected.
        MqttService.disconnect();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Runs the app until the service has subscribed at the broker. */
    private void subscribed() {
        // A broker that is not ours shows no log: give the service a while instead.
        long end = System.currentTimeMillis() + 1500;
        // With this class's broker the wait ends on SUBACK in its log; with any other broker it
        // ends after 1.5 seconds.
        waitFor(() -> broker == null ? System.currentTimeMillis() > end : brokerLog.indexOf("Sending SUBACK") >= 0);
    }

    private void openTimetable(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tl_nav)).getChildAt(1).performClick();
        // Runs the queued main-thread work, so the timetable tab is shown before the server
        // message arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Dialog dialog, String text) {
        return dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static long showing(String text) {
        // Counts only dialogs still showing with the text, so a duplicate dialog makes the count
        // 2.
        return ShadowDialog.getShownDialogs().stream().filter(d -> shows(d, text)).count();
    }

    /** Whether the activity the app started last is the school's sign-in page. */
    private static boolean pageOpened() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // A started intent may lack a component; that case counts as not opened.
        return last != null && last.getComponent() != null && last.getComponent().getClassName().equals(WebNewTwoActivity.class.getName());
    }

    /** The same account logs in with its password on a device with this id. */
    private void loginOn(String macId) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("loginName", "wangfang").add("psw", "abc123456");
        // A null macId leaves the field out of the form.
        if (macId != null) form.add("macId", macId);
        Request request = new Request.Builder().url("http://127.0.0.1:18080/cas-admin/auth/login/forAllUser").post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // "code":1 in the body is the server's success reply.
            assertTrue(response.body().string().contains("\"code\":1"));
        }
    }

    @Test
    public void loginOnAnotherDeviceShowsTheDialogThatLeadsToLogin() throws Exception {
        MainActivity main = loginAs("wangfang");
        // The system lists the service as running while it is bound.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(main, MqttService.class);
        // Registers the service as running with the shadow ActivityManager.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        subscribed();

        String macId = SPCacheUtil.getString(Constant.SharedPrefKey.ANDROID_id, null);
        // The first login uses this device's own id; the second uses the same id with "-pad",
        // which counts as another device.
        loginOn(macId);
        loginOn(macId + "-pad");
        waitFor(() -> showing("其他设备登录") > 0);
        // Only the other device's login was told.
        assertEquals(1, showing("其他设备登录"));
        // One unbound connection means the app unbound the service after the notice.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        // The user id is already cleared while the dialog is showing.
        assertNull(SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, null));

        dialog().findViewById(R.id.button_two).performClick();
        assertEquals(LoginActivity.class, next().getClass());
    }

    @Test
    public void signInRequestInTheSchoolGroupOpensItsPage() throws Exception {
        MainActivity main = loginAs("wangfang");
        openTimetable(main);
        subscribed();
        // Class 101 is in the logged-in teacher's school group, so its request should open the
        // page.
        server.requestSignIn(101);
        waitFor(MqttServiceTest::pageOpened);

        WebNewTwoActivity page = (WebNewTwoActivity) next();
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.endsWith("teacher_signin.html?classId=101"));
        // The web view loads exactly the url in the intent.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The page gets the session.
        assertTrue(CookieManager.getInstance().getCookie(url).contains(SPCacheUtil.getString(Constant.COOKIE, null)));
    }

    @Test
    public void signInRequestOutsideTheGroupShowsTheNotice() throws Exception {
        MainActivity main = loginAs("zhaomin");
        openTimetable(main);
        subscribed();
        // Class 301 is outside this account's group, so a notice dialog shows instead of the page.
        server.requestSignIn(301);
        waitFor(() -> showing("签到组") > 0);
        assertFalse(pageOpened());
    }
}
