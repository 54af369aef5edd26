/* Stand-in for Google Maps' options (see MapView.java). */
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    private boolean liteMode;

    public GoogleMapOptions liteMode(boolean enabled) {
        this.liteMode = enabled;
        return this;
    }

    public boolean getLiteMode() {
        return liteMode;
    }
}
