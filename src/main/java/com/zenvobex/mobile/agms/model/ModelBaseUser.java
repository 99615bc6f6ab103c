/*
 * A person with name and user id; the one-argument constructor leaves userId null, which lets the
 * class also serve as a plain name row.
 */
package com.zenvobex.mobile.agms.model;

import java.io.Serializable;

/**
 * 人员，也用作名称与值的一行
 */
public class ModelBaseUser implements Serializable {
    private String name;
    private String userId;

    /**
     * Leaves both fields null.
     */
    public ModelBaseUser() {
    }

    public ModelBaseUser(String name) {
        this.name = name;
    }

    public ModelBaseUser(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
