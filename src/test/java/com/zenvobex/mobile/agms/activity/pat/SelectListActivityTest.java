/*
 * Opens the selection list with three options, all flagged selected in their models, plus an "id"
 * extra naming the second. It checks that only the row whose id matches shows the tick, and that
 * tapping a row finishes with RESULT_OK and that row's model under "selectModel".
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.SelectModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectListActivityTest {

    @Test
    public void ticksTheChosenIdAndReturnsTheTappedRow() {
        ArrayList<SelectModel> list = new ArrayList<>();
        for (String name : new String[]{"一般", "较重", "严重"}) {
            SelectModel model = new SelectModel();
            model.setId("id-" + name);
            model.setName(name);
            // Every model is flagged selected, yet row 0 stays INVISIBLE, which shows the tick
            // follows the "id" extra rather than this flag.
            model.setSelect(true);
            list.add(model);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectListActivity.class)
                .putExtra("INTENT_KEY", list).putExtra("id", "id-较重");
        SelectListActivity activity = Robolectric.buildActivity(SelectListActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(3, rv.getChildCount());
        assertEquals(View.INVISIBLE, rv.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iv_select).getVisibility());

        // Row 2 is tapped, not the ticked row 1, so the result must name the tapped item.
        rv.getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("严重", ((SelectModel) shadowOf(activity).getResultIntent().getSerializableExtra("selectModel")).getName());
    }
}
