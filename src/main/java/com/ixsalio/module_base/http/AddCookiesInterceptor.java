/*
 * OkHttp interceptor that lets the request proceed unchanged, then scans the response's Set-Cookie
 * headers and stores the first value containing token under the cache key cookie. Any exception
 * during that scan is swallowed, so the response is returned either way.
 */
package com.ixsalio.module_base.http;

import com.ixsalio.module_base.util.SPCacheUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    public AddCookiesInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response originalResponse = chain.proceed(chain.request());

        try {
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                // 只保存第一个包含token的cookie
                for (String s : originalResponse.headers("Set-Cookie")) {
                    // This is a plain substring test, so a cookie qualifies if token appears
                    // anywhere in its name, value or attributes.
                    if (s.contains("token")) {
                        SPCacheUtil.putString("cookie", s);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return originalResponse;
    }
}
