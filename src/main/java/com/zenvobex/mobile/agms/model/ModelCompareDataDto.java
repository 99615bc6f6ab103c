/*
 * Three value lists for comparison: current period, same period last year and same period last
 * month. No list is created here, so each getter returns null until filled.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelValue;
import java.util.ArrayList;

/**
 * 同环比数据：当期、去年同期、上月同期
 */
public class ModelCompareDataDto {
    private ArrayList<ModelValue> currData;
    private ArrayList<ModelValue> yearData;
    private ArrayList<ModelValue> monthData;

    public ArrayList<ModelValue> getCurrData() {
        return currData;
    }

    public ArrayList<ModelValue> getYearData() {
        return yearData;
    }

    public ArrayList<ModelValue> getMonthData() {
        return monthData;
    }
}
