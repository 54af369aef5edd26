/* Stand-in for Google Maps' ready callback (see MapView.java). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
