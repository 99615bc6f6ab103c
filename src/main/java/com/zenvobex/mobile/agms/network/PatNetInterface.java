/*
 * Callbacks receiving event types, the assist list and event levels as raw Objects.
 */
package com.zenvobex.mobile.agms.network;

/**
 * 编辑处置页面的列表回调
 */
public interface PatNetInterface {
    void requestEventType(Object object);

    void requestAssist(Object object);

    void requestEventLevel(Object object);
}
