/*
 * Static helpers for starting activities. startActivity retries with a new-task flag if the first
 * start throws. gotoPicturePreview packs a position, an image list and a selection map into a
 * PicturePreviewActivity intent.
 */
package com.ixsalio.myapplication.picture;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Goto {


    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK; a second failure propagates to
            // the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void gotoPicturePreview(Context context, int position, ArrayList<String> imgList, Map<String, Boolean> mSelected) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra(PicturePreviewActivity.PREVIEW_POSITION, position);
        intent.putStringArrayListExtra(PicturePreviewActivity.PREVIEW_LIST, imgList);
        intent.putExtra(PicturePreviewActivity.PREVIEW_MAP, (Serializable) mSelected);
        startActivity(context, intent);
    }

}
