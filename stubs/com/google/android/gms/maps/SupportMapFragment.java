/*
 * Draws markers on a plain grid rather than map tiles, and handles no drag or pinch gestures. The
 * real map pans on a drag and zooms on a pinch; here only the + / - buttons change the zoom.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for Google Maps' SupportMapFragment (Play services maps can't run here). Its view draws
 * the GoogleMap it hands to onMapReady: a plain grid, the markers in Web Mercator around the camera
 * target at the current zoom, and + / - zoom buttons when enabled. A tap on the map reports the
 * point under the finger to the map's click listener.
 */
public class SupportMapFragment extends Fragment {

    private MapView mMapView;
    private GoogleMap mMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        if (mMap == null) {
            mMap = new GoogleMap(mMapView);
        } else {
            mMap.setView(mMapView);
        }
        return mMapView;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mMap == null) {
            mMap = new GoogleMap(null);
        }
        // The map is handed over from the main thread's queue, as the real one does.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    private final class MapView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mDownX, mDownY;

        MapView(Context context) {
            super(context);
            setClickable(true);
        }

        private double worldSize() {
            return 256 * Math.pow(2, mMap.zoom) * getResources().getDisplayMetrics().density;
        }

        private double[] project(LatLng p) {
            double siny = Math.sin(Math.toRadians(p.latitude));
            siny = Math.min(Math.max(siny, -0.9999), 0.9999);
            double s = worldSize();
            return new double[]{(p.longitude / 360 + 0.5) * s,
                    (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)) * s};
        }

        private LatLng unproject(float x, float y) {
            double s = worldSize();
            double[] c = project(mMap.cameraTarget);
            double wx = c[0] + x - getWidth() / 2.0;
            double wy = c[1] + y - getHeight() / 2.0;
            double lon = (wx / s - 0.5) * 360;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / s))));
            return new LatLng(lat, lon);
        }

        private boolean inZoomButton(float x, float y, boolean plus) {
            float b = 48 * getResources().getDisplayMetrics().density;
            float top = getHeight() - (plus ? 2 : 1) * b;
            return mMap.getUiSettings().isZoomControlsEnabled()
                    && x >= getWidth() - b && y >= top && y < top + b;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
            mPaint.setColor(Color.rgb(0xC8, 0xC4, 0xB8));
            float step = 64 * getResources().getDisplayMetrics().density;
            for (float x = 0; x < getWidth(); x += step) {
                canvas.drawLine(x, 0, x, getHeight(), mPaint);
            }
            for (float y = 0; y < getHeight(); y += step) {
                canvas.drawLine(0, y, getWidth(), y, mPaint);
            }
            double[] c = project(mMap.cameraTarget);
            float r = 10 * getResources().getDisplayMetrics().density;
            mPaint.setColor(Color.rgb(0xD0, 0x20, 0x20));
            for (Marker marker : mMap.markers) {
                double[] p = project(marker.getPosition());
                canvas.drawCircle((float) (p[0] - c[0] + getWidth() / 2.0),
                        (float) (p[1] - c[1] + getHeight() / 2.0), r, mPaint);
            }
            if (mMap.getUiSettings().isZoomControlsEnabled()) {
                float b = 48 * getResources().getDisplayMetrics().density;
                mPaint.setColor(Color.WHITE);
                canvas.drawRect(getWidth() - b, getHeight() - 2 * b, getWidth(), getHeight(), mPaint);
                mPaint.setColor(Color.BLACK);
                mPaint.setTextSize(b / 2);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("+", getWidth() - b / 2, getHeight() - 1.3f * b, mPaint);
                canvas.drawText("-", getWidth() - b / 2, getHeight() - 0.3f * b, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A finger that moves between down and up is still judged at its down point. A drag
            // therefore acts as a tap where it started, whereas the real map would pan.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
                mDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (inZoomButton(mDownX, mDownY, true)) {
                    mMap.zoomBy(1);
                } else if (inZoomButton(mDownX, mDownY, false)) {
                    mMap.zoomBy(-1);
                } else {
                    // A tap over a marker also goes to mMap.click here, while the real map hands
                    // marker taps to its OnMarkerClickListener.
                    mMap.click(unproject(mDownX, mDownY));
                }
            }
            return true;
        }

        @Override
        public boolean performClick() {
            super.performClick();
            mMap.click(unproject(getWidth() / 2f, getHeight() / 2f));
            return true;
        }
    }
}
