/*
 * Robolectric test that files a new event from the main list's add button against the test server.
 * After each field is filled it submits again and expects a toast naming the next missing item, in
 * this order: title, content, content without the escaped character, photo, grid, pollution type
 * and level. It then picks a map location, a type, a level and an assisting party, lets two photo
 * uploads fail, and submits for real. Last, it checks that the screen closes, that the list
 * reaches 8 rows, and that the server's records for e5 hold the entered values.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.ServerTest;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.utils.ImageUtilsTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.zenvobex.mobile.agms.activity.pat.SelectMapLocActivityTest.popup;
import static com.zenvobex.mobile.agms.fragment.PatListFragmentTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddEventActivityTest extends ServerTest {

    /**
     * Asserts without waitFor, so each validation toast must appear on the click itself, before
     * any request.
     */
    private static void submitGives(AddEventActivity activity, String toast) {
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filingANewEventChecksEachFieldThenUploadsAndSubmits() throws Exception {
        signInGuest();
        // Writes a 900×1200 picture named smoke.jpg for the picker to offer.
        ImageUtilsTest.photo("smoke.jpg", 900, 1200);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Kept so the test can wait for the list to reach 8 rows after submitting.
        RecyclerView list = openList(main, 7);
        main.findViewById(R.id.tv_add).performClick();
        // Robolectric records the started intent without launching it, so the test builds
        // AddEventActivity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        AddEventActivity activity = Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();
        // Lets startup work on the main looper run for one step, then requires the screen to still
        // be open.
        waitFor(() -> !activity.isFinishing());

        submitGives(activity, "请输入事件标题");
        ((TextView) activity.findViewById(R.id.et_title)).setText("秸秆焚烧");
        submitGives(activity, "请输入事件内容");
        TextView content = activity.findViewById(R.id.et_content);
        // Content carrying the escaped character is refused with 不支持表情 before the photo check.
        content.setText("浓烟\uD83D\uDD25");
        submitGives(activity, "不支持表情");
        content.setText("田间有浓烟");
        submitGives(activity, "照片为空哦");
        ((GridView) activity.findViewById(R.id.gv)).performItemClick(null, 0, 0);
        pick(activity, "smoke.jpg");
        submitGives(activity, "请选择网格");

        activity.findViewById(R.id.ll_loc).performClick();
        Intent pickLoc = shadowOf(activity).getNextStartedActivity();
        // The map screen is built from the intent that the location row started.
        SelectMapLocActivity map = Robolectric.buildActivity(SelectMapLocActivity.class, pickLoc).setup().get();
        // Waits until the map's popup ends with the grid name on its own line, so the location is
        // resolved before confirming.
        waitFor(() -> popup().endsWith("\n西湖区第一网格"));
        map.findViewById(R.id.tv_right).performClick();
        // Hands the map's result code and intent back to the form, as the system would on return.
        shadowOf(activity).receiveResult(pickLoc, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // Shows the address with coordinates to five decimals, then the grid on a second line.
        assertEquals("杭州市西湖区 (30.25900, 120.13000)\n西湖区第一网格", ((TextView) activity.findViewById(R.id.tv_loc)).getText().toString());
        submitGives(activity, "请选择污染类型");
        activity.findViewById(R.id.ll_type).performClick();
        // choose taps the row in the choice list and returns its result to the form.
        choose(activity, "露天焚烧");
        submitGives(activity, "请选择事件级别");
        activity.findViewById(R.id.ll_level).performClick();
        choose(activity, "较重");
        activity.findViewById(R.id.ll_assist).performClick();
        choose(activity, "城市管理局  王强");
        // The two failed uploads leave the form intact, so the next click can submit the same form
        // again.
        uploadFails(activity.findViewById(R.id.tv_right));

        activity.findViewById(R.id.tv_right).performClick();
        // showedToast searches every toast shown, not just the latest, so a later toast cannot
        // hide the success.
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        assertTrue(activity.isFinishing());
        // The kept list updates by itself to 8 rows, with no action from the test.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // The server stored the new event as e5, with each entered value and the single uploaded
        // picture id f1.
        String json = serverGet("pollute-event-detail?id=e5");
        for (String value : new String[]{"秸秆焚烧", "田间有浓烟", "露天焚烧", "较重", "杭州市西湖区 (30.25900, 120.13000)", "\"pictureIds\":\"f1\""}) {
            assertTrue(value + " in " + json, json.contains(value));
        }
        // The new event also shows in the undo list of user u4, which is queried here directly.
        String undo = serverGet("pollution-monitoring-incident?type=event&status=undo&userId=u4&pageNum=1&pageSize=10");
        assertTrue(undo, undo.contains("\"id\":\"e5\""));
    }
}
