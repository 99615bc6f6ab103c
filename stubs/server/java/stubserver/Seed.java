/* Replacement for the AGMS web server (the app's backend, which can't be had), for tests and the demo run: its state and formulas; the data is in seed.json. */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** One server's data, loaded fresh from seed.json, and the deterministic measurement formulas. */
class Seed {
    static class Ided { String id; }
    static class Named extends Ided { String name; }
    static class Area extends Named {
        String level, parentId, hasVoc, managerName, managerPhone, departmentName;
        double minLng, maxLng, minLat, maxLat;
        boolean holds(double lng, double lat) {
            return lng >= minLng && lng <= maxLng && lat >= minLat && lat <= maxLat;
        }
    }
    static class Point extends Named { String gridId, siteTypeId, isGridSite; double longitude, latitude, scale; }
    static class Factor extends Named { String unit; double base, phase; int decimals; double[] bp; boolean vocOnly; }
    static class User extends Named { String userName, password, defaultAreaId, topAreaId; List<String> collected; }
    static class Dept extends Named { List<String> userIds; }
    static class Record { String disposalContent, disposalMan, disposalStatus, disposalTime, pictureIds; }
    /** An alarm (siteId = a point or an area) or an event; userIds = users it is assigned to. */
    static class Item extends Ided {
        String siteId, status, time, content, description, typeId;
        String creatorId, levelId, gridId, address, longitude, latitude, incidentName, incidentDescription, pictureIds;
        List<String> userIds = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        transient int seq;
    }
    static class FileData extends Named { String base64; transient byte[] bytes; }

    static final String[] QUALITY = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    static final double[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
    static final String[] DIRS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    List<Area> areas;
    List<Point> points;
    List<Factor> factors;
    List<Named> siteTypes, eventTypes, eventLevels;
    List<User> users;
    List<Dept> departments;
    List<Item> alarms, events;
    List<FileData> files;
    transient int seq;

    /** A fresh copy of the seed from the class path resource /seed.json. */
    static Seed load() {
        try (InputStream in = AgmsServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the class path");
            Seed s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            for (Item i : s.alarms) i.seq = ++s.seq;
            for (Item i : s.events) i.seq = ++s.seq;
            for (FileData f : s.files) f.bytes = Base64.getDecoder().decode(f.base64);
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups (null when unknown)
    static <T extends Ided> T find(List<T> list, String id) {
        if (id == null) return null;
        for (T t : list) if (t.id.equals(id)) return t;
        return null;
    }
    Area area(String id) { return find(areas, id); }
    Point point(String id) { return find(points, id); }
    User user(String id) { return find(users, id); }
    /** A factor by id or by name; AQI when empty, null when unknown. */
    Factor factor(String key) {
        if (key == null || key.isEmpty()) return factors.get(0);
        for (Factor f : factors) if (f.id.equalsIgnoreCase(key) || f.name.equalsIgnoreCase(key)) return f;
        return null;
    }
    String name(String id) {
        Named n = area(id);
        if (n == null) n = point(id);
        return n == null ? "" : n.name;
    }
    /** Whether area a is areaId or lies below it. */
    boolean under(Area a, String areaId) {
        for (; a != null; a = area(a.parentId)) if (a.id.equals(areaId)) return true;
        return false;
    }
    /** The monitoring points of an area (all below it) or a point (itself); null for an unknown id. */
    List<Point> pointsIn(String id) {
        List<Point> out = new ArrayList<>();
        Point p = point(id);
        if (p != null) {
            out.add(p);
        } else if (area(id) != null) {
            for (Point q : points) if (under(area(q.gridId), id)) out.add(q);
        } else {
            return null;
        }
        return out;
    }
    /** The grid of a point; an area's own id. */
    String gridOf(String id) {
        Point p = point(id);
        return p != null ? p.gridId : id;
    }
    String hasVoc(String id) {
        Area a = area(gridOf(id));
        return a == null ? "0" : a.hasVoc;
    }

    // ---- measurements
    static double phase(String id) { return (id.hashCode() & 0x7fffffff) % 628 / 100.0; }

    /** A point's value of a pollutant at hour t: base, a daily cycle, a seasonal and a day-to-day term. */
    static double raw(Point p, Factor f, LocalDateTime t) {
        double ph = phase(p.id), doy = t.getDayOfYear();
        double daily = 1 + 0.35 * Math.sin(2 * Math.PI * t.getHour() / 24 + ph + f.phase);
        double season = 1 + 0.15 * Math.sin(2 * Math.PI * doy / 365 + ph) + 0.08 * Math.sin(doy * 2.3 + ph)
                + 0.12 * Math.sin(t.getYear() * 1.7 + ph);
        return f.base * p.scale * daily * season;
    }

    static double iaqi(Factor f, double c) {
        double[] bp = f.bp;
        if (c >= bp[bp.length - 1]) return 500;
        for (int i = 0; i + 1 < bp.length; i++) {
            if (c <= bp[i + 1]) return Math.ceil(IAQI[i] + (IAQI[i + 1] - IAQI[i]) * (c - bp[i]) / (bp[i + 1] - bp[i]));
        }
        return 500;
    }

    static int level(double aqi) {
        double[] top = {50, 100, 150, 200, 300};
        for (int i = 0; i < top.length; i++) if (aqi <= top[i]) return i + 1;
        return 6;
    }

    /** Mean of the factor over the points at hour t (no AQI). */
    static double mean(List<Point> pts, Factor f, LocalDateTime t) {
        double sum = 0;
        for (Point p : pts) sum += raw(p, f, t);
        return pts.isEmpty() ? 0 : sum / pts.size();
    }

    /** AQI of the points' mean pollutant values at hour t, and the primary pollutant (highest sub-index). */
    Object[] aqi(List<Point> pts, LocalDateTime t) {
        double best = -1;
        Factor primary = null;
        for (Factor f : factors) {
            if (f.bp == null) continue;
            double i = iaqi(f, mean(pts, f, t));
            if (i > best) { best = i; primary = f; }
        }
        return new Object[] {best, primary};
    }

    double value(List<Point> pts, Factor f, LocalDateTime t) {
        return f.bp == null && !f.vocOnly ? (Double) aqi(pts, t)[0] : mean(pts, f, t);
    }

    /** Quality level 1..6 of a factor's value at hour t (VOCs: the AQI level of that hour). */
    int levelOf(List<Point> pts, Factor f, double v, LocalDateTime t) {
        if (f.bp != null) return level(iaqi(f, v));
        return level(f.vocOnly ? (Double) aqi(pts, t)[0] : v);
    }

    /** Wind direction index into DIRS at hour t for a place. */
    static int wind(String id, LocalDateTime t) {
        double ph = phase(id);
        double angle = 180 + 110 * Math.sin(2 * Math.PI * t.getHour() / 24 + ph) + 50 * Math.sin(t.getDayOfYear() * 0.7 + ph);
        return ((int) Math.round(angle / 45) % 8 + 8) % 8;
    }
}
