/* Stand-in for Play Services' location callback (see LocationServices.java). */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
