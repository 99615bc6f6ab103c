/* Stand-in for the Baidu map SDK's BaiduMap (a renderer, not served): keeps status, overlays and listeners. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final MapView mapView;
    private MapStatus status = new MapStatus(new LatLng(30.27, 120.16), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    // Applies the update at once, then reports the finished change.
    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        mapView.requestLayout();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * Unlike the Baidu SDK, which animates the change over time, this stub applies it at once,
     * exactly like setMapStatus.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * The flag is only stored, and this stub draws no location layer, unlike the SDK.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    // A marker's view becomes a clickable child of the MapView; other overlays are only kept.
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay;
        if (options instanceof MarkerOptions) {
            MarkerOptions o = (MarkerOptions) options;
            View view = o.icon.makeView(mapView.getContext());
            final Marker marker = new Marker(o.position, o.extraInfo, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
            });
            mapView.pin(view, o.position, 0);
            overlay = marker;
        } else {
            overlay = new Overlay();
        }
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                mapView.removeView(((Marker) overlay).view);
            }
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.pin(window.view, window.position, window.yOffset);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    void tap(Point point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(point));
        }
    }
}
