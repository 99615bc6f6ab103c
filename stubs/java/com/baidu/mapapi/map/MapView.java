/* Stand-in for the Baidu map SDK's MapView (a renderer, not served): a FrameLayout holding marker and info window views. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private Point tap;   // where the last touch ended, for performClick

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public static void setCustomMapStylePath(String path) {
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    // Adds a view whose bottom centre sits at the position, moved down by yOffset px.
    void pin(View view, LatLng position, int yOffset) {
        detach(view);
        addView(view, new Pin(position, yOffset));
    }

    static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // Like the SDK, a pinned view keeps its own size (measured unconstrained), not the map's.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getLayoutParams() instanceof Pin) {
                getChildAt(i).measure(free, free);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof Pin) {
                Pin pin = (Pin) child.getLayoutParams();
                Point p = projection.toScreenLocation(pin.position);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int l = p.x - w / 2;
                int t = p.y - h + pin.yOffset;
                child.layout(l, t, l + w, t + h);
            }
        }
    }

    // A tap on the background (not on a marker or info window) is a map click at that point.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tap = new Point((int) event.getX(), (int) event.getY());
            performClick();
        }
        return true;
    }

    // Without a touch (a direct call) the tap is at the centre.
    @Override
    public boolean performClick() {
        Point p = tap != null ? tap : new Point(getWidth() / 2, getHeight() / 2);
        tap = null;
        super.performClick();
        map.tap(p);
        return true;
    }

    static class Pin extends FrameLayout.LayoutParams {
        final LatLng position;
        final int yOffset;

        Pin(LatLng position, int yOffset) {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.position = position;
            this.yOffset = yOffset;
        }
    }
}
