/*
 * Draws up to three value series as coloured lines over alternating horizontal bands, with time
 * labels along the bottom. setData stores the series and zeroes mHeight. The next onDraw then runs
 * initValue once, which sizes the bands, splits the width into one slot per x value, takes labels
 * from the longest series and maps every value to a y pixel. The drawing steps only read the
 * arrays built there, so they must not run before it. The value scale comes from the static
 * SiteDetailLineView.yData list, which is shared with that class.
 */
package com.zenvobex.mobile.agms.activity.list.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.ArrayList;

public class SiteDetailLineChartView extends View {

    private int mWidth;
    private int mHeight;
    private Paint linePaint, linePaint2, linePaint3;
    private Paint textPaint;
    private Paint barPaint;
    /**
     * Pixel margins above the first band and below the last; the x labels are drawn inside the
     * bottom margin.
     */
    private int marginTop = 10;
    private int marginBottom = 60;
    private int yaverage = 5;                          //y轴需要显示的个数
    private int lengthX = 0;                   //x轴宽度
    private int[] valueY;
    private int[] valueX;
    private String[] xData;
    private float[] currDataY;
    private float[] yearDataY;
    private float[] mouthDataY;
    private ArrayList<ModelValue> currData = new ArrayList<>();
    private ArrayList<ModelValue> yearData = new ArrayList<>();
    private ArrayList<ModelValue> mouthData = new ArrayList<>();

    public SiteDetailLineChartView(Context context) {
        super(context);
        init();
    }

    public SiteDetailLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = ScreenUtil.getDensity();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        textPaint.setColor(Color.parseColor("#FFFFFF"));
        // Text size follows screen density, so labels scale with the display, while the line
        // strokes below stay at 6 raw pixels.
        textPaint.setTextSize(density * 8);
        textPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#FFC107"));
        linePaint.setStrokeWidth(6);
        linePaint2 = new Paint();
        linePaint2.setAntiAlias(true);
        linePaint2.setColor(Color.parseColor("#36FFFB"));
        linePaint2.setStrokeWidth(6);
        linePaint3 = new Paint();
        linePaint3.setAntiAlias(true);
        linePaint3.setColor(Color.parseColor("#B3DBFB"));
        linePaint3.setStrokeWidth(6);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mHeight is 0 until the first draw and again after every setData, so the layout is
        // computed once per data set, not on every frame.
        if (mHeight == 0)
            initValue();

