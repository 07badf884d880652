package com.peldadex.server;

// Stands in for the app's API server (the .../v218/<route> endpoints) in tests and the start:
// an in-memory store loaded from seed.json, one route per endpoint, answering {code, msg, data}.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {

    /** The system property utils/NetworkUtil reads: scheme + host of every request URL go there. */
    public static final String BASE_PROPERTY = "peldadex.api.base";
    /** Rows per page for routes paged by {@code p} (p starts at 1; an empty page ends paging). */
    public static final int PAGE_SIZE = 10;

    /** One request: its route (the path after the version prefix), parameters and uploaded files. */
    public static class Req {
        public String method, route;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Upload> files = new ArrayList<>();

        /** The parameter, or "" when the request has none of that name. */
        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public final String field, filename;
        public final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** What the server was asked and what it answered, in order. */
    public static class Call {
        public final Req req;
        public final int code;
        public final String body;

        Call(Req req, int code, String body) {
            this.req = req;
            this.code = code;
            this.body = body;
        }
    }

    public interface Route {
        Object answer(Req r) throws Exception;
    }

    /** A route that needs a logged-in user ({@code user_id} + {@code token}); -207 otherwise. */
    public interface UserRoute {
        Object answer(Req r, JSONObject user) throws Exception;
    }

    /** The state: kind name ("users", "goods", ...) to an array of rows, plus whatever routes keep. */
    public final JSONObject db;
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer http;

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        routes();
    }

    /** Starts a fresh server (state from the seed) on 127.0.0.1 and a free port, and sets {@link #BASE_PROPERTY}. */
    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        System.setProperty(BASE_PROPERTY, s.base());
        return s;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(BASE_PROPERTY);
    }

    /** http://127.0.0.1:PORT */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- the route table: one line per endpoint, grouped by area ----

    private void routes() throws IOException {
        // start
        route("user/check-login-is-expire.html", (r, u) -> ok(""));
        HomeRoutes.add(this);
        AccountRoutes.add(this);
        MarketRoutes.add(this);
        DealRoutes.add(this);
        CommunityRoutes.add(this);
        NewsRoutes.add(this);
        TalentRoutes.add(this);
        GearRoutes.add(this);
        DatabaseRoutes.add(this);
        MessageRoutes.add(this);
        ChatRoutes.add(this);
    }

    /** Adds the kinds of a seed file beside this class (an area's own data) to the state. */
    public void seed(String file) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(file)) {
            JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).forEach((kind, rows) -> list(kind).addAll((JSONArray) rows));
        }
    }

    public void route(String path, Route f) {
        routes.put(path, f);
    }

    public void route(String path, UserRoute f) {
        routes.put(path, r -> {
            JSONObject u = auth(r);
            return u == null ? reply(-207, "login expired") : f.answer(r, u);
        });
    }

    // ---- answers ----

    public static JSONObject reply(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data == null ? "" : data);
        return o;
    }

    public static JSONObject reply(int code, String msg) {
        return reply(code, msg, "");
    }

    public static JSONObject ok(Object data) {
        return reply(200, "ok", data);
    }

    // ---- state helpers ----

    /** The rows of a kind (created empty if the seed has none). */
    public JSONArray list(String kind) {
        JSONArray a = db.getJSONArray(kind);
        if (a == null) db.put(kind, a = new JSONArray());
        return a;
    }

    /** The row of a kind whose "id" is id, or null. */
    public JSONObject find(String kind, Object id) {
        for (Object o : list(kind)) if (String.valueOf(id).equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        return null;
    }

    /** Rows of a kind whose keys equal the given values; pairs key, value; an empty or null value matches all. */
    public List<JSONObject> rows(String kind, Object... keyValues) {
        return list(kind).stream().map(o -> (JSONObject) o).filter(row -> {
            for (int i = 0; i < keyValues.length; i += 2) {
                String v = keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]);
                if (!v.isEmpty() && !v.equals(row.getString((String) keyValues[i]))) return false;
            }
            return true;
        }).collect(Collectors.toList());
    }

    /** Adds a row to a kind, giving it the next free numeric "id" when it has none. */
    public JSONObject add(String kind, JSONObject row) {
        if (row.get("id") == null) {
            int max = 0;
            for (Object o : list(kind)) {
                try {
                    max = Math.max(max, Integer.parseInt(((JSONObject) o).getString("id")));
                } catch (NumberFormatException ignored) {
                }
            }
            row.put("id", String.valueOf(max + 1));
        }
        list(kind).add(row);
        return row;
    }

    /** Page p (from 1; a missing or bad p is 1) of a list, PAGE_SIZE rows. */
    public static JSONArray page(List<?> rows, String p) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(p.trim()));
        } catch (RuntimeException e) {
            n = 1;
        }
        int from = Math.min(rows.size(), (n - 1) * PAGE_SIZE);
        return new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
    }

    /** The user whose id and token the request sends, or null. */
    public JSONObject auth(Req r) {
        JSONObject u = find("users", r.get("user_id"));
        return u != null && r.get("token").equals(u.getString("token")) ? u : null;
    }

    /** The last call of a route, or null. */
    public Call last(String route) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i).req.route.equals(route)) return calls.get(i);
        }
        return null;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        // "/v218/user/x.html" -> "user/x.html": everything up to the first version segment goes.
        r.route = ex.getRequestURI().getRawPath().replaceFirst("^/(?:[^/]+/)*?v\\d+/", "").replaceFirst("^/+", "");
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r);

        int status = 200, code = 200;
        Object answer;
        Route f = routes.get(r.route);
        try {
            answer = f == null ? reply(404, "no route " + r.route) : f.answer(r);
        } catch (Exception e) {
            e.printStackTrace();
            answer = reply(500, String.valueOf(e));
        }
        if (f == null) status = 404;
        if (answer instanceof JSONObject && ((JSONObject) answer).get("code") instanceof Integer) {
            code = ((JSONObject) answer).getIntValue("code");
        }
        // plain JSON, as a real server writes it: a row shared by several parents is written in full each time, not as {"$ref": ...}
        String text = answer instanceof String ? (String) answer : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
        calls.add(new Call(r, code, text));
        byte[] out = answer instanceof byte[] ? (byte[]) answer : text.getBytes(StandardCharsets.UTF_8); // byte[]: a stored file
        ex.getResponseHeaders().set("Content-Type",
                (text.startsWith("<") ? "text/html" : "application/json") + ";charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            r.params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // the app builds some queries without encoding them
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) r.files.add(new Upload(name, file, data));
            else if (name != null) r.params.put(name, new String(data, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
