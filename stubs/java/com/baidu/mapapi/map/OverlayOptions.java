/* Stand-in for the Baidu map SDK's OverlayOptions (a renderer, not served): what to add to the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }
}
