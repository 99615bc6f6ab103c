/*
 * Grid id and display name, with getters only and no setters or constructor.
 */
package com.zenvobex.mobile.agms.model;

/**
 * 网格信息
 */
public class ModelGridInfo {
    private String id;
    private String gridName;

    public String getId() {
        return id;
    }

    public String getGridName() {
        return gridName;
    }
}
