// Stand-in for the EasyPhotos 3.x class of the same name: only the members this app calls.
package com.huantansheng.easyphotos.builder;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.AlbumPickerActivity;

public class AlbumBuilder {
    private final FragmentActivity activity;
    private final ImageEngine imageEngine;
    private int count = 1;

    public AlbumBuilder(FragmentActivity activity, ImageEngine imageEngine) {
        this.activity = activity;
        this.imageEngine = imageEngine;
    }

    /** The most photos that can be picked. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** Opens the album; the result comes back to the activity's onActivityResult. */
    public void start(int requestCode) {
        AlbumPickerActivity.imageEngine = imageEngine;
        activity.startActivityForResult(new Intent(activity, AlbumPickerActivity.class)
                .putExtra(AlbumPickerActivity.EXTRA_COUNT, count), requestCode);
    }
}
