/* Replacement for the AGMS web server (the app's backend, which can't be had), for tests and the demo run: the area and air-quality endpoints; the data is in seed.json. */
package stubserver;

import stubserver.AgmsServer.Refuse;
import stubserver.AgmsServer.Req;
import stubserver.AgmsServer.Route;
import stubserver.Seed.Area;
import stubserver.Seed.Factor;
import stubserver.Seed.Point;
import stubserver.Seed.User;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Areas, monitoring points and their (computed) measurements. */
class AirApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:00");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");

    private final Seed s;

    AirApi(Seed s) {
        this.s = s;
    }

    void register(Map<String, Route> r) {
        String b = "/agms/web/mobile/";
        r.put(b + "getDefaultArea", this::defaultArea);
        r.put(b + "getAreaCollected", this::collected);
        r.put(b + "getAreaList", this::areaList);
        r.put(b + "getRankList", this::rankList);
        r.put(b + "collectArea", this::collect);
        r.put(b + "getAreaManagerInfo", this::managerInfo);
        r.put(b + "getAreaDetailInfo", this::detailInfo);
        r.put(b + "getChieflyPercent", this::chieflyPercent);
        r.put(b + "getModelWindRose", this::windRose);
        r.put(b + "getFactorList", this::factorList);
        r.put(b + "getPollutantPercent", this::pollutantPercent);
        r.put(b + "getMonitorList", this::monitorList);
        r.put(b + "getFactorHistory", this::factorHistory);
        r.put(b + "v1/tb-hb-datas", this::compareData);
        r.put(b + "grid-info-location", this::gridInfo);
        r.put(b + "v1/dicts/site-monitoring-types", q -> names(s.siteTypes));
        r.put(b + "v1.0/getSiteListByGrid", this::siteListByGrid);
    }

    // ---- endpoints

    private Object defaultArea(Req r) {
        User u = needUser(r.q("userId"));
        return base(u.defaultAreaId, u, hourNow());
    }

    private Object collected(Req r) {
        User u = needUser(r.q("userId"));
        List<Object> out = new ArrayList<>();
        for (String id : u.collected) out.add(info(id, u, s.factor(""), hourNow()));
        return out;
    }

    private Object areaList(Req r) {
        User u = needUser(r.q("userId"));
        if (s.area(u.topAreaId) == null) throw new Refuse("地区不存在");
        return tree(u.topAreaId, u, r.q("keyword"), r.q("type"), r.q("level"), hourNow(), true);
    }

    /** A node with its children pruned to matching nodes (or nodes with matching descendants); null if pruned. */
    private Map<String, Object> tree(String id, User u, String kw, String type, String level, LocalDateTime t, boolean root) {
        Map<String, Object> node = base(id, u, t);
        List<Object> kids = new ArrayList<>();
        List<String> childIds = new ArrayList<>();
        for (Area a : s.areas) if (id.equals(a.parentId)) childIds.add(a.id);
        for (Point p : s.points) if (id.equals(p.gridId)) childIds.add(p.id);
        for (String c : childIds) {
            Map<String, Object> k = tree(c, u, kw, type, level, t, false);
            if (k != null) kids.add(k);
        }
        node.put("children", kids);
        boolean match = (kw.isEmpty() || s.name(id).contains(kw))
                && (type.isEmpty() || type.equalsIgnoreCase((String) node.get("isMonitor")))
                && (level.isEmpty() || (s.area(id) != null && level.equals(s.area(id).level)));
        return root || match || !kids.isEmpty() ? node : null;
    }

    private Object rankList(Req r) {
        optUser(r);
        List<Point> pts = filter(points(r.q("id")), r.q("type"), r.q("siteType"));
        Factor f = factor(r.q("factor"));
        LocalDateTime end = end(r.q("time"));
        List<LocalDateTime> hours = hours(end, r.q("dateType"));
        final List<Object[]> rows = new ArrayList<>();
        for (Point p : pts) rows.add(new Object[] {p, average(Collections.singletonList(p), f, hours)});
        final boolean desc = "desc".equalsIgnoreCase(r.q("sort"));
        rows.sort((a, b) -> {
            int c = Double.compare((Double) a[1], (Double) b[1]);
            if (c == 0) c = ((Point) a[0]).id.compareTo(((Point) b[0]).id);
            return desc ? -c : c;
        });
        List<Object> out = new ArrayList<>();
        for (Object[] row : rows) {
            Point p = (Point) row[0];
            double v = (Double) row[1];
            out.add(map("rank", out.size() + 1, "id", p.id, "name", p.name, "value", fmt(v, f.decimals),
                    "level", String.valueOf(s.levelOf(Collections.singletonList(p), f, v, end))));
        }
        return out;
    }

    private Object collect(Req r) {
        User u = needUser(r.q("userId"));
        String id = r.q("id");
        points(id);
        String c = r.q("collect");
        if ("true".equalsIgnoreCase(c) || "1".equals(c)) {
            if (!u.collected.contains(id)) u.collected.add(id);
            return "收藏成功";
        }
        u.collected.remove(id);
        return "取消收藏";
    }

    private Object managerInfo(Req r) {
        optUser(r);
        String id = r.q("id");
        List<Point> pts = points(id);
        Point p = s.point(id);
        Area a = s.area(s.gridOf(id));
        int grids = 0;
        for (Area g : s.areas) if (p == null && "3".equals(g.level) && s.under(g, id)) grids++;
        return map("id", id, "name", s.name(id), "managerName", a.managerName, "managerPhone", a.managerPhone,
                "departmentName", a.departmentName, "siteCount", pts.size(), "gridCount", grids);
    }

    private Object detailInfo(Req r) {
        optUser(r);
        String id = r.q("id");
        List<Point> pts = points(id);
        LocalDateTime t = hourNow();
        Object[] aq = s.aqi(pts, t);
        double aqi = (Double) aq[0];
        String time = TIME.format(t);
        List<Object> values = new ArrayList<>();
        for (Factor f : factorsOf(id)) {
            if (f != s.factors.get(0)) values.add(value(time, fmt(s.value(pts, f, t), f.decimals), f.name));
        }
        return map("id", id, "name", s.name(id), "isMonitor", s.point(id) != null ? "SITE" : "GRID", "time", time,
                "aqi", fmt(aqi, 0), "quality", Seed.QUALITY[Seed.level(aqi) - 1],
                "primaryPollutant", ((Factor) aq[1]).name, "factors", values);
    }

    private Object chieflyPercent(Req r) {
        optUser(r);
        List<Point> pts = points(r.q("id"));
        List<LocalDateTime> hours = hours(hourNow(), r.q("dateType"));
        Map<Factor, Integer> counts = new LinkedHashMap<>();
        for (Factor f : s.factors) if (f.bp != null) counts.put(f, 0);
        for (LocalDateTime h : hours) {
            Factor primary = (Factor) s.aqi(pts, h)[1];
            counts.put(primary, counts.get(primary) + 1);
        }
        List<Object> datas = new ArrayList<>();
        for (Map.Entry<Factor, Integer> e : counts.entrySet()) {
            if (e.getValue() > 0) datas.add(value("", pct(e.getValue(), hours.size()), e.getKey().name));
        }
        return map("total", hours.size(), "datas", datas);
    }

    private Object pollutantPercent(Req r) {
        optUser(r);
        List<Point> pts = points(r.q("id"));
        Factor f = factor(r.q("dataType"));
        List<LocalDateTime> hours = hours(hourNow(), r.q("dateType"));
        int[] counts = new int[6];
        for (LocalDateTime h : hours) counts[s.levelOf(pts, f, s.value(pts, f, h), h) - 1]++;
        List<Object> datas = new ArrayList<>();
        for (int i = 0; i < 6; i++) datas.add(value("", pct(counts[i], hours.size()), Seed.QUALITY[i]));
        return map("total", hours.size(), "datas", datas);
    }

    private Object windRose(Req r) {
        optUser(r);
        String id = r.q("id");
        points(id);
        List<LocalDateTime> hours = hours(hourNow(), r.q("dateType"));
        int[] counts = new int[8];
        for (LocalDateTime h : hours) counts[Seed.wind(id, h)]++;
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            out.add(map("direction", Seed.DIRS[i], "count", counts[i], "percent", pct(counts[i], hours.size())));
        }
        return out;
    }

    private Object factorList(Req r) {
        optUser(r);
        String id = r.q("id");
        points(id);
        List<Object> out = new ArrayList<>();
        for (Factor f : factorsOf(id)) out.add(map("id", f.id, "name", f.name));
        return out;
    }

    private Object monitorList(Req r) {
        User u = optUser(r);
        List<Point> pts = filter(points(r.q("id")), r.q("type"), r.q("siteType"));
        Factor f = factor(r.q("factor"));
        LocalDateTime t = hourNow();
        List<Object> out = new ArrayList<>();
        for (Point p : pts) out.add(info(p.id, u, f, t));
        return out;
    }

    private Object factorHistory(Req r) {
        optUser(r);
        List<Point> pts = points(r.q("id"));
        Factor f = factor(r.q("factor").isEmpty() ? r.q("dataType") : r.q("factor"));
        return map("factor", f.name, "unit", f.unit, "datas", series(pts, f, hourNow(), r.q("dateType")));
    }

    private Object compareData(Req r) {
        List<Point> pts = points(r.q("id"));
        Factor f = factor(r.q("factorId"));
        LocalDateTime end = end(r.q("currTime"));
        String dt = r.q("dateType");
        return map("currData", series(pts, f, end, dt), "yearData", series(pts, f, end.minusYears(1), dt),
                "monthData", series(pts, f, end.minusMonths(1), dt));
    }

    private Object gridInfo(Req r) {
        double lng, lat;
        try {
            lng = Double.parseDouble(r.q("longitude"));
            lat = Double.parseDouble(r.q("latitude"));
        } catch (NumberFormatException e) {
            throw new Refuse("经纬度格式错误");
        }
        List<Object> out = new ArrayList<>();
        for (Area a : s.areas) if ("3".equals(a.level) && a.holds(lng, lat)) out.add(map("id", a.id, "gridName", a.name));
        return out;
    }

    private Object siteListByGrid(Req r) {
        List<Point> pts = points(r.q("gridId"));
        String typeId = r.q("typeId"), kw = r.q("keyword");
        boolean hourly = "1".equals(r.q("isHours")) || "true".equalsIgnoreCase(r.q("isHours"));
        LocalDateTime t = hourNow();
        Factor aqi = s.factor("");
        List<Object> out = new ArrayList<>();
        for (Point p : pts) {
            if (!typeId.isEmpty() && !typeId.equals(p.siteTypeId) || !p.name.contains(kw)) continue;
            List<Point> one = Collections.singletonList(p);
            double v = s.value(one, aqi, t);
            String time = TIME.format(t);
            if (!hourly) {
                v = average(one, aqi, hours(t, "day"));
                time = TIME.format(t.truncatedTo(ChronoUnit.DAYS));
            }
            out.add(map("id", p.id, "name", p.name, "siteTypeId", p.siteTypeId,
                    "siteTypeName", Seed.find(s.siteTypes, p.siteTypeId).name, "value", fmt(v, 0), "time", time));
        }
        return out;
    }

    // ---- shapes

    /** ModelAreaBase of an area or a point. */
    private Map<String, Object> base(String id, User u, LocalDateTime t) {
        List<Point> pts = points(id);
        String aqiLevel = String.valueOf(Seed.level((Double) s.aqi(pts, t)[0]));
        Point p = s.point(id);
        Area a = s.area(id);
        Map<String, Object> m = map("id", id, "name", s.name(id));
        m.put("isGridSite", p != null ? p.isGridSite : "0");
        m.put("level", p != null ? aqiLevel : a.level);
        m.put("typeAqi", aqiLevel);
        m.put("hasVoc", s.hasVoc(id));
        m.put("isMonitor", p != null ? "SITE" : "GRID");
        m.put("isSelect", u != null && u.collected.contains(id) ? "1" : "0");
        m.put("longitude", coord(p != null ? p.longitude : (a.minLng + a.maxLng) / 2));
        m.put("latitude", coord(p != null ? p.latitude : (a.minLat + a.maxLat) / 2));
        return m;
    }

    /** ModelAreaInfoBase: the base plus the factor's current value and the site type. */
    private Map<String, Object> info(String id, User u, Factor f, LocalDateTime t) {
        Map<String, Object> m = base(id, u, t);
        Point p = s.point(id);
        m.put("value", fmt(s.value(points(id), f, t), f.decimals));
        m.put("siteTypeId", p != null ? p.siteTypeId : "");
        m.put("siteTypeName", p != null ? Seed.find(s.siteTypes, p.siteTypeId).name : "");
        return m;
    }

    /** day: 24 hourly values labelled HH:00 ending at end; month: 30 daily means labelled MM-dd. */
    private List<Object> series(List<Point> pts, Factor f, LocalDateTime end, String dateType) {
        List<Object> out = new ArrayList<>();
        if ("month".equals(dateType)) {
            for (int d = 29; d >= 0; d--) {
                LocalDate day = end.toLocalDate().minusDays(d);
                double mean = average(pts, f, hours(day.atTime(23, 0), "day"));
                out.add(value(DAY.format(day), fmt(mean, f.decimals), f.name));
            }
        } else {
            for (LocalDateTime h : hours(end, "day")) out.add(value(HOUR.format(h), fmt(s.value(pts, f, h), f.decimals), f.name));
        }
        return out;
    }

    static List<Object> names(List<? extends Seed.Named> list) {
        List<Object> out = new ArrayList<>();
        for (Seed.Named n : list) out.add(map("id", n.id, "name", n.name));
        return out;
    }

    // ---- helpers

    private List<Factor> factorsOf(String id) {
        List<Factor> out = new ArrayList<>();
        for (Factor f : s.factors) if (!f.vocOnly || "1".equals(s.hasVoc(id))) out.add(f);
        return out;
    }

    private List<Point> points(String id) {
        List<Point> pts = s.pointsIn(id);
        if (pts == null) throw new Refuse("地区不存在");
        return pts;
    }

    private Factor factor(String key) {
        Factor f = s.factor(key);
        if (f == null) throw new Refuse("监测因子不存在");
        return f;
    }

    User needUser(String id) {
        User u = s.user(id);
        if (u == null) throw new Refuse("用户不存在");
        return u;
    }

    /** The request's user when userId is given (refused when unknown), else null. */
    private User optUser(Req r) {
        return r.q("userId").isEmpty() ? null : needUser(r.q("userId"));
    }

    /** type SITE = standard stations, GRID = grid micro stations; siteType = site type id. */
    private static List<Point> filter(List<Point> pts, String type, String siteType) {
        List<Point> out = new ArrayList<>();
        for (Point p : pts) {
            if ("SITE".equalsIgnoreCase(type) && !"0".equals(p.isGridSite)) continue;
            if ("GRID".equalsIgnoreCase(type) && !"1".equals(p.isGridSite)) continue;
            if (!siteType.isEmpty() && !siteType.equals(p.siteTypeId)) continue;
            out.add(p);
        }
        return out;
    }

    static LocalDateTime hourNow() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
    }

    /** The hour a period ends at: the given time ("yyyy-MM-dd[ HH:mm[:ss]]") or now. */
    private static LocalDateTime end(String time) {
        if (time.isEmpty()) return hourNow();
        String t = time.length() == 10 ? time + " 00:00:00" : time.length() == 16 ? time + ":00" : time;
        try {
            return LocalDateTime.parse(t, TIME).truncatedTo(ChronoUnit.HOURS);
        } catch (RuntimeException e) {
            throw new Refuse("时间格式错误");
        }
    }

    /** The hourly sample times of a period ending at end: month = 30 days, otherwise 24 hours. */
    private static List<LocalDateTime> hours(LocalDateTime end, String dateType) {
        int n = "month".equals(dateType) ? 30 * 24 : 24;
        List<LocalDateTime> out = new ArrayList<>();
        for (int i = n - 1; i >= 0; i--) out.add(end.minusHours(i));
        return out;
    }

    /** The mean of the points' value over the hours. */
    private double average(List<Point> pts, Factor f, List<LocalDateTime> hours) {
        double sum = 0;
        for (LocalDateTime h : hours) sum += s.value(pts, f, h);
        return sum / hours.size();
    }

    private static Map<String, Object> value(String time, String value, String text) {
        return map("time", time, "value", value, "text", text);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String fmt(double v, int decimals) {
        return decimals == 0 ? String.valueOf(Math.round(v)) : String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    private static String pct(int n, int total) {
        return fmt(total == 0 ? 0 : 100.0 * n / total, 1);
    }

    private static String coord(double v) {
        return BigDecimal.valueOf(Math.round(v * 1e6) / 1e6).stripTrailingZeros().toPlainString();
    }
}
