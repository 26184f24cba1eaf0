/*
 * Robolectric tests for the web page screen. One follows the two links in the splash screen's
 * consent dialog and checks the URL each page loads and the title it takes from the page. The
 * other opens a page with rich text through `JumpUtil` and checks that the HTML and the given
 * title reach the web view.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.util.JumpUtil;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class WebNewActivityTest extends AppTestBase {

    @Test
    public void consentLinksOpenTheirPages() {
        launch(SplashActivity.class, null);
        TextView text = dialog().findViewById(R.id.text_hide);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Span order in the array is not guaranteed. Sorting by start position makes index 0 the
        // first link in the text.
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));

        links[0].onClick(text);
        WebNewActivity agreement = (WebNewActivity) next();
        WebView web = agreement.findViewById(R.id.web_view);
        // Each link loads its own page, the agreement over http and the privacy statement (below)
        // over https.
        assertEquals("http://edu.example/serviceAgreement_afterClass_teacher.html", shadowOf(web).getLastLoadedUrl());
        // Simulates the page reporting its title. The screen copies it into `tv_title`.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户服务协议");
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());

        links[1].onClick(text);
        WebView privacy = next().findViewById(R.id.web_view);
        assertEquals("https://edu.example/privacyStatement_afterClass_teacher.html", shadowOf(privacy).getLastLoadedUrl());
    }

    @Test
    public void richTextShowsUnderItsName() {
        // Opens the screen with HTML content instead of a URL, with "须知" as the title shown above
        // it.
        JumpUtil.startNewWebActivity("<p>课后服务须知</p>", "须知", RuntimeEnvironment.getApplication(), 1);
        WebNewActivity page = (WebNewActivity) next();
        assertEquals("须知", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        // The HTML is handed to `loadDataWithBaseURL` unchanged, as `text/html`.
        assertEquals("<p>课后服务须知</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
    }
}
