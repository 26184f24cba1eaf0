// Stand-in for the Tencent location SDK type of the same name: only the members this app calls.
package com.tencent.map.geolocation;

/** A reported position. */
public class TencentLocation {
    public static final int ERROR_OK = 0;
    /** No position could be told. */
    public static final int ERROR_UNKNOWN = 404;

    private final double latitude;
    private final double longitude;
    private final String address;

    TencentLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The street address, or null when unknown. */
    public String getAddress() {
        return address;
    }
}
