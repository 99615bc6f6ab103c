/*
 * Works in two directions: getters expose the detail of an alarm or event (description, site,
 * handling records, incident fields, reporter, pictures), while setters fill the fields of a
 * handling submission (handler id, alarm or event id, type id, handling content, assisting
 * department and staff). Only id and pictureIds have both a getter and a setter, so an instance
 * loaded for display can be reused for submission with those two carried over. The submission-only
 * fields have no getters here.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.agms.model.event.ModelEventRecord;
import java.util.List;

/**
 * 报警或事件详情，也是处置提交的内容
 */
public class ModelPatInfo {
    private String id;
    private String description;    //报警描述
    private String siteId;    //站点id
    private String siteName;    //站点名称
    /**
     * Handling records in the order received; getRecords hands back this same list, not a copy.
     */
    private List<ModelEventRecord> records;    //处置记录
    private String incidentName;    //事件名称
    private String incidentDescription;    //事件内容
    private String incidentRankName;    //事件等级
    private String incidentTypeName;    //污染类型
    private String address;    //所在位置
    private String commitMan;    //上报人员
    /**
     * Comma-separated picture ids, e.g. "p1,p2"; the setter replaces the whole string, so adding a
     * picture means appending to what getPictureIds returns.
     */
    private String pictureIds;    //图片id，逗号分隔
    private String userId;    //处置人id
    /**
     * alarmId and incidentId are separate fields with separate setters; the class sets either
     * independently.
     */
    private String alarmId;    //报警id
    private String incidentId;    //事件id
    /**
     * typeId is the pollution type id sent on submission, while incidentTypeName is only the name
     * shown for display.
     */
    private String typeId;    //污染类型id
    private String disposalContent;    //处置内容
    /**
     * Department and assisting staff each pair an id with a name, set by separate setters, so both
     * halves of a pair must be set together.
     */
    private String departmentId;    //协办部门
    private String departmentName;
    private String departmentUserId;    //协办人员
    private String departmentUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public List<ModelEventRecord> getRecords() {
        return records;
    }

    public String getIncidentName() {
        return incidentName;
    }

    public String getIncidentDescription() {
        return incidentDescription;
    }

    public String getIncidentRankName() {
        return incidentRankName;
    }

    public String getIncidentTypeName() {
        return incidentTypeName;
    }

    public String getAddress() {
        return address;
    }

    public String getCommitMan() {
        return commitMan;
    }

    public String getPictureIds() {
        return pictureIds;
    }

    public void setPictureIds(String pictureIds) {
        this.pictureIds = pictureIds;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setIncidentId(String incidentId) {
        this.incidentId = incidentId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setDisposalContent(String disposalContent) {
        this.disposalContent = disposalContent;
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
