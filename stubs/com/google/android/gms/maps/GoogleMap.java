package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Stand-in for Google Maps' GoogleMap (Play services maps can't run here). It keeps the markers,
 * the camera (target and zoom, never below the minimum zoom) and the click listener; the view of
 * SupportMapFragment draws it and reports taps.
 */
public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    final ArrayList<Marker> markers = new ArrayList<>();
    LatLng cameraTarget = new LatLng(0, 0);
    float zoom = 2;
    private float mMinZoom = 2;
    private final UiSettings mUiSettings = new UiSettings(this);
    private OnMapClickListener mClickListener;
    private View mView;

    GoogleMap(View view) {
        mView = view;
    }

    void setView(View view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMinZoomPreference(float minZoom) {
        mMinZoom = minZoom;
        zoom = Math.max(zoom, minZoom);
        invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(update.zoom, mMinZoom);
        }
        invalidate();
    }

    /** No animation here: the camera goes to its end state at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    void zoomBy(float amount) {
        zoom = Math.max(mMinZoom, Math.min(21, zoom + amount));
        invalidate();
    }

    void click(LatLng latLng) {
        if (mClickListener != null) {
            mClickListener.onMapClick(latLng);
        }
    }

    void invalidate() {
        if (mView != null) {
            mView.invalidate();
        }
    }
}
