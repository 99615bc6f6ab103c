/*
 * Draws one marker per monitor on a Baidu MapView. updateView wipes the map's overlays, then for
 * each monitor builds a view through markerView, turns it into a bitmap icon at the monitor's
 * latitude and longitude, and stores the monitor itself under key "model" in the marker's extra
 * info. Subclasses change only markerView, while background supplies the level color both marker
 * styles share.
 */
package com.zenvobex.mobile.agms.view.map;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.List;

/**
 * 普通图层：每个监测点一个按等级着色的圆点
 */
public class GraphicsLayerNormal {
    // 等级 1-6 的颜色，其他为灰色
    private static final int[] LEVEL_COLORS = {0xFF00E400, 0xFFFFFF00, 0xFFFF7E00, 0xFFFF0000, 0xFF99004C, 0xFF7E0023};
    protected Context context;
    private List<ModelAreaInfoBase> monitors;
    private MapView mapView;

    public GraphicsLayerNormal(Context context, List<ModelAreaInfoBase> monitors, MapView mapView) {
        this.context = context;
        this.monitors = monitors;
        this.mapView = mapView;
    }

    /**
     * 清除地图上原有的标记后重新绘制
     */
    public void updateView() {
        // clear removes every overlay on the map, not just this layer's markers, so anything else
        // drawn on it must be re-added afterwards.
        mapView.getMap().clear();
        for (ModelAreaInfoBase model : monitors) {
            Bundle bundle = new Bundle();
            // putSerializable accepts the model because ModelAreaInfoBase is Serializable, so the
            // marker carries the whole object and it can be read back under "model".
            bundle.putSerializable("model", model);
            // LatLng takes latitude first; both coordinates arrive as strings and are parsed by
            // NumberUtil.
            LatLng position = new LatLng(NumberUtil.parseDouble(model.getLatitude()),
                    NumberUtil.parseDouble(model.getLongitude()));
            mapView.getMap().addOverlay(new MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.fromView(markerView(model))).extraInfo(bundle));
        }
    }

    protected View markerView(ModelAreaInfoBase model) {
        View view = new View(context);
        // 14 dp converted to pixels; the minimum width and height are what give the bare View its
        // size, since it has no content.
        int size = ScreenUtil.dip2px(14);
        view.setMinimumWidth(size);
        view.setMinimumHeight(size);
        view.setBackground(background(model));
        return view;
    }

    protected GradientDrawable background(ModelAreaInfoBase model) {
        // The level is parsed as a double and then truncated by intValue, so 3.7 gives 3.
        int level = NumberUtil.parseDouble(model.getLevel()).intValue();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Levels 1 to 6 index LEVEL_COLORS at level minus one, e.g. level 2 uses index 1; 0,
        // negatives and anything above 6 take the fallback color.
        drawable.setColor(level >= 1 && level <= LEVEL_COLORS.length ? LEVEL_COLORS[level - 1] : 0xFF9E9E9E);
        // The stroke width is 2 raw pixels, not dp.
        drawable.setStroke(2, 0xFFFFFFFF);
        return drawable;
    }
}
