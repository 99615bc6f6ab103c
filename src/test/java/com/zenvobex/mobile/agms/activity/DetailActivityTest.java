/*
 * Robolectric test of the monitoring-site detail screen against the test server. It opens
 * DetailActivity for one site, waits until 24 current values reach the line chart, and checks the
 * title, summary and factor labels. It then checks that the six y-axis labels are even steps from
 * 0, lays out and draws the chart at 720×560, and compares each point's y with a band formula.
 * Private chart fields are read by reflection. A last draw, using a counting Canvas after the same
 * data is set again, checks the total number of points.
 */
package com.zenvobex.mobile.agms.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.ServerTest;
import com.zenvobex.mobile.agms.activity.list.custom.SiteDetailLineChartView;
import com.zenvobex.mobile.agms.activity.list.custom.SiteDetailLineView;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.bean.ModelValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailActivityTest extends ServerTest {

    /**
     * Looks the field up on SiteDetailLineChartView itself and lifts the access check, so the
     * chart's private fields can be read. A renamed field fails with NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = SiteDetailLineChartView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void showsDetailAndChartOnYDataBands() throws Exception {
        // Makes guest u1 the current user before the activity is built, as a finished sign-in
        // would.
        signInGuest();
        ModelAreaBase site = new ModelAreaBase();
        site.setId("p01");
        site.setName("（国）西湖站");
        site.setIsMonitor("SITE");
        // The site travels as the "model" extra of the starting intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("model", site);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        SiteDetailLineChartView chart = activity.findViewById(R.id.chart_view);
        // Values come back on network threads, so waitFor runs the main looper until the chart's
        // currData list has 24 entries.
        waitFor(() -> ((List<?>) field(chart, "currData")).size() == 24);
        assertEquals("（国）西湖站", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_detail)).getText().toString().startsWith("AQI "));
        assertEquals("PM2.5 同比、环比", ((TextView) activity.findViewById(R.id.tv_factor)).getText().toString());

        // The six labels must be "0" and then step × i within 1e-9: with a step of 40 they read 0,
        // 40, 80, 120, 160, 200.
        List<String> yData = SiteDetailLineView.yData;
        assertEquals(6, yData.size());
        assertEquals("0", yData.get(0));
        double step = Double.parseDouble(yData.get(1));
        for (int i = 1; i < 6; i++) {
            assertEquals(step * i, Double.parseDouble(yData.get(i)), 1e-9);
        }

        // Without layout the view has zero size; this gives draw a 720×560 area to place points
        // in.
        chart.layout(0, 0, 720, 560);
        chart.draw(new Canvas(Bitmap.createBitmap(720, 560, Bitmap.Config.ARGB_8888)));
        List<?> curr = (List<?>) field(chart, "currData");
        float[] currY = (float[]) field(chart, "currDataY");
        // Height left after taking off 60 and 10, split into five bands: (560 − 60 − 10) / 5 = 98
        // pixels per band.
        int itemHeight = (560 - 60 - 10) / 5;
        for (int i = 0; i < curr.size(); i++) {
            double value = Double.parseDouble(((ModelValue) curr.get(i)).getValue());
            assertTrue(value <= step * 5);
            // Math.min keeps the top value, exactly step × 5, in band 4 instead of a sixth band.
            int band = (int) Math.min(4, Math.floor(value / step));
            // Within band b, y drops from the band's top by the value's distance below the band's
            // upper mark. With step 40 and value 100, band 2 gives 10 + 98 × 2 + (120 − 100) / 40
            // × 98 = 255. Value 0 gives 500 and value 200 gives 10.
            double expected = 10 + itemHeight * (4 - band) + (step * (band + 1) - value) / step * itemHeight;
            // Half a pixel of tolerance absorbs float rounding in the chart's own arithmetic.
            assertEquals(expected, currY[i], 0.5);
        }

        // The same lists given again stay filled, and every value, the last one too, gets its point.
        ArrayList<ModelValue> year = (ArrayList<ModelValue>) field(chart, "yearData");
        ArrayList<ModelValue> month = (ArrayList<ModelValue>) field(chart, "mouthData");
        // The chart receives the very lists it already holds.
        chart.setData((ArrayList<ModelValue>) curr, year, month);
        // A one-element array is used because the anonymous Canvas below can only capture
        // effectively final locals.
        int[] points = {0};
        chart.draw(new Canvas(Bitmap.createBitmap(720, 560, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPoint(float x, float y, Paint paint) {
                points[0]++;
            }
        });
        assertEquals(24, curr.size());
        // With 24 current values, the total must equal 24 plus the year and month list sizes read
        // above.
        assertEquals(curr.size() + year.size() + month.size(), points[0]);
    }
}
