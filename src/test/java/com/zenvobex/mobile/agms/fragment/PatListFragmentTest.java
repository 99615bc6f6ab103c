/*
 * Checks in Robolectric, against the server reached through the inherited server field, that the
 * main screen's second page lists seven rows with the expected title, time and action text. It
 * then checks that tapping a row starts PatDetailActivity with that row's ModelAlarm, and that an
 * event posted to the server shows up first after a refresh. openList and row are public static so
 * other tests can reuse them, and each polls with waitFor until the adapter count or the view
 * holder is ready.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.ServerTest;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.activity.pat.PatDetailActivity;
import com.zenvobex.mobile.agms.model.ModelAlarm;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PatListFragmentTest extends ServerTest {

    /** The alarm/event list page of a freshly opened main screen, once its rows are shown. */
    public static RecyclerView openList(MainTabActivity activity, int rows) throws Exception {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Assumes the fragment at index 1 of the fragment manager is the one shown on page 1. Its
        // view exists only because the activity was fully set up beforehand.
        RecyclerView rv = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv);
        // Polls until the adapter holds exactly the expected count, since the rows arrive from the
        // server after the page is shown.
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** The row's view, scrolled into sight as a user would. */
    public static View row(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        // A holder exists only once the row is laid out, so scrollToPosition alone is not enough,
        // and the second lookup below relies on this wait.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rv, int position, int id) throws Exception {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersAlarmsAndEventsAndOpensOne() throws Exception {
        signInGuest();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView rv = openList(activity, 7);
        // Rows 0, 2 and 5 cover three different bracketed status prefixes, and the action label
        // differs between row 0 and row 2.
        assertEquals("(未处理)西湖区第一网格", text(rv, 0, R.id.tv_title));
        assertEquals("2025-06-12 10:30", text(rv, 0, R.id.tv_time));
        assertEquals("处理", text(rv, 0, R.id.tv_detail));
        assertEquals("(处理中)西湖区第二网格", text(rv, 2, R.id.tv_title));
        assertEquals("查看", text(rv, 2, R.id.tv_detail));
        assertEquals("(已处理)上城区第一网格", text(rv, 5, R.id.tv_title));

        // Row 1 must start the detail screen carrying that row's model, whose id is a1 in the
        // server's data.
        row(rv, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a1", ((ModelAlarm) intent.getSerializableExtra("model")).getId());

        // Adds an event directly through the server's HTTP endpoint, without going through the
        // app, so the next reload returns one more row.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/agms/web/mobile/add-pollute-event").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"userId\":\"u1\",\"gridId\":\"g2\",\"incidentName\":\"新上报\",\"incidentTypeId\":\"t1\","
                    + "\"incidentRankId\":\"l1\",\"longitude\":\"120.07\",\"latitude\":\"30.27\"}").getBytes("UTF-8"));
        }
        // Reading the response code completes the request, so the event exists before the refresh
        // is posted.
        assertEquals(200, post.getResponseCode());
        // The refreshPatList string event makes the list reload, and the new event is expected at
        // position 0, giving 8 rows.
        EventBus.getDefault().post("refreshPatList");
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        assertEquals("新上报", text(rv, 0, R.id.tv_content));
    }
}
