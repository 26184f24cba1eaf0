// Stand-in for the EasyPhotos 3.x entry class of the same name: a small album picker of its own
// (ui.AlbumPickerActivity) that lists the device's images; only the members this app calls.
package com.huantansheng.easyphotos;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.AlbumPickerActivity;

public final class EasyPhotos {
    /** Result extra: the picked photos, an ArrayList of models.album.entity.Photo. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    /** Reads the device's image list in the background, so the album opens with it. */
    public static void preLoad(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(() -> AlbumPickerActivity.loadPhotos(app), "EasyPhotos-preload").start();
    }

    /** An album over the device's images; the camera entry is not offered by this stand-in. */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, imageEngine);
    }
}
