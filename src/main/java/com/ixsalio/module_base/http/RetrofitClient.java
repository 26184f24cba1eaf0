/*
 * On the first getInstance call, builds one OkHttp client and one Retrofit. The client uses the
 * same timeout for connect, read and write, Gson for bodies and RxJava 2 call adapters. Each
 * request passes through TokenInterceptor and then AddCookiesInterceptor. The base URL is read
 * from resources through BasisApplication's context, so getInstance must not run before
 * BasisApplication.onCreate has set it.
 */
package com.ixsalio.module_base.http;

import com.ixsalio.module_base.BasisApplication;
import com.ixsalio.module_base.R;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance, on the base URL from the base_url setting. Every request carries the
 * stored token; AddCookiesInterceptor stores the one a response sets.
 */
public class RetrofitClient {

    /**
     * volatile makes the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constant.HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(Constant.HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(Constant.HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new AddCookiesInterceptor())
                .build();
        // Retrofit rejects a base URL that does not end in '/', so a bad base_url throws here on
        // first use.
        retrofit = new Retrofit.Builder()
                .baseUrl(BasisApplication.getContext().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                // The second check inside the lock stops two racing threads from each building a
                // client.
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Sends the stored token as the cookie "token".
     */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The token is read on every request, so a token stored later applies from the next
            // request without rebuilding the client.
            String token = SPCacheUtil.getString(Constant.COOKIE, null);
            Request.Builder builder = chain.request().newBuilder();
            if (token != null && !token.isEmpty()) {
                // The value is either the bare token or a whole Set-Cookie header.
                int start = token.indexOf("token=");
                // For example, "token=abc; Path=/" gives "abc", while a bare "abc" has no "token="
                // and is used as is.
                if (start >= 0) {
                    token = token.substring(start + "token=".length());
                    int end = token.indexOf(';');
                    if (end >= 0) {
                        token = token.substring(0, end);
                    }
                }
                // header replaces any Cookie header the caller already set on the request.
                builder.header("Cookie", "token=" + token);
            }
            return chain.proceed(builder.build());
        }
    }
}
