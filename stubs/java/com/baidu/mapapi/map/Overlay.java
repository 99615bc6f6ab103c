/* Stand-in for the Baidu map SDK's Overlay (a renderer, not served): something added to the map. */
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}
