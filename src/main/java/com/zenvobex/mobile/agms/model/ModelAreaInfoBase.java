/*
 * A monitoring point or area carrying the value of the currently chosen factor and its site type;
 * latitude, longitude and level come from inherited getters.
 */
package com.zenvobex.mobile.agms.model;

/**
 * 监测点或地区，带当前因子的值
 */
public class ModelAreaInfoBase extends ModelAreaBase {
    private String value;    //当前因子的值
    private String siteTypeId;    //站点类型
    private String siteTypeName;

    public String getValue() {
        return value;
    }

    public String getSiteTypeId() {
        return siteTypeId;
    }

    public String getSiteTypeName() {
        return siteTypeName;
    }
}
