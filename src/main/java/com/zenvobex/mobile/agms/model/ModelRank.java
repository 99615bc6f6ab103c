/*
 * One ranked monitoring point: its position as an int, its value and level as strings, with id and
 * name from ModelBase.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 监测点排名
 */
public class ModelRank extends ModelBase {
    private int rank;
    private String value;
    private String level;

    public int getRank() {
        return rank;
    }

    public String getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }
}
