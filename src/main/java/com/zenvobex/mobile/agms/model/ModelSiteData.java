/*
 * A site under a grid, with its site type id and name, its value and its time as strings, plus id
 * and name from ModelBase.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 网格下的站点数据
 */
public class ModelSiteData extends ModelBase {
    private String siteTypeId;
    private String siteTypeName;
    private String value;
    private String time;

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
