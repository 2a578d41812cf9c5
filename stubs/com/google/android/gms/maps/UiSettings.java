package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings: the map view shows + / - zoom buttons when enabled.
 */
public final class UiSettings {
    private final GoogleMap mMap;
    private boolean mZoomControlsEnabled;

    UiSettings(GoogleMap map) {
        mMap = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        mMap.invalidate();
    }

    boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
