/*
 * Serializable base holding an id and a display name, both strings that stay null until set;
 * subclasses add fields and share this serialization.
 */
package com.zenvobex.mobile.bean;

import java.io.Serializable;

/**
 * 基础数据：id 与名称
 */
public class ModelBase implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
