/*
 * Robolectric tests for the app's update check, both when the main screen starts and from the
 * version screen, plus the download it offers. `publish` reseeds the backend with a different
 * published version and update kind. `offer` finds the newest update dialog still showing.
 * `downloadTarget` binds the real `DownloadService`, so a tap on update actually saves the
 * server's file and starts the install intent. `downloadTarget` must run before the update button
 * is tapped, because the binding only exists after it is registered.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;
import com.king.app.updater.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;


/** The update check at start (MainActivity) and on the version screen, and the download it offers. */
@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Without storage permission the download could not write its target file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Restarts the backend with the seed's published version entry changed. */
    private void publish(String version, int vTips) throws Exception {
        // The replacement matches the seed text exactly. If that text changed, `replace` would
        // leave the seed as it is and the test would run against version 1.0.1 with kind 1.
        reseed(seed -> seed.replace("\"version\": \"1.0.1\", \"vTips\": 1", "\"version\": \"" + version + "\", \"vTips\": " + vTips));
    }

    /** Lets AppUpdater bind the real download service; returns where it saves the file. */
    private File downloadTarget() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Registers the service's binder so the app's `bindService` for `DownloadService` connects
        // to this created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        // Expected save location: `dxb1.0.1.apk` under the app's external `apk` files directory.
        return new File(app.getExternalFilesDir("apk"), "dxb1.0.1.apk");
    }

    /** The latest update offer still showing, or null. */
    private static Dialog offer() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first. Both offer kinds contain `update_one` (the forced one only hides
        // it), so either can be found.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.update_one) != null) return d;
        }
        return null;
    }

    /** Launches the main screen again and waits until its update check has answered. */
    private void relaunchMain() {
        // Clearing the cached newest version first means the wait below only ends on this launch's
        // answer.
        SPCacheUtil.putString(Constant.SharedPrefKey.NEW_VERSION, null);
        launch(MainActivity.class, null);
        waitFor(() -> SPCacheUtil.getString(Constant.SharedPrefKey.NEW_VERSION, null) != null);
    }

    @Test
    public void newerVersionIsOfferedAtStartAndOnTheVersionScreenAndDownloaded() throws Exception {
        MainActivity main = loginAs("wangfang");
        waitFor(() -> offer() != null);
        Dialog offer = offer();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("优化签到流程"));
        // With update kind 1, the first button group (`update_one`) shows and the second is
        // hidden, so the offer can be dismissed.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.update_one).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.update_two).getVisibility());
        offer.findViewById(R.id.button_one).performClick();
        // `button_one` closes the offer without downloading.
        assertFalse(offer.isShowing());

        VersionActivity version = (VersionActivity) openFromMine(main, R.id.ll_version);
        assertEquals("1.0.0", ((TextView) version.findViewById(R.id.text1)).getText().toString());
        assertEquals("1.0.1", ((TextView) version.findViewById(R.id.text3)).getText().toString());
        // `text2` stays hidden because a newer version exists. `sameVersionIsNotOffered` shows its
        // other state.
        assertEquals(View.GONE, version.findViewById(R.id.text2).getVisibility());
        version.findViewById(R.id.btn1).performClick();
        waitFor(() -> offer() != null);
        Dialog again = offer();
        // Must come before the `button_two` tap below so the download service is already bound.
        File apk = downloadTarget();
        again.findViewById(R.id.button_two).performClick();
        // The download service saves the published file and hands it to the installer.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must have the same byte count as the file the server publishes.
        assertEquals(Files.size(Paths.get("stubs/server/files/teacher-1.0.1.apk")), apk.length());
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateAndAsksOncePerLaunch() throws Exception {
        // Update kind 2 is the forced offer: only the second button group shows.
        publish("1.0.1", 2);
        loginAs("wangfang");
        waitFor(() -> offer() != null);
        Dialog offer = offer();
        assertEquals(View.GONE, offer.findViewById(R.id.update_one).getVisibility());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.update_two).getVisibility());
        relaunchMain();
        // Relaunching triggers a fresh check, yet no second offer appears, so the original dialog
        // is still the newest one.
        assertSame(offer, offer());
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // "1.10" against the installed "1.0.0": first parts 1 = 1, then 10 > 0, so it counts as
        // newer and is offered.
        publish("1.10", 1);
        MainActivity main = loginAs("wangfang");
        waitFor(() -> offer() != null);
        VersionActivity version = (VersionActivity) openFromMine(main, R.id.ll_version);
        assertEquals("1.10", ((TextView) version.findViewById(R.id.text3)).getText().toString());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        publish("1.0.0", 1);
        MainActivity main = loginAs("wangfang");
        // Waiting for the answer first makes the null below mean "not offered" rather than "not
        // answered yet".
        waitFor(() -> SPCacheUtil.getString(Constant.SharedPrefKey.NEW_VERSION, null) != null);
        assertNull(offer());
        VersionActivity version = (VersionActivity) openFromMine(main, R.id.ll_version);
        assertEquals(View.VISIBLE, version.findViewById(R.id.text2).getVisibility());
        assertEquals(View.GONE, version.findViewById(R.id.btn1).getVisibility());
    }
}
