// Stand-in for the jianjin CustomCamera view of the same name: a device stand-in with no camera.
// It keeps the camera's state (bound, previewing, front/back) and shows it as a plain colour;
// takePicture writes a plain JPEG of that colour into the app's files dir and reports its path.
package com.jianjin.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraContainer extends FrameLayout {
    private static final int BACK_COLOR = Color.parseColor("#5B7083");
    private static final int FRONT_COLOR = Color.parseColor("#8A6D5B");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean previewing;
    private boolean front;

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        showState();
    }

    /** Binds the camera to the activity (needs the camera permission) and starts the preview. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        onOpenCamera();
    }

    public void onOpenCamera() {
        previewing = activity != null;
        showState();
    }

    /** Resumes the preview. */
    public void onStart() {
        onOpenCamera();
    }

    /** Freezes the preview (after a picture, or when the screen pauses). */
    public void onStop() {
        previewing = false;
        showState();
    }

    public void switchCamera() {
        front = !front;
        showState();
    }

    public void releaseCamera() {
        previewing = false;
        activity = null;
        showState();
    }

    /** Writes the current frame as a JPEG file and reports its path on the main thread. */
    public void takePicture(final ISavePicCallback callback) {
        if (!previewing) {
            handler.post(() -> callback.saveFailure("camera is not open"));
            return;
        }
        int width = getWidth() > 0 ? getWidth() : 640;
        int height = getHeight() > 0 ? getHeight() : 480;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(front ? FRONT_COLOR : BACK_COLOR);
        File dir = new File(getContext().getFilesDir(), "camera");
        final File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        String error = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            error = e.getMessage();
        } finally {
            frame.recycle();
        }
        final String failure = error;
        handler.post(() -> {
            if (failure == null) {
                callback.saveComplete(file.getAbsolutePath());
            } else {
                callback.saveFailure(failure);
            }
        });
    }

    private void showState() {
        setBackgroundColor(!previewing ? Color.BLACK : front ? FRONT_COLOR : BACK_COLOR);
    }
}
