/* Stand-in for the Baidu map SDK's Marker (a renderer, not served): a position, extra info and its view. */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final Bundle extraInfo;
    final View view;

    Marker(LatLng position, Bundle extraInfo, View view) {
        this.position = position;
        this.extraInfo = extraInfo;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
