/*
 * Callbacks a view receives about one request: loading starts, loading ends, a result object
 * arrives, or an error message arrives.
 */
package com.zenvobex.mobile.network;

/**
 * 网络请求的视图回调
 */
public interface BaseNetworkInterface {
    void loadding();

    void loaddingFinish();

    void requestSuccess(Object object);

    void requestError(String msg);
}
