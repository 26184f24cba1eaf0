/*
 * Narrows the requested permissions to those not yet granted, answers at once when none are
 * missing, and otherwise stores the listener in a static field and asks the system with a fixed
 * request code. The result method accepts only that code and clears the field before calling the
 * listener, so each request is answered once. A second request made before the first is answered
 * replaces the stored listener.
 */
package com.ixsalio.module_base.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixsalio.module_base.update.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: permissions already held are answered at once; otherwise the system is
 * asked and the answer comes through onRequestPermissionsResult, which BaseActivity forwards here.
 */
public class PermissionUtil {

    /**
     * Holds the listener of a single outstanding request.
     */
    private static OnPermissionListener pendingListener;

    public static void requestPermission(Activity activity, OnPermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // This includes a call with no permissions at all.
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), Constant.PERMISSION_REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results for other request codes, or with no request pending, are ignored.
        if (requestCode != Constant.PERMISSION_REQUEST_CODE || pendingListener == null) {
            return;
        }
        OnPermissionListener listener = pendingListener;
        pendingListener = null;
        // An empty result means the request was interrupted, which counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Every permission must be granted: results granted and denied give onDenied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    public interface OnPermissionListener {
        void onGranted();

        void onDenied();
    }
}
