/* Stand-in for the Baidu map SDK's Projection (a renderer, not served): linear around the centre, 256 * 2^zoom px per 360 degrees. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double pxPerDegree() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    public Point toScreenLocation(LatLng position) {
        LatLng centre = map.getMapStatus().target;
        double scale = pxPerDegree();
        // Uses plain degrees with no Mercator stretch, so screen positions by latitude differ from
        // the SDK's.
        long x = Math.round(map.mapView.getWidth() / 2.0 + (position.longitude - centre.longitude) * scale);
        long y = Math.round(map.mapView.getHeight() / 2.0 - (position.latitude - centre.latitude) * scale);
        return new Point((int) x, (int) y);
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng centre = map.getMapStatus().target;
        double scale = pxPerDegree();
        return new LatLng(centre.latitude - (point.y - map.mapView.getHeight() / 2.0) / scale,
                centre.longitude + (point.x - map.mapView.getWidth() / 2.0) / scale);
    }
}
