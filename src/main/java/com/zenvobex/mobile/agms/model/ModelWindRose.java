/*
 * One direction in a wind rose, with how many times it occurred and that share as a percent
 * string.
 */
package com.zenvobex.mobile.agms.model;

/**
 * 风向玫瑰：各风向的次数
 */
public class ModelWindRose {
    private String direction;
    private int count;
    private String percent;

    public String getDirection() {
        return direction;
    }

    public int getCount() {
        return count;
    }

    public String getPercent() {
        return percent;
    }
}
