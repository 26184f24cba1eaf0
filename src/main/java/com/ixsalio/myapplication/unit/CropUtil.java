/*
 * Supports camera capture in two steps. createTmpFile makes an empty, uniquely named jpg in
 * app-specific storage. openCamera passes that file to the camera app as its output target and
 * starts it for a result under OpenFileWebChromeClient.REQUEST_FILE_PICKER, so the photo is in
 * that file when the result returns.
 */
package com.ixsalio.myapplication.unit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ixsalio.module_base.BasisApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CropUtil {

    /**
     * 在应用的图片目录（无外部存储时用缓存目录）创建一个临时 jpg 文件
     */
    public static File createTmpFile() {
        Context context = BasisApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to the internal cache directory.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
        try {
            // createTempFile inserts a random part between prefix and suffix, so two calls in the
            // same second still get different files; an IO failure becomes an unchecked exception.
            return File.createTempFile(name, ".jpg", dir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 打开系统相机，照片写入 out；结果以 OpenFileWebChromeClient.REQUEST_FILE_PICKER 返回
     */
    public static void openCamera(Activity activity, File out, boolean frontCamera) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", out);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(out);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, OpenFileWebChromeClient.REQUEST_FILE_PICKER);
    }
}
