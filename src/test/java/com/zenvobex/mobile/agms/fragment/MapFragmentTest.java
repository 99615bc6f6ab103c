/*
 * Opens the main tab screen on the map tab for a guest with area 330106 (西湖区) and checks the
 * markers drawn from the test server. It covers searching, filtering by site type, value labels on
 * zoom, locating, stopping work on destroy, opening a site's detail from its info window, and
 * reloading after another area is chosen. openMap waits for the two initial markers, so every test
 * starts from that state. markers reads them straight off the MapView's children.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.ServerTest;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapFragmentTest extends ServerTest {
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity activity;
    private View root;
    private MapView mapView;

    @Before
    public void openMap() throws Exception {
        signInGuest();
        ModelAreaBase area = new ModelAreaBase();
        area.setId("330106");
        area.setName("西湖区");
        area.setIsMonitor("GRID");
        MainApplication.setModelAreaBase(area);
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activity = controller.get();
        // The map is the first fragment of the tab activity.
        root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        mapView = root.findViewById(R.id.mapview);
        waitFor(() -> markers().size() == 2);
    }

    /** Marker views on the map, with the text each shows ("" for a plain dot). */
    private List<String> markers() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            // The info window is also added as a child, so it is skipped and never counts as a
            // marker.
            if (child.getId() != R.id.name_info) {
                // Low-zoom markers are plain dots and are recorded as ""; labelled markers are
                // text views showing a value.
                texts.add(child instanceof TextView ? ((TextView) child).getText().toString() : "");
            }
        }
        return texts;
    }

    @Test
    public void showsSearchesFiltersAndZooms() throws Exception {
        assertEquals(Arrays.asList("", ""), markers());

        // Typing narrows the map to the one matching site, and closing the search restores both.
        root.findViewById(R.id.iv_search).performClick();
        ((TextView) root.findViewById(R.id.et_search)).setText("留下");
        waitFor(() -> markers().size() == 1);
        root.findViewById(R.id.iv_close).performClick();
        waitFor(() -> markers().size() == 2);

        // The filter popup is found as the latest popup window, and its site options sit in
        // ll_site.
        root.findViewById(R.id.iv_select).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup sites = pop.getContentView().findViewById(R.id.ll_site);
        sites.getChildAt(0).performClick(); // 全部站点
        pop.getContentView().findViewById(R.id.tv_grid).performClick();
        pop.getContentView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> markers().size() == 4); // 西湖区的 4 个网格微站

        // At zoom 17 every dot becomes a label, and each label must hold a number that parses as
        // non-negative.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        waitFor(() -> !markers().contains(""));
        for (String value : markers()) {
            assertTrue(value, Double.parseDouble(value) >= 0);
        }

        root.findViewById(R.id.iv_location).performClick();
        // Locate recentres on the fix at latitude 30.259 and resets the zoom to 13.
        waitFor(() -> mapView.getMap().getMapStatus().target.latitude == 30.259);
        assertEquals(13f, mapView.getMap().getMapStatus().zoom, 0);
    }

    @Test
    public void leavingRightAfterZoomRefreshAndLocateStopsThem() throws Exception {
        // Zoom, refresh and locate are all started, and the activity is destroyed before any of
        // them completes. The centre must still read 30.2 rather than the fix's 30.259.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        root.findViewById(R.id.iv_refresh).performClick();
        root.findViewById(R.id.iv_location).performClick();
        controller.pause().stop().destroy();
        Thread.sleep(300); // the refresh's answer comes meanwhile; the zoom's redraw is due in 1 s
        // Idling the main looper for two seconds covers the delayed redraw, so any leftover
        // callback would run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(30.2, mapView.getMap().getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void markerWindowOpensSiteDetail() throws Exception {
        // The first child is one of the two dot markers, and the tap goes to its centre in map
        // coordinates.
        View dot = mapView.getChildAt(0);
        int x = (dot.getLeft() + dot.getRight()) / 2, y = (dot.getTop() + dot.getBottom()) / 2;
        touch(x, y);
        assertNotNull(mapView.findViewById(R.id.name_info));
        touch(x + 30, y - 30); // empty map beside the dot
        // A tap on empty map closes the info window, and a second tap on the dot reopens it.
        assertNull(mapView.findViewById(R.id.name_info));
        touch(x, y);
        View window = mapView.findViewById(R.id.name_info);
        String name = ((TextView) window.findViewById(R.id.tv_name)).getText().toString();
        window.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the tapped site's model; its name matches the window's and
        // its value is filled.
        ModelAreaInfoBase model = (ModelAreaInfoBase) intent.getSerializableExtra("model");
        assertEquals(name, model.getName());
        assertTrue(model.getValue().length() > 0);
    }

    private void touch(int x, int y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap the map can recognise.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // a view's click is posted
    }

    @Test
    public void choosingAnAreaRetitlesAndReloadsTheMap() throws Exception {
        root.findViewById(R.id.title_name).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AreaSelectActivity.class.getName(), intent.getComponent().getClassName());
        AreaSelectActivity select = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        ListView lv = select.findViewById(R.id.lv);
        // The area list starts with eight rows, and searching 滨江 narrows it to three; row 1 is
        // 330108, 滨江区.
        waitFor(() -> lv.getCount() == 8);
        ((TextView) select.findViewById(R.id.et_search)).setText("滨江");
        waitFor(() -> lv.getCount() == 3);
        shadowOf(lv).performItemClick(1);
        // Picking the area finishes the selector and stores it as current. It also retitles the
        // map screen, which then reloads markers for the new area.
        assertTrue(select.isFinishing());
        assertEquals("330108", MainApplication.getMonitorId());
        assertEquals("滨江区", ((TextView) root.findViewById(R.id.title_name)).getText().toString());
        waitFor(() -> markers().size() == 1); // 滨江区只有一个国控站
    }
}
