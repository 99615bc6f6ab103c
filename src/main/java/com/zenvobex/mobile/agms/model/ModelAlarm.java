/*
 * Read-only list item for an alarm or an event, with getters only, so instances are filled by
 * deserialization or reflection-based parsing rather than by code here.
 */
package com.zenvobex.mobile.agms.model;

import java.io.Serializable;

/**
 * 报警或事件列表项
 */
public class ModelAlarm implements Serializable {
    private String id;
    private String type;    //event / alarm
    private String status;    //undo / doing / done
    private String gridName;    //网格名称
    /**
     * Time stays a plain string; TimeUtil.stringToDateNoSS can drop its seconds for display.
     */
    private String time;    //yyyy-MM-dd HH:mm:ss
    private String content;    //内容

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getGridName() {
        return gridName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
