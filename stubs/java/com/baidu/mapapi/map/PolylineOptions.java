/* Stand-in for the Baidu map SDK's PolylineOptions (a renderer, not served): kept, never drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private int width;
    private List<LatLng> points;
    private boolean dottedLine;
    private int color;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    /**
     * Accepts any list, whereas the SDK rejects null or fewer than two points.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
