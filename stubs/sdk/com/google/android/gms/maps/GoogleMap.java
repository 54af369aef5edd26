/* Stand-in for Google Maps' map (see MapView.java): it keeps the camera position it is moved to. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    private LatLng target;
    private float zoom;

    GoogleMap() {
    }

    /**
     * Empty here; Maps would remove every marker, shape and overlay.
     */
    public void clear() {
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }
}
