/*
 * Percentage breakdown in which each ModelValue's text is a name and its value a percentage, with
 * total the sample count behind them.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelValue;
import java.util.List;

/**
 * 占比：text 为名称，value 为百分比
 */
public class ModelFactorPercentDto {
    private int total;    //样本数
    private List<ModelValue> datas;

    public int getTotal() {
        return total;
    }

    public List<ModelValue> getDatas() {
        return datas;
    }
}
