// Stand-in for the Tencent location SDK class of the same name: only the members this app calls.
package com.tencent.map.geolocation;

/** Options of a location request; the app uses the defaults. */
public class TencentLocationRequest {
    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
