/* Stand-in for the Baidu search SDK's GeoCodeResult (Baidu's servers, not served): never produced here. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
