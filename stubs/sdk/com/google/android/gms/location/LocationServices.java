/*
 * Stand-in for Google Play Services location (not served here; location is a device). The fused
 * client reports the fix that the system property "dorrorex.location" gives as
 * "latitude,longitude[,accuracy in metres[,age in seconds]]"; with no such setting there is no fix.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
