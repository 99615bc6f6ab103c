/* Stand-in for the Baidu map SDK's MapPoi (a renderer, not served): a tapped map POI; never produced here. */
package com.baidu.mapapi.map;

public class MapPoi {
    MapPoi() {
    }
}