        drawChart(canvas);

    }

    private void drawChart(Canvas canvas) {
        drawYLine(canvas);
        drawXDate(canvas);
        drawPoint(canvas);


    }

    /**
     * Each value sits at the centre of its x slot, the last one too. A value of -1 has no position,
     * so it and any segment touching it are skipped, leaving a gap. i+2 never exceeds the series
     * length, which is at most xNum, the last index of valueX.
     */
    private void drawPoint(Canvas canvas) {
        for (int i = 0; i < currDataY.length; i++) {
            if (i + 1 < currDataY.length && currDataY[i] != -1 && currDataY[i + 1] != -1) {
                canvas.drawLine((valueX[i] + valueX[i + 1]) / 2, currDataY[i], (valueX[i + 1] + valueX[i + 2]) / 2, currDataY[i + 1], linePaint);
            }
            if (currDataY[i] != -1) {
                // With the paint's default cap this draws a 6-pixel square, so a value shows even
                // when both its neighbours are -1.
                canvas.drawPoint((valueX[i] + valueX[i + 1]) / 2, currDataY[i], linePaint);
            }
        }

        for (int i = 0; i < yearDataY.length; i++) {
            if (i + 1 < yearDataY.length && yearDataY[i] != -1 && yearDataY[i + 1] != -1) {
                canvas.drawLine((valueX[i] + valueX[i + 1]) / 2, yearDataY[i], (valueX[i + 1] + valueX[i + 2]) / 2, yearDataY[i + 1], linePaint2);
            }
            if (yearDataY[i] != -1) {
                canvas.drawPoint((valueX[i] + valueX[i + 1]) / 2, yearDataY[i], linePaint2);
            }
        }

        for (int i = 0; i < mouthDataY.length; i++) {
            if (i + 1 < mouthDataY.length && mouthDataY[i] != -1 && mouthDataY[i + 1] != -1) {
                canvas.drawLine((valueX[i] + valueX[i + 1]) / 2, mouthDataY[i], (valueX[i + 1] + valueX[i + 2]) / 2, mouthDataY[i + 1], linePaint3);
            }
            if (mouthDataY[i] != -1) {
                canvas.drawPoint((valueX[i] + valueX[i + 1]) / 2, mouthDataY[i], linePaint3);
            }
        }
    }

    private void drawXDate(Canvas canvas) {
        // Above 17 labels only every (number+1)th one is drawn: with 40 labels number is 2, so
        // indexes 0, 3, and so on up to 39 are drawn, 14 labels in all.
        int number = (xData.length / 17);
        for (int i = 0; i < xData.length; i++) {
            if (xData.length <= 17) {
                // Each label is centred on its slot, on a baseline 3 dp below the middle of the
                // bottom margin.
                canvas.drawText(xData[i], (valueX[i] + valueX[i + 1]) / 2, mHeight - marginBottom / 2 + ScreenUtil.dip2px(3.0f), textPaint);
            } else if (i % (number + 1) == 0) {
                canvas.drawText(xData[i], (valueX[i] + valueX[i + 1]) / 2, mHeight - marginBottom / 2 + ScreenUtil.dip2px(3.0f), textPaint);
            }
        }
    }

    private void drawYLine(Canvas canvas) {
        if (valueY == null || valueY.length == 0) {
            return;
        }
        for (int i = 0; i < valueY.length - 1; i++) {
            // Even bands get a faint white fill and odd ones none, giving stripes. The alpha is
            // set on the shared barPaint on each pass, so the closing line sets its own.
            if (i % 2 == 0)
                barPaint.setAlpha(0x29);
            else
                barPaint.setAlpha(0);
            canvas.drawRect(0, valueY[i], mWidth, valueY[i + 1], barPaint);
        }
        barPaint.setAlpha(0x80);
        // The bottom boundary, the last entry of valueY, gets a stronger white rule.
        canvas.drawLine(0, valueY[valueY.length - 1], mWidth, valueY[valueY.length - 1], barPaint);
    }

    /**
     * Pixel height of one band. getDataValue reads it, so initValue must set it before calling
     * that method.
     */
    int itemHeight;

    private void initValue() {
        // 获取画布宽高
        mWidth = getWidth();
        mHeight = getHeight();

        // 设置Y轴显示
        itemHeight = (mHeight - marginBottom - marginTop) / yaverage;
        valueY = new int[yaverage + 1];
        for (int i = 0; i < valueY.length; i++) {
            valueY[i] = marginTop + itemHeight * (i);
        }

        //x轴数据源
        int currDataSize = currData.size();
        int yearDataSize = yearData.size();
        int mouthDataSize = mouthData.size();
        // The longest series sets the slot count and supplies the labels. On a tie, current wins
        // over year, and year wins over month.
        int xNum = Math.max(mouthDataSize, Math.max(yearDataSize, currDataSize));
        xData = new String[xNum];
        if (xNum == currDataSize) {
            for (int i = 0; i < currData.size(); i++) {
                xData[i] = currData.get(i).getTime();
            }
        } else if (xNum == yearDataSize) {
            for (int i = 0; i < yearData.size(); i++) {
                xData[i] = yearData.get(i).getTime();
            }
        } else {
            for (int i = 0; i < mouthData.size(); i++) {
                xData[i] = mouthData.get(i).getTime();
            }
        }
        //设置X轴的个数
        valueX = new int[xNum + 1];
        // With no data xNum is 0, lengthX keeps its earlier value and valueX holds one entry, so
        // no points or labels are drawn and only the bands appear.
        if (xNum != 0) {
            // Slots are whole pixels: 1000 pixels over 12 values gives 83 each, so the centre of
            // slot 0 is at 41 and 4 pixels remain unused on the right.
            lengthX = mWidth / xNum;
        }
        for (int i = 0; i < valueX.length; i++) {
            valueX[i] = lengthX * i;
        }

        //设置数据
        getDataValue();


    }

    private void getDataValue() {
        // yData is read as ascending bounds, one per band edge. Points line up with the bands only
        // when it holds yaverage+1 entries.
        ArrayList<String> yData = SiteDetailLineView.yData;
        currDataY = new float[currData.size()];
        for (int i = 0; i < currData.size(); i++) {
            float value = NumberUtil.parseDouble(currData.get(i).getValue(), -1d).floatValue();
            // Each y starts at -1, the gap marker, and keeps that value when no interval of yData
            // contains the value.
            currDataY[i] = -1;

            //第一组数据 处理开始
            for (int j = 1; j < yData.size(); j++) {
                float curr = NumberUtil.parseDouble(yData.get(j)).floatValue();
                float last = NumberUtil.parseDouble(yData.get(j - 1)).floatValue();
                if (value >= last && value <= curr) {
                    // Position is linear within the band, with curr at its top. With yData 0, 20
                    // and so on up to 100, itemHeight 50 and marginTop 10, value 30 falls in
                    // [20,40] at j=2, giving 10 + 50*3 + (10/20)*50 = 185. A value on a bound
                    // matches two intervals, and both give the same y.
                    currDataY[i] = marginTop + itemHeight * (yData.size() - 1 - j) + ((curr - value) / (curr - last)) * itemHeight;
                }
            }
            //第一组数据 处理结束


        }
        yearDataY = new float[yearData.size()];
        for (int i = 0; i < yearData.size(); i++) {
            float value = NumberUtil.parseDouble(yearData.get(i).getValue(), -1d).floatValue();
            yearDataY[i] = -1;
            for (int j = 1; j < yData.size(); j++) {
                float curr = NumberUtil.parseDouble(yData.get(j)).floatValue();
                float last = NumberUtil.parseDouble(yData.get(j - 1)).floatValue();
                if (value >= last && value <= curr) {
                    yearDataY[i] = marginTop + itemHeight * (yData.size() - 1 - j) + ((curr - value) / (curr - last)) * itemHeight;
                }
            }
        }

        mouthDataY = new float[mouthData.size()];
        for (int i = 0; i < mouthData.size(); i++) {
            float value = NumberUtil.parseDouble(mouthData.get(i).getValue(), -1d).floatValue();
            mouthDataY[i] = -1;
            for (int j = 1; j < yData.size(); j++) {
                float curr = NumberUtil.parseDouble(yData.get(j)).floatValue();
                float last = NumberUtil.parseDouble(yData.get(j - 1)).floatValue();
                if (value >= last && value <= curr) {
                    mouthDataY[i] = marginTop + itemHeight * (yData.size() - 1 - j) + ((curr - value) / (curr - last)) * itemHeight;
                }
            }
        }
    }

    /**
     * Replaces all three series and forces a full recompute on the next draw. A non-empty list is
     * kept by reference, not copied, and the lists given before are left as they are.
     */
    public void setData(ArrayList<ModelValue> currData, ArrayList<ModelValue> yearData, ArrayList<ModelValue> mouthData) {
        this.mouthData = new ArrayList<>();
        this.currData = new ArrayList<>();
        this.yearData = new ArrayList<>();
        // Zeroing mHeight is what makes the next onDraw call initValue again.
        mWidth = 0;
        mHeight = 0;
        if (!CollectionUtils.isEmpty(currData)) {
            this.currData = currData;
        }
        if (!CollectionUtils.isEmpty(yearData)) {
            this.yearData = yearData;
        }
        if (!CollectionUtils.isEmpty(mouthData)) {
            this.mouthData = mouthData;
        }
        // The derived arrays are rebuilt by initValue before any draw step reads them.
        valueY = null;
        xData = null;
        valueX = null;
        mouthDataY = null;
        yearDataY = null;
        currDataY = null;
        invalidate();
    }
}
