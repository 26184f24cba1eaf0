/*
 * Renders an HTML string into a TextView in two passes. The text is shown at once without images.
 * A background thread then downloads each image, scales it to the screen width while keeping its
 * aspect ratio, and posts the finished text back on the UI thread. A failed download is printed,
 * and that image's getter returns null instead of aborting the render.
 */
package com.ixsalio.myapplication.calendarview.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixsalio.module_base.update.utils.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HtmlUtil {
    /**
     * Opens the URL and decodes the stream on the calling thread, so it blocks; it returns null on
     * a malformed URL, on any I/O failure, or when the data cannot be decoded.
     */
    private static Drawable loadDrawable(String imgUrl) {
        URL url = null;
        Drawable drawable = null;
        try {
            url = new URL(imgUrl);
            // 建立连接
            URLConnection conn = url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            // 得到输入流
            try (InputStream is = conn.getInputStream()) {
                // 将网络输入流解码为Drawable
                drawable = Drawable.createFromStream(is, null);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static void setTextFromHtml(final Activity context, String sources,
                                       final TextView textView) {
        // Empty or null HTML, or a missing activity or view, returns silently and leaves the view
        // untouched.
        if (TextUtils.isEmpty(sources) || context == null || textView == null) {
            return;
        }
        // The lock covers only the first setText and starting the thread; the downloads run after
        // it is released.
        synchronized (HtmlUtil.class) {
            //不能在子线程直接刷新UI
            textView.setText(Html.fromHtml(sources));
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    Html.ImageGetter imgGetter = new Html.ImageGetter() {
                        public Drawable getDrawable(String source) {
                            Drawable drawable = loadDrawable(source);
                            if (drawable != null) {
                                // 按照原图的比例进行缩放
                                int drawableHeight = drawable
                                        .getIntrinsicHeight();
                                int drawableWidth = drawable
                                        .getIntrinsicWidth();
                                // Height keeps the ratio with integer math, so a 400x300 image on
                                // a 1080-wide screen gets bounds 1080 by 1080*300/400 = 810.
                                int with = ScreenUtil.getWith(context);
                                drawable.setBounds(0, 0, with, (with
                                        * drawableHeight / drawableWidth));
                            } else if (drawable == null) {
                                drawable = null;
                            }
                            return drawable;
                        }
                    };
                    // fromHtml calls imgGetter for each img tag on this worker thread, so the
                    // images download one after another before the result exists.
                    final CharSequence charSequence = Html.fromHtml(sources,
                            imgGetter, null);
                    // Views may only be touched on the UI thread, so the rebuilt text is posted
                    // back rather than set here.
                    context.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            textView.setText(charSequence);
                        }
                    });
                }
            });
            thread.start();
        }
    }
}
