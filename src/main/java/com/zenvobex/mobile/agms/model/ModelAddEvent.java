package com.zenvobex.mobile.agms.model;

/**
 * 新增事件
 */
public class ModelAddEvent {
    /**
     * Ids are kept as strings, so no range or format check happens when they are set.
     */
    private String userId;    //上报人id
    private String gridId;    //网格id
    private String address;    //位置
    private String longitude;
    private String latitude;
    private String incidentName;    //事件名称
    private String incidentDescription;    //事件内容
    private String incidentSourceId;    //事件来源
    private String incidentTypeId;    //污染类型
    private String incidentRankId;    //事件等级
    /**
     * Several picture ids share one string joined by commas, e.g. "a1,b2" for two uploads; the
     * setter stores it as given without splitting.
     */
    private String pictureIds;    //图片id，逗号分隔
    /**
     * Department and staff each pair an id with a display name through separate setters, and
     * nothing here keeps a pair in step, so set both together.
     */
    private String departmentId;    //协办部门
    private String departmentName;
    private String departmentUserId;    //协办人员
    private String departmentUserName;

    /**
     * Fields are filled by setters only and there are no getters, so values leave the object only
     * through direct field access.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setIncidentName(String incidentName) {
        this.incidentName = incidentName;
    }

    public void setIncidentDescription(String incidentDescription) {
        this.incidentDescription = incidentDescription;
    }

    public void setIncidentSourceId(String incidentSourceId) {
        this.incidentSourceId = incidentSourceId;
    }

    public void setIncidentTypeId(String incidentTypeId) {
        this.incidentTypeId = incidentTypeId;
    }

    public void setIncidentRankId(String incidentRankId) {
        this.incidentRankId = incidentRankId;
    }

    public void setPictureIds(String pictureIds) {
        this.pictureIds = pictureIds;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDepartmentUserId(String departmentUserId) {
        this.departmentUserId = departmentUserId;
    }

    public void setDepartmentUserName(String departmentUserName) {
        this.departmentUserName = departmentUserName;
    }
}
