/* Replacement for the AGMS web server (the app's backend, which can't be had), for tests and the demo run; its data is in seed.json. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.Seed.FileData;
import stubserver.Seed.Item;
import stubserver.Seed.Named;
import stubserver.Seed.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubserver.AirApi.map;

/** The HTTP server: routing, login, file upload/download, alarms and events. */
public class AgmsServer {
    /** A refused request: answered as {"success":false,"message":...}. */
    static class Refuse extends RuntimeException {
        Refuse(String message) {
            super(message);
        }
    }

    interface Route {
        Object handle(Req r);
    }

    /** One request: query (and form) parameters and the body. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        byte[] body;
        String contentType;

        String q(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** The JSON body of the POST endpoints (fields of ModelAddEvent and ModelPatInfo). */
    static class Body {
        String userId, alarmId, incidentId, typeId, disposalContent, pictureIds;
        String departmentId, departmentName, departmentUserId, departmentUserName;
        String gridId, address, longitude, latitude, incidentName, incidentDescription, incidentSourceId;
        String incidentTypeId, incidentRankId;
    }

    private static final String JSON = "application/json; charset=UTF-8";
    private static final String UPLOAD = "/mobile/mobile/upload.do", DOWNLOAD = "/mobile/mobile/download.do";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Seed s = Seed.load();
    private final AirApi air = new AirApi(s);
    private HttpServer http;
    private ExecutorService pool;
    private int uploads;

    private AgmsServer() {
        air.register(routes);
        String b = "/agms/web/mobile/";
        routes.put(b + "login", this::login);
        routes.put(b + "department-list", r -> departments());
        routes.put(b + "event-level-list", r -> selectList(s.eventLevels));
        routes.put(b + "event-type-list", r -> selectList(s.eventTypes));
        routes.put(b + "add-pollute-event", this::addEvent);
        routes.put(b + "handle-alarm", this::handleAlarm);
        routes.put(b + "handle-event", this::handleEvent);
        routes.put(b + "pollution-monitoring-incident", this::incidents);
        routes.put(b + "pollute-event-detail", this::eventDetail);
        routes.put(b + "alarm-event-detail", this::alarmDetail);
    }

