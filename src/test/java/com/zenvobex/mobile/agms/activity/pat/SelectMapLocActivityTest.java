/*
 * Exercises the map location picker against the test server after a guest sign-in. The activity
 * shows an address popup for the current fix plus the grid name returned by a lookup. It repeats
 * the lookup whenever the map centre moves, and on confirm it returns the chosen place with its
 * grid. Tests wait on both popup text and lookupsAnswered before moving the map, so a late answer
 * for an earlier position cannot overwrite the one being checked.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.ServerTest;
import com.zenvobex.mobile.network.RetrofitManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SelectMapLocActivityTest extends ServerTest {

    /** What the address popup shows now ("" when none is showing). */
    static String popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that was shown and then dismissed counts as none, so a wait on its text cannot
        // pass on stale content.
        return pop == null || !pop.isShowing() ? "" : ((TextView) pop.getContentView().findViewById(R.id.tv)).getText().toString();
    }

    /**
     * Whether every grid lookup has been answered. The start sends two (the map's move to the fix
     * and the fix itself), so a test waits for both, as a user does, before it moves the map.
     */
    static boolean lookupsAnswered() {
        // The cast assumes the Retrofit instance uses an OkHttpClient as its call factory, and it
        // fails otherwise.
        return ((OkHttpClient) RetrofitManager.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0;
    }

    @Test
    public void showsAddressAndGridFollowsTheMapAndConfirms() throws Exception {
        signInGuest();
        SelectMapLocActivity activity = Robolectric.buildActivity(SelectMapLocActivity.class).setup().get();
        // The address line formats latitude and longitude to five decimals; 30.259, 120.13 is the
        // starting fix.
        waitFor(() -> popup().equals("杭州市西湖区 (30.25900, 120.13000)\n西湖区第一网格") && lookupsAnswered());

        MapView map = activity.findViewById(R.id.mv);
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.2, 120.2)));
        waitFor(() -> popup().equals("杭州市滨江区 (30.20000, 120.20000)\n滨江区第一网格"));

        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.31, 120.16)));
        // At 30.31, 120.16 the lookup finds no grid, so the popup keeps only the address line and
        // a toast reports the missing grid.
        waitFor(() -> popup().equals("杭州市西湖区 (30.31000, 120.16000)"));
        assertEquals("没有获取到网格信息", ShadowToast.getTextOfLatestToast());

        // The locate button recentres on the fix, which brings back the grid line and the fix
        // latitude.
        activity.findViewById(R.id.iv_loc).performClick();
        waitFor(() -> popup().endsWith("\n西湖区第一网格"));
        assertEquals(30.259, map.getMap().getMapStatus().target.latitude, 1e-9);

        activity.findViewById(R.id.tv_right).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("杭州市西湖区 (30.25900, 120.13000)", result.getStringExtra("locName"));
        assertEquals("西湖区第一网格", result.getStringExtra("gridName"));
        assertEquals("g1", result.getStringExtra("gridId"));
        assertEquals(30.259, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.130, result.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void aPointOutsideEveryGridGivesNoGridAndClosingStopsLocating() throws Exception {
        signInGuest();
        ActivityController<SelectMapLocActivity> controller = Robolectric.buildActivity(SelectMapLocActivity.class).setup();
        SelectMapLocActivity activity = controller.get();
        waitFor(() -> popup().endsWith("\n西湖区第一网格") && lookupsAnswered());
        MapView map = activity.findViewById(R.id.mv);
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.31, 120.16)));
        waitFor(() -> popup().equals("杭州市西湖区 (30.31000, 120.16000)"));

        // Confirming right after the locate tap captures the point still in view, which lies
        // outside every grid, so both grid extras are absent.
        activity.findViewById(R.id.iv_loc).performClick();
        activity.findViewById(R.id.tv_right).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertNull(result.getStringExtra("gridName"));
        assertNull(result.getStringExtra("gridId"));
        controller.pause().stop().destroy();
        // The condition is already true, so this wait only gives pending work a chance to run. The
        // centre staying at 30.31 shows that closing dropped the locate request.
        waitFor(() -> true);
        assertEquals(30.31, map.getMap().getMapStatus().target.latitude, 1e-9);
    }
}
