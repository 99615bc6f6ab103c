/*
 * Detail of an area or monitoring point: data time, AQI, air quality, primary pollutant and a list
 * of per-factor values, with id and name inherited from ModelBase.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.bean.ModelValue;
import java.util.List;

/**
 * 地区或监测点详情
 */
public class ModelAreaInfoDetail extends ModelBase {
    /**
     * isMonitor is a string flag rather than a boolean, and no accepted values are checked here.
     */
    private String isMonitor;
    private String time;    //数据时间
    private String aqi;
    private String quality;    //空气质量
    private String primaryPollutant;    //首要污染物
    private List<ModelValue> factors;    //各因子的值

    public String getIsMonitor() {
        return isMonitor;
    }

    public String getTime() {
        return time;
    }

    public String getAqi() {
        return aqi;
    }

    public String getQuality() {
        return quality;
    }

    public String getPrimaryPollutant() {
        return primaryPollutant;
    }

    public List<ModelValue> getFactors() {
        return factors;
    }
}
