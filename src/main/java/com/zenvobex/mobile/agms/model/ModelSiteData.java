package com.zenvobex.mobile.agms.model;

/**
 * 网格下的站点数据
 */
public class ModelSiteData {
    private String id;
    private String name;
    private String siteTypeId;
    private String siteTypeName;
    private String value;
    private String time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSiteTypeId() {
        return siteTypeId;
    }

    public String getSiteTypeName() {
        return siteTypeName;
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
