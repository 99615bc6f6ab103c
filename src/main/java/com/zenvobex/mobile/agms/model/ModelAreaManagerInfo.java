/*
 * Summary of an area with its manager's name, phone and department, plus counts of monitoring
 * points and grids.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 地区概要及负责人
 */
public class ModelAreaManagerInfo extends ModelBase {
    private String managerName;    //负责人
    private String managerPhone;
    private String departmentName;
    /**
     * The counts are primitive ints, so an absent value reads as 0 rather than null.
     */
    private int siteCount;    //监测点数
    private int gridCount;    //网格数

    public String getManagerName() {
        return managerName;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getSiteCount() {
        return siteCount;
    }

    public int getGridCount() {
        return gridCount;
    }
}
