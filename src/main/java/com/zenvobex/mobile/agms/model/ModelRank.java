package com.zenvobex.mobile.agms.model;

/**
 * 监测点排名
 */
public class ModelRank {
    private int rank;
    private String id;
    private String name;
    private String value;
    private String level;

    public int getRank() {
        return rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }
}
