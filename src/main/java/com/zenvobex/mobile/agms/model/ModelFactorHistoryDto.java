/*
 * History of one factor: its name, its unit and the series of ModelValue points, where the one
 * unit applies to every point in datas.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelValue;
import java.util.List;

/**
 * 因子历史数据
 */
public class ModelFactorHistoryDto {
    private String factor;
    private String unit;
    private List<ModelValue> datas;

    public String getFactor() {
        return factor;
    }

    public String getUnit() {
        return unit;
    }

    public List<ModelValue> getDatas() {
        return datas;
    }
}
