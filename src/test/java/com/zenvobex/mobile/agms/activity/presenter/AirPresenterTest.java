/*
 * Calls each AirPresenter request against the test server through a recording view and checks the
 * parsed model the view receives. The PatRecorder keeps callback names in events and payloads in
 * results. call clears events, starts one request, waits for three callbacks, requires them in the
 * order loadding, finish, success, and returns the newest payload. setUp signs in a guest and
 * wires the same recorder as both the presenter's view and its pat-network callback. The last two
 * tests cover views detached before the answer, a refused answer and an unreachable server.
 */
package com.zenvobex.mobile.agms.activity.presenter;

import com.zenvobex.mobile.agms.ServerTest;
import com.zenvobex.mobile.agms.activity.user.presenter.LoginPresenter;
import com.zenvobex.mobile.agms.model.ModelAddEvent;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.agms.model.ModelArea;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.agms.model.ModelAreaInfoDetail;
import com.zenvobex.mobile.agms.model.ModelAreaManagerInfo;
import com.zenvobex.mobile.agms.model.ModelCompareDataDto;
import com.zenvobex.mobile.agms.model.ModelFactorHistoryDto;
import com.zenvobex.mobile.agms.model.ModelFactorPercentDto;
import com.zenvobex.mobile.agms.model.ModelGridInfo;
import com.zenvobex.mobile.agms.model.ModelPatInfo;
import com.zenvobex.mobile.agms.model.ModelRank;
import com.zenvobex.mobile.agms.model.ModelSiteData;
import com.zenvobex.mobile.agms.model.ModelWindRose;
import com.zenvobex.mobile.agms.model.SelectModel;
import com.zenvobex.mobile.agms.network.MapNetInterface;
import com.zenvobex.mobile.agms.network.PatNetInterface;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.bean.ModelValue;
import com.zenvobex.mobile.constant.ServerUrl;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AirPresenterTest extends ServerTest {
    private PatRecorder view;
    private AirPresenter presenter;

    /**
     * Routes each pat- and map-specific callback into the shared requestSuccess, so those answers
     * land in the same events and results as every other request.
     */
    static class PatRecorder extends Recorder implements PatNetInterface, MapNetInterface {
        @Override
        public void requestEventType(Object object) {
            requestSuccess(object);
        }

        @Override
        public void requestSiteType(Object object) {
            requestSuccess(object);
        }

        @Override
        public void requestFactorType(Object object) {
            requestSuccess(object);
        }

        @Override
        public void requestMonitorList(Object object) {
            requestSuccess(object);
        }

        @Override
        public void requestAssist(Object object) {
            requestSuccess(object);
        }

        @Override
        public void requestEventLevel(Object object) {
            requestSuccess(object);
        }
    }

    @Before
    public void setUp() {
        signInGuest();
        view = new PatRecorder();
        presenter = new AirPresenter(view);
        // Registers the recorder for the presenter's pat-network callbacks as well, so answers
        // sent there are recorded alongside the view's.
        presenter.setPatNetInterface(view);
    }

    /** Runs one call and returns what reached the view, after loadding and loaddingFinish. */
    private Object call(Runnable request) throws Exception {
        view.events.clear();
        request.run();
        // Exactly three events must arrive; a success reported twice, or an error in place of
        // success, fails the order check below.
        waitFor(() -> view.events.size() == 3);
        assertEquals(Arrays.asList("loadding", "finish", "success"), view.events);
        // results is not cleared between calls, so the newest entry is the answer to this request.
        return view.results.get(view.results.size() - 1);
    }

    private static List<String> names(List<?> models) {
        List<String> names = new ArrayList<>();
        for (Object m : models) {
            // Every element must be a ModelBase; the cast fails on any other type.
            names.add(((ModelBase) m).getName());
        }
        return names;
    }

    @Test
    public void areas() throws Exception {
        ModelAreaBase area = (ModelAreaBase) call(() -> presenter.getDefaultArea("", "GRID"));
        assertEquals("西湖区", area.getName());
        ModelArea tree = (ModelArea) call(() -> presenter.getAreaList("滨江", "GRID", "", ""));
        assertEquals("杭州市", tree.getName());
        assertEquals(Arrays.asList("滨江区"), names(tree.getChildren()));
        // The answer to collecting an area is a plain message string rather than a model.
        assertEquals("收藏成功", call(() -> presenter.collectArea("g4", "true", "")));
        List<?> collected = (List<?>) call(() -> presenter.getAreaCollected("", "GRID"));
        assertTrue(names(collected).contains("滨江区第一网格"));
        ModelAreaInfoDetail detail = (ModelAreaInfoDetail) call(() -> presenter.getAreaDetailInfo("p01", "", "SITE"));
        assertEquals("（国）西湖站", detail.getName());
        assertEquals("SITE", detail.getIsMonitor());
        ModelAreaManagerInfo manager = (ModelAreaManagerInfo) call(() -> presenter.getAreaManagerInfo("330106", "", "GRID"));
        assertEquals(2, manager.getGridCount());
        assertEquals(6, manager.getSiteCount());
    }

    @Test
    public void factorListDropsAqiAndPutsPm25ThenO3First() throws Exception {
        List<?> factors = (List<?>) call(() -> presenter.getFactorList("330108", "GRID", ""));
        // The expected list has no AQI entry and starts with PM2.5 then O₃. The remaining four
        // factors are checked in this exact order too.
        assertEquals(Arrays.asList("PM2.5", "O₃", "PM10", "NO₂", "SO₂", "CO"), names(factors));
    }

    @Test
    public void statistics() throws Exception {
        ModelFactorHistoryDto history = (ModelFactorHistoryDto) call(() -> presenter.getFactorHistory("g1", "pm25", "day", "pm25", "", "GRID"));
        assertEquals("PM2.5", history.getFactor());
        // A day of history is 24 hourly points, and the chiefly-pollutant totals count those same
        // 24 hours. A month of level shares covers 30 × 24 = 720 hours, and its percentages must
        // add to 100 within half a point to allow for rounding.
        assertEquals(24, history.getDatas().size());
        ModelFactorPercentDto chiefly = (ModelFactorPercentDto) call(() -> presenter.getChieflyPercent("g1", "day", "", "GRID"));
        assertEquals(24, chiefly.getTotal());
        ModelFactorPercentDto levels = (ModelFactorPercentDto) call(() -> presenter.getPollutantPercent("g1", "pm25", "month", "", "GRID"));
        assertEquals(30 * 24, levels.getTotal());
        assertEquals(100.0, sumPercent(levels.getDatas()), 0.5);
        List<?> rose = (List<?>) call(() -> presenter.getWindRoseList("g1", "", "day", "GRID"));
        int count = 0;
        // Wind-rose counts over a day must add up to the same 24 hourly readings.
        for (Object o : rose) count += ((ModelWindRose) o).getCount();
        assertEquals(24, count);
        List<?> ranks = (List<?>) call(() -> presenter.getRankList("330106", "", "", "", "", "pm25", "desc", "day", ""));
        assertEquals(6, ranks.size());
        // For "desc", entry i must have rank i + 1 and a value no larger than entry i − 1, for
        // example rank 2 at or below rank 1's value.
        for (int i = 1; i < ranks.size(); i++) {
            assertEquals(i + 1, ((ModelRank) ranks.get(i)).getRank());
            assertTrue(Double.parseDouble(((ModelRank) ranks.get(i - 1)).getValue())
                    >= Double.parseDouble(((ModelRank) ranks.get(i)).getValue()));
        }
        ModelCompareDataDto compare = (ModelCompareDataDto) call(() -> presenter.getCompareData("g1", "GRID", "pm25", "day", "2025-06-12 09:00:00"));
        // The current series ends at the requested 09:00, so its 24th point (index 23) carries
        // that time.
        assertEquals("09:00", compare.getCurrData().get(23).getTime());
        assertEquals(24, compare.getYearData().size());
        assertEquals(24, compare.getMonthData().size());
    }

    private static double sumPercent(List<ModelValue> values) {
        double sum = 0;
        // Percentages arrive as strings and are parsed; a non-numeric value throws.
        for (ModelValue v : values) sum += Double.parseDouble(v.getValue());
        return sum;
    }

    @Test
    public void mapAndSites() throws Exception {
        List<?> points = (List<?>) call(() -> presenter.getMonitorList("g1", "SITE", ""));
        assertEquals(Arrays.asList("（国）西湖站"), names(points));
        // The site's value string must be non-empty, so the list carries readings and not just
        // names.
        assertTrue(((ModelAreaInfoBase) points.get(0)).getValue().length() > 0);
        List<?> types = (List<?>) call(() -> presenter.getSiteType());
        assertEquals(Arrays.asList("国控站", "省控站", "微站", "扬尘站"), names(types));
        // Filtering grid g3 by type "4" leaves exactly one site.
        List<?> sites = (List<?>) call(() -> presenter.getSiteListByGrid("g3", "4", ""));
        assertEquals("D02钱江路扬尘站", ((ModelSiteData) sites.get(0)).getName());
        assertEquals(1, sites.size());
        List<?> grids = (List<?>) call(() -> presenter.getGridInfo(120.130, 30.259));
        assertEquals("西湖区第一网格", ((ModelGridInfo) grids.get(0)).getGridName());
        // A point outside every grid (121.0, 31.0) gives an empty list rather than an error, so
        // call still sees success.
        assertEquals(0, ((List<?>) call(() -> presenter.getGridInfo(121.0, 31.0))).size());
    }

    @Test
    public void eventListsAndDetails() throws Exception {
        // The arguments are kind, state, page number and page size. Page 1 of size 10 for undone
        // alarms holds two entries. Page 2 of size 3 with no filters holds the 4th to 6th entries:
        // a2, a3 and e3.
        List<?> list = (List<?>) call(() -> presenter.getAlarmList("alarm", "undo", 1, 10));
        assertEquals(2, list.size());
        assertEquals("a1", ((ModelAlarm) list.get(0)).getId());
        List<?> page2 = (List<?>) call(() -> presenter.getAlarmList("", "", 2, 3));
        assertEquals(Arrays.asList("a2", "a3", "e3"), ids(page2));
        // Detail lookups answer with a list, and the record is its first element.
        ModelPatInfo event = (ModelPatInfo) ((List<?>) call(() -> presenter.getEventDetail("e1"))).get(0);
        assertEquals("转塘工地渣土未覆盖", event.getIncidentName());
        ModelPatInfo alarm = (ModelPatInfo) ((List<?>) call(() -> presenter.getAlarmDetail("a1"))).get(0);
        assertEquals("p03", alarm.getSiteId());
        assertEquals(3, ((List<?>) call(() -> presenter.getEventLevelList())).size());
        assertEquals(5, ((List<?>) call(() -> presenter.getEventTypeList())).size());
        // The first department comes back with two users attached.
        List<?> departments = (List<?>) call(() -> presenter.getDepartmentList(true));
        assertEquals(2, ((SelectModel) departments.get(0)).getUsers().size());
    }

    private static List<String> ids(List<?> alarms) {
        List<String> ids = new ArrayList<>();
        for (Object o : alarms) ids.add(((ModelAlarm) o).getId());
        return ids;
    }

    @Test
    public void handlingAndNewEvents() throws Exception {
        ModelPatInfo handling = new ModelPatInfo();
        handling.setAlarmId("a1");
        handling.setUserId("u1");
        handling.setDisposalContent("已核查");
        // Handling an alarm answers Boolean.TRUE, and the alarm's detail afterwards starts its
        // records with the content just submitted.
        assertEquals(Boolean.TRUE, call(() -> presenter.dealAlarm(handling)));
        ModelPatInfo alarm = (ModelPatInfo) ((List<?>) call(() -> presenter.getAlarmDetail("a1"))).get(0);
        assertEquals("已核查", alarm.getRecords().get(0).getDisposalContent());

        ModelPatInfo eventHandling = new ModelPatInfo();
        eventHandling.setIncidentId("e1");
        eventHandling.setUserId("u1");
        eventHandling.setDisposalContent("已覆盖");
        assertEquals(Boolean.TRUE, call(() -> presenter.dealEvent(eventHandling)));

        ModelAddEvent add = new ModelAddEvent();
        add.setUserId("u1");
        add.setGridId("g1");
        add.setIncidentName("新事件");
        add.setIncidentTypeId("t3");
        add.setIncidentRankId("l1");
        add.setLongitude("120.13");
        add.setLatitude("30.26");
        assertEquals(Boolean.TRUE, call(() -> presenter.addEvent(add)));
        // The new event appears first in the undone event list, and e1, just handled, is no longer
        // in it.
        List<?> undo = (List<?>) call(() -> presenter.getAlarmList("event", "undo", 1, 10));
        assertEquals("新事件", ((ModelAlarm) undo.get(0)).getContent());
        assertTrue(!ids(undo).contains("e1"));
    }

    @Test
    public void aViewThatLeftBeforeTheAnswerGetsNothing() throws Exception {
        PatRecorder mapView = new PatRecorder();
        MapPresenter map = new MapPresenter(mapView);
        LoginPresenter login = new LoginPresenter(view);
        view.events.clear();
        presenter.getSiteType();
        // Detaching right after a request starts must keep finish and success from reaching that
        // view; only the loadding already reported stays.
        presenter.detachView();
        login.login("guest", "123456");
        login.detachView();
        map.getSiteType();
        map.detachView();
        // The sleep gives the three answers time to arrive and the trivial wait lets their
        // callbacks run, so any delivery to a detached view would show in the logs.
        Thread.sleep(300);
        waitFor(() -> true);
        // One loadding comes from the air presenter and one from the login presenter, both on the
        // shared recorder; the map presenter has its own recorder.
        assertEquals(Arrays.asList("loadding", "loadding"), view.events);
        assertEquals(Arrays.asList("loadding"), mapView.events);
    }

    @Test
    public void refusedAnswerReportsNothingAndUnreachableServerReportsNetworkError() throws Exception {
        view.events.clear();
        // When the server refuses an unknown id, the view gets loadding and finish but neither
        // success nor error. The sleep and wait confirm nothing arrives later.
        presenter.getAlarmDetail("nope");
        waitFor(() -> view.events.size() == 2);
        Thread.sleep(100);
        waitFor(() -> true);
        assertEquals(Arrays.asList("loadding", "finish"), view.events);

        // Nothing answers on port 1 of the loopback address here, so the request fails at
        // connection and the view gets the network error after finish.
        ServerUrl.BASE_URL = "http://127.0.0.1:1";
        AirPresenter offline = new AirPresenter(view);
        view.events.clear();
        offline.getSiteType();
        waitFor(() -> view.events.size() == 3);
        assertEquals(Arrays.asList("loadding", "finish", "error:network error"), view.events);
    }
}
