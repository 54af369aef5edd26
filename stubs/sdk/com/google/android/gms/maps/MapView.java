/*
 * Stand-in for Google Maps' MapView (a renderer, not rebuilt here): a plain view that holds the
 * camera position the app sets and hands the app its GoogleMap when asked.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(170, 211, 223));
    }

    public MapView(Context context, GoogleMapOptions options) {
        this(context);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once; Maps calls back later, on the main thread, when the map is ready.
        callback.onMapReady(map);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