    /** Starts a server with a fresh copy of the seed on 127.0.0.1 (port 0 = a free port). */
    public static AgmsServer start(int port) {
        AgmsServer server = new AgmsServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.pool = Executors.newFixedThreadPool(4, run -> {
            Thread t = new Thread(run, "agms-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        AgmsServer server = start(Integer.parseInt(System.getProperty("agms.port", "8090")));
        System.out.println(server.url());
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String path = ex.getRequestURI().getPath();
            if (path.equals(DOWNLOAD)) {
                download(ex, r.q("id"));
                return;
            }
            Object out;
            synchronized (this) {
                try {
                    if (path.equals(UPLOAD)) {
                        out = upload(r);
                    } else if (routes.containsKey(path)) {
                        out = map("success", true, "message", "", "data", routes.get(path).handle(r));
                    } else {
                        send(ex, 404, JSON, gson.toJson(map("success", false, "message", "接口不存在")).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                } catch (Refuse e) {
                    out = map("success", false, "message", e.getMessage());
                }
            }
            send(ex, 200, JSON, gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, gson.toJson(map("success", false, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Adds the pairs of a query or form-urlencoded text to params. */
    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private Body body(Req r) {
        try {
            Body b = gson.fromJson(new String(r.body, StandardCharsets.UTF_8), Body.class);
            return b == null ? new Body() : b;
        } catch (JsonParseException e) {
            throw new Refuse("请求格式错误");
        }
    }

    // ---- login, upload, download

    private Object login(Req r) {
        try {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        for (User u : s.users) {
            if (u.userName.equals(r.q("userName")) && u.password.equals(r.params.get("password"))) {
                return map("id", u.id, "name", u.name, "userName", u.userName,
                        "sessionId", UUID.randomUUID().toString().replace("-", ""));
            }
        }
        throw new Refuse("用户名或密码错误");
    }

    /** Stores every multipart part named "file"; answers ModelResponseImage. */
    private Object upload(Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        int at = ct.indexOf("boundary=");
        if (!ct.startsWith("multipart/form-data") || at < 0) throw new Refuse("请使用 multipart/form-data 上传");
        String boundary = ct.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        List<Object> entries = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;  // closing delimiter
            start += 2;  // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if ("file".equals(param(head, "name"))) {
                FileData f = new FileData();
                f.id = "f" + (++uploads);
                f.name = param(head, "filename") == null ? "file" : param(head, "filename");
                int dataEnd = Math.max(headEnd + 4, next - 2);  // the part ends with CRLF before the delimiter
                f.bytes = Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                s.files.add(f);
                entries.add(map("ID", f.id, "name", f.name));
            }
            pos = next;
        }
        if (entries.isEmpty()) throw new Refuse("没有上传的文件");
        return map("success", true, "data", map("entries", entries));
    }

    /** A parameter (name="...") of a part's Content-Disposition header, null when absent. */
    private static String param(String head, String name) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void download(HttpExchange ex, String id) throws IOException {
        FileData f;
        synchronized (this) {
            f = Seed.find(s.files, id);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.name.toLowerCase();
        String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".txt") ? "text/plain" : "application/octet-stream";
        send(ex, 200, type, f.bytes);
    }

    // ---- departments, event types and levels

    private Object departments() {
        List<Object> out = new ArrayList<>();
        for (Seed.Dept d : s.departments) {
            List<Object> users = d.userIds == null ? null : new ArrayList<>();  // no staff list: no "users"
            if (users != null) for (String id : d.userIds) users.add(map("userId", id, "name", s.user(id).name));
            out.add(map("id", d.id, "name", d.name, "select", false, "users", users));
        }
        return out;
    }

    private static Object selectList(List<Named> list) {
        List<Object> out = new ArrayList<>();
        for (Named n : list) out.add(map("id", n.id, "name", n.name, "select", false, "users", new ArrayList<>()));
        return out;
    }

    // ---- alarms and events

    private Object incidents(Req r) {
        User u = air.needUser(r.q("userId"));
        String type = r.q("type"), status = r.q("status");
        List<Item> items = new ArrayList<>();
        if (type.isEmpty() || type.equals("alarm")) items.addAll(s.alarms);
        if (type.isEmpty() || type.equals("event")) items.addAll(s.events);
        items.removeIf(i -> !(i.userIds.contains(u.id) || u.id.equals(i.creatorId))
                || !status.isEmpty() && !status.equals(i.status));
        items.sort((a, b) -> {
            int c = b.time.compareTo(a.time);
            return c != 0 ? c : b.seq - a.seq;
        });
        int num = Math.max(1, number(r.q("pageNum"), 1)), size = number(r.q("pageSize"), 10);
        if (size <= 0) size = 10;
        List<Object> out = new ArrayList<>();
        for (int k = (num - 1) * size; k < Math.min(items.size(), num * size); k++) {
            Item i = items.get(k);
            boolean alarm = s.alarms.contains(i);
            out.add(map("id", i.id, "type", alarm ? "alarm" : "event", "status", i.status,
                    "gridName", s.name(alarm ? s.gridOf(i.siteId) : i.gridId), "time", i.time,
                    "content", alarm ? i.content : i.incidentName));
        }
        return out;
    }

    private static int number(String text, int fallback) {
        try {
            return text.isEmpty() ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Refuse("分页参数错误");
        }
    }

    private Object alarmDetail(Req r) {
        Item a = Seed.find(s.alarms, r.q("id"));
        if (a == null) throw new Refuse("告警不存在");
        List<Object> out = new ArrayList<>();
        out.add(map("id", a.id, "description", a.description, "siteId", a.siteId, "siteName", s.name(a.siteId),
                "records", a.records));
        return out;
    }

    private Object eventDetail(Req r) {
        Item e = Seed.find(s.events, r.q("id"));
        if (e == null) throw new Refuse("事件不存在");
        List<Object> out = new ArrayList<>();
        out.add(map("id", e.id, "incidentName", e.incidentName, "incidentDescription", e.incidentDescription,
                "incidentRankName", Seed.find(s.eventLevels, e.levelId).name,
                "incidentTypeName", Seed.find(s.eventTypes, e.typeId).name, "address", e.address,
                "commitMan", s.user(e.creatorId).name, "pictureIds", e.pictureIds, "records", e.records));
        return out;
    }

    private Object addEvent(Req r) {
        Body b = body(r);
        if (empty(b.userId) || empty(b.incidentTypeId) || empty(b.incidentRankId)) {
            throw new Refuse("缺少用户、事件类型或事件等级");
        }
        User u = air.needUser(b.userId);
        if (Seed.find(s.eventTypes, b.incidentTypeId) == null) throw new Refuse("事件类型不存在");
        if (Seed.find(s.eventLevels, b.incidentRankId) == null) throw new Refuse("事件等级不存在");
        if (!empty(b.gridId) && s.area(b.gridId) == null) throw new Refuse("网格不存在");
        User helper = empty(b.departmentUserId) ? null : air.needUser(b.departmentUserId);
        Item e = new Item();
        e.id = "e" + (s.events.size() + 1);
        e.creatorId = u.id;
        e.userIds.add(u.id);
        if (helper != null && helper != u) e.userIds.add(helper.id);
        e.typeId = b.incidentTypeId;
        e.levelId = b.incidentRankId;
        e.gridId = nz(b.gridId);
        e.address = nz(b.address);
        e.longitude = nz(b.longitude);
        e.latitude = nz(b.latitude);
        e.incidentName = nz(b.incidentName);
        e.incidentDescription = nz(b.incidentDescription);
        e.content = e.incidentName;
        e.pictureIds = nz(b.pictureIds);
        e.status = "undo";
        e.time = AirApi.TIME.format(LocalDateTime.now());
        e.seq = ++s.seq;
        s.events.add(e);
        return true;
    }

    private Object handleAlarm(Req r) {
        Body b = body(r);
        if (empty(b.alarmId) || empty(b.userId)) throw new Refuse("缺少告警编号或用户编号");
        return handle(Seed.find(s.alarms, b.alarmId), b, "告警");
    }

    private Object handleEvent(Req r) {
        Body b = body(r);
        if (empty(b.incidentId) || empty(b.userId)) throw new Refuse("缺少事件编号或用户编号");
        return handle(Seed.find(s.events, b.incidentId), b, "事件");
    }

    /** Appends a handling record; undo -> doing with an assisting user, else done; doing -> done. */
    private Object handle(Item it, Body b, String what) {
        if (it == null) throw new Refuse(what + "不存在");
        User u = air.needUser(b.userId);
        if ("done".equals(it.status)) throw new Refuse(what + "已处理完成");
        User helper = empty(b.departmentUserId) ? null : air.needUser(b.departmentUserId);
        it.status = "undo".equals(it.status) && helper != null ? "doing" : "done";
        if (helper != null && !it.userIds.contains(helper.id)) it.userIds.add(helper.id);
        if (!empty(b.typeId)) it.typeId = b.typeId;
        Seed.Record rec = new Seed.Record();
        rec.disposalContent = nz(b.disposalContent);
        rec.disposalMan = u.name;
        rec.disposalStatus = "doing".equals(it.status) ? "处理中" : "已处理";
        rec.disposalTime = AirApi.TIME.format(LocalDateTime.now());
        rec.pictureIds = nz(b.pictureIds);
        it.records.add(rec);
        return true;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
