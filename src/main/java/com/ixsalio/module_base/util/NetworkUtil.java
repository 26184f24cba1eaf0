/*
 * Offers one static check that reports whether any network known to the ConnectivityManager is in
 * the CONNECTED state. The constructor throws, so the class is used only through its static
 * method.
 */
package com.ixsalio.module_base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private NetworkUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 检测网络 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is absent or no entry is connected, the method returns false. The first
        // CONNECTED entry returns true at once.
        if (mgr != null) {
            NetworkInfo[] info = mgr.getAllNetworkInfo();
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
