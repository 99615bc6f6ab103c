/*
 * Carries one type string, fixed at construction, as an EventBus message.
 */
package com.zenvobex.mobile.agms.model;

/**
 * EventBus 消息
 */
public class EModel {
    private String type;

    public EModel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
