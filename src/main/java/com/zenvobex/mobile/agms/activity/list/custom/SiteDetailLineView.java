/*
 * Draws the y-axis labels for the detail curve. setData finds the largest value across three
 * series, picks a round step so that five steps reach it, stores six labels from 0 upward in the
 * static yData, and requests a redraw that places them bottom to top.
 */
package com.zenvobex.mobile.agms.activity.list.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * 曲线图的 y 轴：yData 为从 0 开始升序的 6 个分段值，与 SiteDetailLineChartView 的分段对齐
 */
public class SiteDetailLineView extends View {
    /**
     * Static, so the latest setData on any instance sets the labels that every instance and any
     * other reader sees.
     */
    public static ArrayList<String> yData = new ArrayList<>();
    private static final int Y_AVERAGE = 5;
    private int marginTop = 10;
    private int marginBottom = 60;
    private Paint textPaint;

    public SiteDetailLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtil.getDensity() * 8);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 由三组数据的最大值得出分段：步长取 1、2、5 乘 10 的整数次幂，使顶端不低于最大值
     */
    public void setData(List<ModelValue> currData, List<ModelValue> yearData, List<ModelValue> mouthData) {
        // Null lists and unparsable values count as 0, so with no usable data max ends up 0.
        double max = Math.max(max(currData), Math.max(max(yearData), max(mouthData)));
        if (max <= 0) {
            // With no positive value the axis falls back to 0 to 5 in steps of 1.
            max = Y_AVERAGE;
        }
        // Worked example: max 37 gives 37/5 = 7.4, log10 about 0.87, floor 0, so the base step is
        // 1. Multipliers 1, 2 and 5 reach 5, 10 and 25, all below 37. Multiplier 10 reaches 50, so
        // step = 10 and the labels run 0 to 50. Multiplier 10 always passes, because the base step
        // is more than a tenth of max/5.
        double step = Math.pow(10, Math.floor(Math.log10(max / Y_AVERAGE)));
        for (double m : new double[]{1, 2, 5, 10}) {
            if (step * m * Y_AVERAGE >= max) {
                step = step * m;
                break;
            }
        }
        yData = new ArrayList<>();
        for (int i = 0; i <= Y_AVERAGE; i++) {
            // Rounding to six significant digits removes floating noise such as
            // 0.30000000000000004 from step*i. stripTrailingZeros plus toPlainString prints "50"
            // rather than "5E+1".
            yData.add(new BigDecimal(step * i).round(new MathContext(6)).stripTrailingZeros().toPlainString());
        }
        invalidate();
    }

    private static double max(List<ModelValue> data) {
        double max = 0;
        if (data != null) {
            for (ModelValue value : data) {
                max = Math.max(max, NumberUtil.parseDouble(value.getValue(), 0d));
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable height between the pixel margins is split into five gaps. Label i is drawn
        // at marginTop + itemHeight*(5-i), so 0 sits at the bottom and the largest label at the
        // top, each on its text baseline.
        int itemHeight = (getHeight() - marginBottom - marginTop) / Y_AVERAGE;
        for (int i = 0; i < yData.size(); i++) {
            canvas.drawText(yData.get(i), getWidth() / 2f, marginTop + itemHeight * (yData.size() - 1 - i), textPaint);
        }
    }
}
