/*
 * Robolectric tests of PatDetailActivity, the screen opened by tapping a row of the main list,
 * against the test server. Before each test the guest is signed in and the main list is opened.
 * Each test then taps a row and builds the detail activity from the recorded intent. The screen's
 * fragments are its pages: index 0 is the detail form and index 1 the records. The tests cover a
 * done event shown without submit, an alarm handled after validation and failed uploads, a screen
 * destroyed right after submitting, and an event handed to a colleague after a partial upload
 * failure.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.ServerTest;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.activity.event.adapter.RecordPicAdapter;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.utils.ImageUtilsTest;
import com.zenvobex.mobile.constant.ServerUrl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static com.zenvobex.mobile.agms.fragment.PatListFragmentTest.openList;
import static com.zenvobex.mobile.agms.fragment.PatListFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PatDetailActivityTest extends ServerTest {
    /**
     * Rebuilt before every test by openMainList, so no activity carries over from one test to the
     * next.
     */
    private MainTabActivity main;
    private RecyclerView list;

    /**
     * The test server lives for the whole class, so whatever one test stores remains for the next.
     * Each test therefore works on a different row: 0, 1, 3 or 5.
     */
    @Before
    public void openMainList() throws Exception {
        signInGuest();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        list = openList(main, 7);
    }

    /** Opens the detail of the list's row as a tap on it does. */
    private PatDetailActivity open(int position) throws Exception {
        // row gives the row view at that position. Tapping it records an intent, which is then
        // built into the detail activity.
        row(list, position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PatDetailActivity.class, intent).setup().get();
    }

    private static View page(PatDetailActivity activity, int index) {
        // Fragment order in the manager is the page order used throughout: 0 for detail, 1 for
        // records.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void doneEventShowsItsRowsPicturesAndRecordsWithoutSubmit() throws Exception {
        PatDetailActivity activity = open(5); // e3, done
        RecyclerView records = page(activity, 1).findViewById(R.id.rv_record);
        // Records load over the network, so the test waits until the records page holds its single
        // entry.
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        assertEquals("事件处理", text(activity.getWindow().getDecorView(), R.id.tv_title));
        // A done event shows neither the submit button nor the ll_detail section.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
        View detail = page(activity, 0);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_detail).getVisibility());
        RecyclerView rows = detail.findViewById(R.id.rv_detail);
        // Six key/value rows, the last labelled as the reporting person, with a non-empty first
        // value.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("上报人员", text(row(rows, 5), R.id.tv_key));
        assertTrue(text(row(rows, 0), R.id.tv_value).length() > 0);
        // Two pictures belong to the event itself and one to its only record.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        View record = row(records, 0);
        assertEquals("已责令开启油烟净化器并清洗。", text(record, R.id.tv_content));
        assertEquals("已处理", text(record, R.id.tv_status));
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.rv_pic)).getAdapter().getItemCount());
    }

    @Test
    public void handlingAnAlarmChecksUploadsAndSubmits() throws Exception {
        // Writes alarm.jpg at 1600×1200 for the picker to offer.
        ImageUtilsTest.photo("alarm.jpg", 1600, 1200);
        PatDetailActivity activity = open(1); // a1, undo
        View detail = page(activity, 0);
        // The alarm text loads asynchronously; the test waits until it starts with the PM10
        // reading.
        waitFor(() -> text(detail, R.id.tv_content).startsWith("PM10 小时浓度 186"));
        assertEquals("报警处理", text(activity.getWindow().getDecorView(), R.id.tv_title));
        View submit = activity.findViewById(R.id.tv_right);

        // For an alarm, validation runs in this order: content, the escaped character, photo, then
        // pollution type. Each toast is shown on the click itself.
        submit.performClick();
        assertEquals("请输入处理内容", ShadowToast.getTextOfLatestToast());
        TextView et = detail.findViewById(R.id.et);
        et.setText("已核查\uD83D\uDE00");
        submit.performClick();
        assertEquals("不支持表情", ShadowToast.getTextOfLatestToast());
        et.setText("已核查，围挡已补齐");
        submit.performClick();
        assertEquals("照片为空哦", ShadowToast.getTextOfLatestToast());
        GridView gv = detail.findViewById(R.id.gv);
        gv.performItemClick(null, 0, 0);
        pick(activity, "alarm.jpg");
        // Photos plus one extra grid cell: 1 + 1 = 2.
        assertEquals(2, gv.getAdapter().getCount());
        submit.performClick();
        assertEquals("请选择污染类型", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ll_type).performClick();
        choose(activity, "工地扬尘");
        // The chosen type shows in tv_type once choose has handed the result back.
        assertEquals("工地扬尘", text(detail, R.id.tv_type));
        // After the two failed uploads, BASE_URL points at the test server again for the real
        // submit.
        uploadFails(submit);

        submit.performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        assertTrue(activity.isFinishing());
        String json = serverGet("alarm-event-detail?id=a1");
        // The picture id is matched by pattern rather than fixed, because other tests in this
        // class upload to the same server.
        assertTrue(json, json.contains("已核查，围挡已补齐") && json.matches("(?s).*\"pictureIds\":\"f\\d+\".*"));
        // Row 1 of the main list changes its title to the handled prefix followed by the grid
        // name.
        waitFor(() -> "(已处理)西湖区第一网格".equals(text(row(list, 1), R.id.tv_title)));

        detail.findViewById(R.id.tv_analysis).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), site.getComponent().getClassName());
        // tv_analysis opens DetailActivity for site p03, passed as the serializable "model" extra.
        assertEquals("p03", ((ModelAreaBase) site.getSerializableExtra("model")).getId());
    }

    @Test
    public void leavingWhileThePhotoUploadsStillSubmits() throws Exception {
        ImageUtilsTest.photo("device.jpg", 640, 480);
        row(list, 3).performClick(); // a2, undo
        // Keeps the controller rather than only the activity, so the test can drive the lifecycle
        // through to destroy.
        ActivityController<PatDetailActivity> screen = Robolectric.buildActivity(PatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View detail = page(screen.get(), 0);
        waitFor(() -> text(detail, R.id.tv_content).startsWith("网格内站点"));
        ((TextView) detail.findViewById(R.id.et)).setText("设备已重启");
        detail.findViewById(R.id.cb2).performClick(); // equipment: no pollution type
        ((GridView) detail.findViewById(R.id.gv)).performItemClick(null, 0, 0);
        pick(screen.get(), "device.jpg");
        screen.get().findViewById(R.id.tv_right).performClick();
        // The screen is torn down right after the click. The upload and the submission must still
        // finish and toast success afterwards.
        screen.pause().stop().destroy();
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        // Confirms that a2 on the server now holds the handling text.
        assertTrue(serverGet("alarm-event-detail?id=a2").contains("设备已重启"));
    }

    @Test
    public void handlingAnEventWithAColleague() throws Exception {
        // setLastModified(i × 1000) gives event3 the latest time, 3000 ms, which fixes the
        // picker's order. The distinct widths later tell the stored pictures apart.
        for (int i = 1; i <= 3; i++) {
            // 640, 620 and 600 wide; the picker lists the newest first: event3, event2, event1
            ImageUtilsTest.photo("event" + i + ".jpg", 660 - 20 * i, 480).setLastModified(i * 1000L);
        }
        PatDetailActivity activity = open(0); // e1, undo
        View detail = page(activity, 0);
        RecyclerView rows = detail.findViewById(R.id.rv_detail);
        // Waits until the first detail row shows the event's text, loaded from the server.
        waitFor(() -> "转塘工地渣土未覆盖".equals(text(row(rows, 0), R.id.tv_value)));
        View submit = activity.findViewById(R.id.tv_right);
        submit.performClick();
        assertEquals("请输入处理内容", ShadowToast.getTextOfLatestToast());
        ((TextView) detail.findViewById(R.id.et)).setText("渣土已覆盖");
        submit.performClick();
        assertEquals("照片为空哦", ShadowToast.getTextOfLatestToast());
        GridView gv = detail.findViewById(R.id.gv);
        gv.performItemClick(null, 0, 0);
        // Ticks all three photos; in the form they keep the picker's newest-first order, so event3
        // comes first.
        pick(activity, "event1.jpg", "event2.jpg", "event3.jpg");
        submit.performClick(); // the first photo goes up, the second is answered with an error
        // Switched right after the click. A Retrofit instance built before this keeps the real
        // server, while one built afterwards targets the unknown path.
        ServerUrl.BASE_URL = server.url() + "/none";
        // Waits for the failure toast and for the progress dialog to close, then restores the real
        // address.
        waitFor(() -> ShadowToast.showedToast("上传失败") && !ShadowDialog.getLatestDialog().isShowing());
        ServerUrl.BASE_URL = server.url();
        gv.performItemClick(null, 0, 0); // the viewer, where the first photo, already uploaded, is deleted
        Intent view = shadowOf(activity).getNextStartedActivity();
        // The viewer gets the intent through a Parcel, as a real launch would deliver it.
        PhotoViewpagerActivity viewer = Robolectric.buildActivity(PhotoViewpagerActivity.class, parceled(view)).setup().get();
        viewer.findViewById(R.id.photo_bt_del).performClick();
        ((ViewPager) viewer.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        // The result is also parceled before it reaches the form, so its extras arrive as copies,
        // just as the launch intent's did.
        shadowOf(activity).receiveResult(view, shadowOf(viewer).getResultCode(), parceled(shadowOf(viewer).getResultIntent()));
        // Three photos minus the deleted one, plus the extra cell: 2 + 1 = 3.
        assertEquals(3, gv.getAdapter().getCount());
        detail.findViewById(R.id.ll_assist).performClick();
        // Picks the colleague in the choice list as the assisting party.
        choose(activity, "环境监察大队  张伟");
        submit.performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        assertTrue(activity.isFinishing());
        // With a colleague involved, e1 now appears in guest u1's doing list.
        String json = serverGet("pollution-monitoring-incident?type=event&status=doing&userId=u1&pageNum=1&pageSize=10");
        assertTrue(json, json.contains("\"id\":\"e1\""));
        json = serverGet("pollute-event-detail?id=e1");
        // Expects exactly two picture ids, captured as groups 1 and 2 in stored order.
        Matcher ids = Pattern.compile("\"pictureIds\":\"(f\\d+),(f\\d+)\"").matcher(json);
        assertTrue(json, json.contains("渣土已覆盖") && ids.find());
        for (int i = 1; i <= 2; i++) { // event2 and event1, not event3's earlier upload
            // Downloads each stored picture and checks its width. Group 1 must be 620 (event2's
            // width) and group 2 must be 640 (event1's width); a 600-wide picture would be
            // event3's.
            assertEquals(600 + 20 * i, ImageIO.read(new URL(server.url() + RecordPicAdapter.DOWNLOAD_FILE + ids.group(i))).getWidth());
        }
    }

    /** The intent as another activity receives it: its extras copied through a Parcel. */
    private static Intent parceled(Intent intent) {
        // Writes the intent and rewinds to position 0 so the read starts at the beginning instead
        // of the end. It then rebuilds a copy through Intent.CREATOR and recycles the Parcel.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
