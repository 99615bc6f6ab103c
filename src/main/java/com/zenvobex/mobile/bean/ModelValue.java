/*
 * Serializable record of a time, a value and a text, all strings. It has no setters, so its fields
 * are filled only through deserialization or reflection.
 */
package com.zenvobex.mobile.bean;

import java.io.Serializable;

/**
 * 时间、数值与说明文字
 */
public class ModelValue implements Serializable {
    private String time;
    private String value;
    private String text;

    public String getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
