/*
 * AQI map layer that keeps the drawing loop of GraphicsLayerNormal and swaps only the marker view:
 * each monitor becomes a rounded label showing its value, filled with the same level color as the
 * plain dot.
 */
package com.zenvobex.mobile.agms.view.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;

import java.util.List;

/**
 * AQI 图层：每个监测点一个显示数值的标记
 */
public class GraphicsLayerAqi extends GraphicsLayerNormal {

    public GraphicsLayerAqi(Context context, List<ModelAreaInfoBase> monitors, MapView mapView) {
        super(context, monitors, mapView);
    }

    @Override
    protected View markerView(ModelAreaInfoBase model) {
        TextView view = new TextView(context);
        int padding = ScreenUtil.dip2px(4);
        // Horizontal padding is twice the vertical, 8 dp by 4 dp, giving a wide pill around the
        // number.
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        // An empty value shows as "--" through StringTool.processString.
        view.setText(StringTool.processString(model.getValue(), "--"));
        // Takes the level-colored drawable from the parent and changes its shape from oval to
        // rectangle; background builds a new drawable on each call, so the change touches only
        // this marker.
        GradientDrawable drawable = background(model);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Corner radius equals the horizontal padding, 8 dp in pixels.
        drawable.setCornerRadius(padding * 2);
        view.setBackground(drawable);
        return view;
    }
}
