/*
 * Gives the EasyPhotos picker one shared image loader. getInstance lazily creates the single
 * GlideEngine under the class lock, and loadPhoto has Glide load the URI into the ImageView with a
 * cross-fade.
 */
package com.ixsalio.myapplication.unit;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * EasyPhotos 的图片加载引擎，由 Glide 实现
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }
}
