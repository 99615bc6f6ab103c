package com.zenvobex.mobile.agms.model;

import java.io.Serializable;

/**
 * 监测因子
 */
public class ModelFactor implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
