/*
 * One handling record: content, handler, status, time and comma-separated picture ids, all strings
 * with a getter and a setter each, Serializable so a record can be written out whole.
 */
package com.zenvobex.mobile.agms.model.event;

import java.io.Serializable;

/**
 * 处置记录
 */
public class ModelEventRecord implements Serializable {
    private String disposalContent;    //处置内容
    private String disposalMan;    //处置人
    /**
     * Status is free text; the class does not limit it to a set of values.
     */
    private String disposalStatus;    //处置状态
    /**
     * Kept as a string, so no date format is checked when it is set.
     */
    private String disposalTime;    //处置时间
    /**
     * Same comma-separated form as ModelPatInfo pictureIds, e.g. "p1,p2".
     */
    private String pictureIds;    //图片id，逗号分隔

    public String getDisposalContent() {
        return disposalContent;
    }

    public void setDisposalContent(String disposalContent) {
        this.disposalContent = disposalContent;
    }

    public String getDisposalMan() {
        return disposalMan;
    }

    public void setDisposalMan(String disposalMan) {
        this.disposalMan = disposalMan;
    }

    public String getDisposalStatus() {
        return disposalStatus;
    }

    public void setDisposalStatus(String disposalStatus) {
        this.disposalStatus = disposalStatus;
    }

    public String getDisposalTime() {
        return disposalTime;
    }

    public void setDisposalTime(String disposalTime) {
        this.disposalTime = disposalTime;
    }

    public String getPictureIds() {
        return pictureIds;
    }

    public void setPictureIds(String pictureIds) {
        this.pictureIds = pictureIds;
    }
}
