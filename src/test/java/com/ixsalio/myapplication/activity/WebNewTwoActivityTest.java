/*
 * Robolectric tests for the second web page screen: the login screen's links, the page's file
 * input, and its script dialogs. Each test calls the web view's `onShowFileChooser` directly,
 * passing `answers::add` as the callback. It then taps an entry in the source sheet and answers
 * the resulting picker, camera or permission request. Every answer the page delivers, a URI array
 * or null, is appended to `answers` in order, and the tests check those entries. The `params` and
 * `find` helpers build the chooser request and locate sheet entries by text.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.picture.PictureSelectorActivity;
import com.ixsalio.myapplication.picture.PictureSelectorActivityTest;
import com.ixsalio.myapplication.unit.OpenFileWebChromeClient;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebNewTwoActivityTest extends AppTestBase {
    /**
     * One entry per chooser answer, in delivery order. Null means the page answered with nothing.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    @Test
    public void loginLinksOpenTheirPages() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.btn_user_privacy).performClick();
        WebNewTwoActivity agreement = (WebNewTwoActivity) next();
        WebView web = agreement.findViewById(R.id.web_view);
        // The login links open this screen with a host other than the one `WebNewActivity` loads.
        assertEquals("http://portal.example/serviceAgreement_afterClass_teacher.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户服务协议");
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());

        login.findViewById(R.id.btn_user_protocol).performClick();
        WebView privacy = next().findViewById(R.id.web_view);
        assertEquals("https://portal.example/privacyStatement_afterClass_teacher.html", shadowOf(privacy).getLastLoadedUrl());
    }

    @Test
    public void fileChooserTakesTwoPickedPictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String first = addPicture("first.png");
        String second = addPicture("second.png");
        WebNewTwoActivity page = openPageAndChoose(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "从相册中选择");

        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is asked to allow at most 9 selections.
        assertEquals(9, pick.intent.getIntExtra("max_select_count", 0));
        PictureSelectorActivity selector = launch(PictureSelectorActivity.class, pick.intent);
        for (int i = 0; i < 2; i++) {
            // Ticks the first two cells of the picker, then confirms.
            PictureSelectorActivityTest.cell(selector, i).findViewById(R.id.selector_check).performClick();
        }
        selector.findViewById(R.id.selector_confirm).performClick();
        // Hands the picker's result back to the page, as the system would after the picker
        // finishes.
        shadowOf(page).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // The answer lists both files, the later-added picture first.
        assertArrayEquals(new Uri[]{Uri.fromFile(new File(second)), Uri.fromFile(new File(first))}, answers.get(0));
    }

    @Test
    public void fileChooserTakesTheCameraPhotoOrNothingWhenCancelled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebNewTwoActivity page = openPageAndChoose(WebChromeClient.FileChooserParams.MODE_OPEN, "拍照");
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera answers the chooser with null, so the page can be asked again.
        shadowOf(page).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(0));

        WebView web = page.findViewById(R.id.web_view);
        // A second request on the same page, to check that a photo works after a cancel.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params(WebChromeClient.FileChooserParams.MODE_OPEN));
        dialogText("拍照").performClick();
        camera = shadowOf(page).getNextStartedActivityForResult().intent;
        // The camera writes the photo where it was asked to.
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        // Writes 3 bytes into the file the chooser prepared for the camera, standing in for the
        // camera's write to `EXTRA_OUTPUT`.
        try (OutputStream out = new FileOutputStream(((OpenFileWebChromeClient) shadowOf(web).getWebChromeClient()).mCameraFile)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, answers.get(1).length);
        // The returned URI points to that file, so its length is the 3 bytes written.
        assertEquals(3, new File(answers.get(1)[0].getPath()).length());
    }

    @Test
    public void fileChooserGetsNothingWhenThePermissionsAreDenied() {
        // No permissions are granted in this test, so each choice triggers a request that `deny`
        // refuses.
        deny(openPageAndChoose(WebChromeClient.FileChooserParams.MODE_OPEN, "拍照"));
        deny(openPageAndChoose(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "从相册中选择"));
        // Both refused requests answer with null, one entry each.
        assertEquals(Arrays.asList(null, null), answers);
    }

    @Test
    public void scriptAlertsAndConfirmsGetTheWebViewsOwnDialog() {
        WebNewTwoActivity page = launch(WebNewTwoActivity.class,
                new Intent().putExtra("url", "https://school.example/after-class/upload.html"));
        WebView web = page.findViewById(R.id.web_view);
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        // Returning false tells the web view to show its default alert and confirm dialogs itself.
        assertFalse(client.onJsAlert(web, web.getUrl(), "上传成功", new JsResult(result -> { })));
        assertFalse(client.onJsConfirm(web, web.getUrl(), "确定删除这张图片吗？", new JsResult(result -> { })));
    }

    /** Answers the permission request the page made last as a user who refuses it. */
    private static void deny(Activity page) {
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Builds one denied result for each permission asked, whatever their number.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** Opens a page whose file input asks for files, and picks an entry of the sheet that offers the sources. */
    private WebNewTwoActivity openPageAndChoose(int mode, String entry) {
        WebNewTwoActivity page = launch(WebNewTwoActivity.class,
                new Intent().putExtra("url", "https://school.example/after-class/upload.html"));
        WebView web = page.findViewById(R.id.web_view);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params(mode));
        dialogText(entry).performClick();
        return page;
    }

    private View dialogText(String text) {
        return find(dialog().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Depth-first search. `contentEquals` compares styled text by its characters, and the
        // first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Request for images only, with capture off and no built intent. Only the mode differs between
     * tests.
     */
    private static WebChromeClient.FileChooserParams params(int mode) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return mode; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }
}
