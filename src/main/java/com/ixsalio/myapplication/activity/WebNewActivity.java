/*
 * Picks one of two sources from the intent: a non-empty url is loaded and the title then follows
 * the page's own title, otherwise the rich text is rendered as HTML and the title comes from the
 * extras.
 */
package com.ixsalio.myapplication.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.threehour.tea.R;

/**
 * Shows the page of the extra "url", or else the HTML of the extra "richText" under the title
 * "name".
 */
public class WebNewActivity extends BaseActivity {
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_new;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // Set only in the url branch, so the fixed name shown for rich text is never
            // overwritten by a page title.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    tvTitle.setText(title);
                }
            });
            webView.loadUrl(url);
        } else {
            tvTitle.setText(getIntent().getStringExtra("name"));
            String richText = getIntent().getStringExtra("richText");
            // With no base URL, relative links and images in the HTML have nothing to resolve
            // against; a missing richText renders an empty page.
            webView.loadDataWithBaseURL(null, richText == null ? "" : richText, "text/html", "utf-8", null);
        }
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }
}
