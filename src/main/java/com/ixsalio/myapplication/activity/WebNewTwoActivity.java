package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.picture.PictureSelectorActivity;
import com.ixsalio.myapplication.unit.CookieUtis;
import com.ixsalio.myapplication.unit.OpenFileWebChromeClient;
import com.ixsalio.threehour.tea.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the page of the extra "url" with the session cookie; the page's file inputs are
 * answered with a camera photo or files picked in PictureSelectorActivity.
 */
public class WebNewTwoActivity extends BaseActivity {
    private TextView tvTitle;
    private WebView webView;
    private OpenFileWebChromeClient chromeClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_new;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        chromeClient = new OpenFileWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // The pages take the session as the cookie "token"; CookieUtis reads it under cookie_web,
        // which is filled here from the stored session (bare token or Set-Cookie header).
        String token = SPCacheUtil.getString(Constant.COOKIE, null);
        if (!TextUtils.isEmpty(token)) {
            SPCacheUtil.putString(Constant.COOKIE_WEB, token.contains("token=") ? token : "token=" + token);
            CookieUtis.synCookies(this, url, webView);
        }
        webView.loadUrl(url);
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }

    public void getWebTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The camera answers REQUEST_FILE_PICKER into the client's mCameraFile; the picker answers
     * REQUEST_MUTI_FILE_PICKER with the paths under EXTRA_RESULT. A cancel answers the page with
     * null so its file input is released.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] uris = null;
        if (requestCode == OpenFileWebChromeClient.REQUEST_FILE_PICKER) {
            File file = chromeClient.mCameraFile;
            if (resultCode == RESULT_OK && file != null && file.exists()) {
                uris = new Uri[]{Uri.fromFile(file)};
            }
        } else if (requestCode == OpenFileWebChromeClient.REQUEST_MUTI_FILE_PICKER) {
            ArrayList<String> paths = (resultCode == RESULT_OK && data != null) ? data.getStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT) : null;
            if (paths != null && paths.size() > 0) {
                uris = new Uri[paths.size()];
                for (int i = 0; i < paths.size(); i++) {
                    uris[i] = Uri.fromFile(new File(paths.get(i)));
                }
            }
        } else {
            return;
        }
        if (chromeClient.mFilePathCallbacks != null) {
            chromeClient.mFilePathCallbacks.onReceiveValue(uris);
            chromeClient.mFilePathCallbacks = null;
        }
        if (chromeClient.mFilePathCallback != null) {
            chromeClient.mFilePathCallback.onReceiveValue(uris == null ? null : uris[0]);
            chromeClient.mFilePathCallback = null;
        }
    }
}
