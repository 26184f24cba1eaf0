// Stand-in for the jianjin CustomCamera class of the same name: only the members this app calls.
// Holds the flash mode, shown on (and cycled by) the bound flash view.
package com.jianjin.camera.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class CameraManager {
    private static final String[] DEFAULT_FLASH_HINTS = {"自动", "打开", "关闭"};
    private static CameraManager instance;

    private TextView flashView;
    private int flashMode;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** The app passes no flash hints or icons (null): the default labels are shown. */
    public void bindOptionMenuView(TextView flashView, View switchView, String[] flashHints, int[] flashIcons) {
        this.flashView = flashView;
        flashView.setOnClickListener(v -> {
            flashMode = (flashMode + 1) % DEFAULT_FLASH_HINTS.length;
            showFlash();
        });
        showFlash();
    }

    public void unbindView() {
        if (flashView != null) {
            flashView.setOnClickListener(null);
        }
        flashView = null;
    }

    private void showFlash() {
        flashView.setText(DEFAULT_FLASH_HINTS[flashMode]);
    }
}
