/*
 * Callbacks for the map page, one per request: site types, factor types and the monitor list, each
 * handed a raw Object to cast.
 */
package com.zenvobex.mobile.agms.network;

import com.zenvobex.mobile.network.BaseNetworkInterface;

/**
 * 地图页面的回调
 */
public interface MapNetInterface extends BaseNetworkInterface {
    void requestSiteType(Object object);

    void requestFactorType(Object object);

    void requestMonitorList(Object object);
}
