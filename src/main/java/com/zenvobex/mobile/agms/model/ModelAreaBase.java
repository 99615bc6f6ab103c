/*
 * Holds the basic attributes of one area as the server returns them, on top of what ModelBase
 * already carries. It is a plain bean with one getter and setter per field and no logic, so values
 * pass through unchanged. The yes/no flags and the coordinates are all strings, so any parsing or
 * comparison happens in the code that reads them.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * <p>
 * 地区基本信息
 * </p>
 */
public class ModelAreaBase extends ModelBase {
    /**
     * Every flag here is a String rather than a boolean, and nothing in this class checks or
     * converts it; a value that was never set stays null.
     */
    private String isGridSite;      //是否是网格站
    private String level;       //等级
    private String typeAqi;     //AQI类型
    private String hasVoc;      //是否支持voc
    private String isMonitor;   //是否是监测点
    private String isSelect;    //是否选中
    private String longitude;   //经度
    private String latitude;    //纬度

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTypeAqi() {
        return typeAqi;
    }

    public void setTypeAqi(String typeAqi) {
        this.typeAqi = typeAqi;
    }

    public String getHasVoc() {
        return hasVoc;
    }

    public void setHasVoc(String hasVoc) {
        this.hasVoc = hasVoc;
    }

    public String getIsMonitor() {
        return isMonitor;
    }

    public void setIsMonitor(String isMonitor) {
        this.isMonitor = isMonitor;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIsGridSite() {
        return isGridSite;
    }

    public void setIsGridSite(String isGridSite) {
        this.isGridSite = isGridSite;
    }
}
