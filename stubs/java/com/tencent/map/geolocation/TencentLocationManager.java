// Stand-in for the Tencent location SDK class of the same name: a device and vendor service stand-in
// with no positioning. It reports the position named by the setting string "stub_location"
// ("lat,lng,address"); the system property "stub.location" (same form) overrides it, so tests can
// move the device.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    /** requestSingleFreshLocation result: the user has not agreed to the privacy terms. */
    public static final int ERROR_PRIVACY_NOT_AGREED = 5;

    private static volatile boolean userAgreePrivacy;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    /** The SDK locates only after the user has agreed to its privacy terms. */
    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context.getApplicationContext());
    }

    /**
     * Reports one position to the listener on the looper's thread.
     * Returns 0 when the request is taken, else ERROR_PRIVACY_NOT_AGREED (and nothing is reported).
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        if (!userAgreePrivacy) {
            return ERROR_PRIVACY_NOT_AGREED;
        }
        final TencentLocation location = currentLocation();
        final int error = location.getAddress() == null ? TencentLocation.ERROR_UNKNOWN : TencentLocation.ERROR_OK;
        new Handler(looper).post(
                () -> listener.onLocationChanged(location, error, error == TencentLocation.ERROR_OK ? "" : "no location"));
        return 0;
    }

    private TencentLocation currentLocation() {
        String value = System.getProperty("stub.location");
        if (value == null) {
            int id = context.getResources().getIdentifier("stub_location", "string", context.getPackageName());
            value = id == 0 ? null : context.getString(id);
        }
        String[] parts = value == null ? new String[0] : value.split(",", 3);
        if (parts.length == 3) {
            return new TencentLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), parts[2].trim());
        }
        return new TencentLocation(0, 0, null);
    }
}
