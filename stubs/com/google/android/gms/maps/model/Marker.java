package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a marker the map holds and draws.
 */
public final class Marker {
    private final LatLng mPosition;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
