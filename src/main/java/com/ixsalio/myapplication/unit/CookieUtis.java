/*
 * Loads a saved cookie string into the WebView CookieManager for a URL after clearing session
 * cookies; removeCookie clears every cookie.
 */
package com.ixsalio.myapplication.unit;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ixsalio.module_base.util.SPCacheUtil;

public class CookieUtis {
    public static void synCookies(final Context context, String url, WebView webview) {
        // Null when no cookie has been saved under this key.
        String cookies= SPCacheUtil.getString("cookie_web",null);
        Log.e("zxdzxd", "synCookies: "+(cookies != null) );
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webview,true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Session cookies are cleared first so older session values do not remain next to the
            // restored ones. API 21+ uses removeSessionCookies plus flush; older versions use the
            // legacy sync manager.
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);//设置cookie

    }
    public static void removeCookie(Context context) {
        // On older APIs CookieSyncManager.getInstance fails unless createInstance has been called
        // first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

    }
}
