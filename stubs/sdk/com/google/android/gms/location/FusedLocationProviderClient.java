/* Stand-in for Play Services' fused location client (see LocationServices.java). */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FusedLocationProviderClient {
    private final List<LocationCallback> active = new ArrayList<>();

    FusedLocationProviderClient(Context context) {
    }

    /** The fix the "dorrorex.location" setting gives, or null. */
    static Location currentFix() {
        String setting = System.getProperty("dorrorex.location");
        if (setting == null || setting.trim().isEmpty()) return null;
        String[] parts = setting.split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setAccuracy(parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 20f);
        long ageMillis = parts.length > 3 ? Long.parseLong(parts[3].trim()) * 1000 : 0;
        location.setTime(System.currentTimeMillis() - ageMillis);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageMillis * 1_000_000);
        return location;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        synchronized (active) {
            active.add(callback);
        }
        final Location fix = currentFix();
        if (fix == null) return;
        // The request is ignored and one fix is posted once, where Play Services sends fixes
        // repeatedly at the request's interval until removeLocationUpdates.
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (active) {
                    if (!active.contains(callback)) return;
                }
                callback.onLocationResult(new LocationResult(Collections.singletonList(fix)));
            }
        });
    }

    public void removeLocationUpdates(LocationCallback callback) {
        synchronized (active) {
            active.remove(callback);
        }
    }
}
