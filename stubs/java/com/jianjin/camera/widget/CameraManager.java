// Stand-in for the jianjin CustomCamera class of the same name: only the members this app calls.
// Holds the flash mode, shown on (and cycled by) the bound flash view; the stand-in device has a
// front and a back camera, so the switch view stays shown.
package com.jianjin.camera.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class CameraManager {
    private static final String[] DEFAULT_FLASH_HINTS = {"自动", "打开", "关闭"};
    private static CameraManager instance;

    private TextView flashView;
    private String[] flashHints = DEFAULT_FLASH_HINTS;
    private int flashMode;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** flashHints: labels of the flash modes (auto, on, off), null for the defaults; flashIcons: their top icons, or null. */
    public void bindOptionMenuView(TextView flashView, View switchView, String[] flashHints, int[] flashIcons) {
        this.flashView = flashView;
        this.flashHints = flashHints != null && flashHints.length > 0 ? flashHints : DEFAULT_FLASH_HINTS;
        flashMode %= this.flashHints.length;
        if (switchView != null) {
            switchView.setVisibility(View.VISIBLE);
        }
        if (flashView != null) {
            flashView.setOnClickListener(v -> {
                flashMode = (flashMode + 1) % this.flashHints.length;
                showFlash(flashIcons);
            });
            showFlash(flashIcons);
        }
    }

    public void unbindView() {
        if (flashView != null) {
            flashView.setOnClickListener(null);
        }
        flashView = null;
    }

    private void showFlash(int[] flashIcons) {
        flashView.setText(flashHints[flashMode]);
        if (flashIcons != null && flashMode < flashIcons.length) {
            flashView.setCompoundDrawablesWithIntrinsicBounds(0, flashIcons[flashMode], 0, 0);
        }
    }
}
