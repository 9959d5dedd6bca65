// Stands in for the shop's REST backend: a small in-memory HTTP server on 127.0.0.1 fed from seed.json.
package com.renrato.gosell.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BackendServer {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** Thrown by a handler to answer with this status and {"code","message"}. */
    public static class HttpError extends RuntimeException {
        final int code;
        /** More fields for the error body, e.g. "type". */
        public final JsonObject extra = new JsonObject();
        public HttpError(int code, String message) { super(message); this.code = code; }
    }

    /** One request: normalised path (no leading slash), path vars, query, headers, body. */
    public final class Req {
        public final String method, path, body;
        public final Headers headers;
        public final Map<String, String> query, vars = new HashMap<>();

        Req(String method, String path, Map<String, String> query, Headers headers, String body) {
            this.method = method; this.path = path; this.query = query; this.headers = headers; this.body = body;
        }
        public JsonObject json() { return GSON.fromJson(body, JsonObject.class); }
        public long var(String name) { return Long.parseLong(vars.get(name)); }
        public String q(String name) { return query.get(name); }
        /** Sorts by "field,asc|desc" (the query's sort), then cuts out the query's page of size. */
        public JsonArray page(Iterable<JsonElement> all) {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : all) list.add(e);
            if (q("sort") != null) {
                String[] sort = q("sort").split(",");
                list.sort((a, b) -> {
                    JsonElement x = a.getAsJsonObject().get(sort[0]), y = b.getAsJsonObject().get(sort[0]);
                    return x == null || y == null ? 0 : x.getAsJsonPrimitive().isNumber() ? Double.compare(x.getAsDouble(), y.getAsDouble()) : x.getAsString().compareTo(y.getAsString());
                });
                if (sort.length > 1 && "desc".equalsIgnoreCase(sort[1])) Collections.reverse(list);
            }
            int size = q("size") == null ? list.size() : Integer.parseInt(q("size"));
            int from = q("page") == null ? 0 : Integer.parseInt(q("page")) * size;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + size); i++) out.add(list.get(i));
            return out;
        }
        /** The user of the Bearer access token; 401 when it is missing, unknown or expired. */
        public JsonObject user() {
            String auth = headers.getFirst("Authorization");
            long[] t = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
            if (t == null || t[1] <= now()) throw new HttpError(401, "Unauthorized");
            return BackendServer.this.user(t[0]);
        }
    }

    private static final class Route {
        final String method; final String[] parts; final Handler handler; final int varCount;
        Route(String method, String pattern, Handler handler) {
            this.method = method; this.parts = normalise(pattern).split("/"); this.handler = handler;
            int n = 0;
            for (String p : parts) if (p.startsWith("{")) n++;
            varCount = n;
        }
        boolean bind(String[] segs, Map<String, String> vars) throws IOException {
            if (segs.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), URLDecoder.decode(segs[i], "UTF-8"));
                else if (!parts[i].equals(segs[i])) return false;
            }
            return true;
        }
    }

    public static final Gson GSON = new Gson();
    private static BackendServer instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<Object[]> seen = new ArrayList<>(); // {path, headers} in arrival order
    private final Map<String, long[]> accessTokens = new HashMap<>(); // token -> {userId, exp seconds}
    private final Map<String, Long> refreshTokens = new HashMap<>(); // live refresh token -> userId
    private JsonObject state;
    private long lastId;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        startRoutes();
        // One line per area, e.g. CartHandlers.register(this);
        ItemHandlers.register(this);
        CartHandlers.register(this);
        BookingHandlers.register(this);
        MeHandlers.register(this);
        PageHandlers.register(this);
        NotificationHandlers.register(this);
        reset();
        http.start();
    }

    public static synchronized BackendServer start(int port) {
        try {
            if (instance == null) instance = new BackendServer(port);
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in cannot listen on " + port, e);
        }
    }

    public static BackendServer get() { return instance; }

    public void stop() {
        http.stop(0);
        synchronized (BackendServer.class) { instance = null; }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Fresh state from seed.json: tokens, requests seen and every area's data are dropped. */
    public synchronized void reset() {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        state = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        accessTokens.clear();
        refreshTokens.clear();
        seen.clear();
        lastId = 900000;
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            long id = u.get("id").getAsLong();
            refreshTokens.put(u.get("refreshToken").getAsString(), id);
            u.addProperty("accessToken", issueAccessToken(id, now() + u.get("accessTokenLifetime").getAsLong()));
        }
    }

    /** Registers a handler; {name} segments become r.vars. Matching ignores leading slashes. */
    public synchronized void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    // ---- state for handlers and tests ----

    public synchronized JsonObject state() { return state; }

    /** The named array in the state, created empty if the seed has none (e.g. list("carts")). */
    public synchronized JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    public static JsonObject byId(JsonArray array, long id) {
        for (JsonElement e : array) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    public synchronized long nextId() { return ++lastId; }

    public long shopId() { return state().getAsJsonObject("mobileConfig").get("shopId").getAsLong(); }

    /** 404 unless id is the shop's. */
    public void shop(long id) {
        if (id != shopId()) throw new HttpError(404, "No store " + id);
    }

    /** The item with this id; 404 when there is none. */
    public synchronized JsonObject item(long id) {
        JsonObject item = byId(list("items"), id);
        if (item == null) throw new HttpError(404, "No item " + id);
        return item;
    }

    public synchronized JsonObject user(long id) { return byId(list("users"), id); }

    /** A JWT-shaped access token {"sub","exp"} the server accepts until expSeconds (epoch seconds; a past value gives an expired one). */
    public synchronized String issueAccessToken(long userId, long expSeconds) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", String.valueOf(userId));
        claims.addProperty("exp", expSeconds);
        // The third segment is random bytes, not the HMAC-SHA256 signature that a real JWT with
        // this HS256 header carries. The server accepts the token only because it is a key of
        // accessTokens, so no secret can verify it.
        String token = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + randomString();
        accessTokens.put(token, new long[]{userId, expSeconds});
        return token;
    }

    /** Signs the user in: new access and refresh tokens, answered as the GoSellUser JSON. */
    public synchronized JsonObject login(long userId) {
        JsonObject u = user(userId);
        String refresh = "rt-" + randomString();
        refreshTokens.put(refresh, userId);
        u.addProperty("refreshToken", refresh);
        u.addProperty("accessToken", issueAccessToken(userId, now() + u.get("accessTokenLifetime").getAsLong()));
        return u.deepCopy();
    }

    /** Headers of the latest request whose path starts with pathPrefix (slashes at the start ignored), or null. */
    public synchronized Headers lastHeaders(String pathPrefix) {
        String p = normalise(pathPrefix);
        for (int i = seen.size() - 1; i >= 0; i--) if (((String) seen.get(i)[0]).startsWith(p)) return (Headers) seen.get(i)[1];
        return null;
    }

    /** How many requests since the last reset had a path starting with pathPrefix. */
    public synchronized int hits(String pathPrefix) {
        String p = normalise(pathPrefix);
        int n = 0;
        for (Object[] s : seen) if (((String) s[0]).startsWith(p)) n++;
        return n;
    }

    // ---- the calls of the app's start and the auth calls ----

    private void startRoutes() {
        route("GET", "beehiveservices/api/mobile-config", r -> {
            JsonObject config = state.getAsJsonObject("mobileConfig");
            if (!config.get("bundleId").getAsString().equals(r.q("bundle_id"))) throw new HttpError(404, "No app with bundle id " + r.q("bundle_id"));
            return config;
        });
        route("GET", "storeservice/api/shop-infos/stores/{storeId}/clientTypes/MOBILE", r -> {
            shop(r.var("storeId"));
            return state.getAsJsonObject("storeInfo");
        });
        route("POST", "socialservices/api/authenticate/refresh", r -> {
            JsonElement token = r.json().get("refreshToken");
            Long userId = token == null ? null : refreshTokens.remove(token.getAsString());
            if (userId == null) throw new HttpError(401, "Refresh token unknown or retired");
            return login(userId);
        });
        route("POST", "messageservices/api/devices/register/{userId}", r -> {
            r.user();
            long userId = r.var("userId");
            JsonObject body = r.json();
            String deviceToken = body.get("deviceToken").getAsString();
            JsonArray devices = list("devices"), receivers = new JsonArray();
            for (Iterator<JsonElement> it = devices.iterator(); it.hasNext(); ) {
                JsonObject d = it.next().getAsJsonObject();
                if (d.get("userId").getAsLong() == userId && d.get("deviceToken").getAsString().equals(deviceToken)) it.remove();
            }
            JsonObject device = new JsonObject();
            device.addProperty("id", nextId());
            device.addProperty("userId", userId);
            device.addProperty("deviceToken", deviceToken);
            device.add("senderId", body.get("senderId"));
            devices.add(device);
            for (JsonElement d : devices) if (d.getAsJsonObject().get("userId").getAsLong() == userId) receivers.add(d);
            return receivers;
        });
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        synchronized (this) {
            String uri = ex.getRequestURI().toString(); // not getRawPath(): "//x/..." would parse x as a host
            int mark = uri.indexOf('?');
            String path = normalise(mark < 0 ? uri : uri.substring(0, mark));
            seen.add(new Object[]{path, ex.getRequestHeaders()});
            try {
                Req req = new Req(ex.getRequestMethod(), path, parseQuery(mark < 0 ? null : uri.substring(mark + 1)),
                        ex.getRequestHeaders(), read(ex.getRequestBody()));
                Route best = null;
                String[] segs = path.split("/");
                for (Route route : routes) {
                    Map<String, String> vars = new HashMap<>();
                    if (route.method.equals(req.method) && route.bind(segs, vars) && (best == null || route.varCount < best.varCount)) {
                        best = route;
                        req.vars.clear();
                        req.vars.putAll(vars);
                    }
                }
                if (best == null) throw new HttpError(404, "No route " + req.method + " /" + path);
                Object result = best.handler.handle(req);
                out = result == null ? "" : result instanceof String ? (String) result : GSON.toJson(result);
            } catch (HttpError e) {
                code = e.code;
                out = e.getMessage().startsWith("{") ? e.getMessage() : error(code, e.getMessage()); // a JSON message is the body
                for (Map.Entry<String, JsonElement> x : e.extra.entrySet()) out = out.replaceFirst("}$", "," + GSON.toJson(x.getKey()) + ":" + x.getValue() + "}");
            } catch (Exception e) {
                code = 500;
                out = error(code, e.toString());
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (out.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static String error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        return e.toString();
    }

    static String normalise(String path) { return path.replaceAll("/+", "/").replaceAll("^/|/$", ""); }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toString("UTF-8");
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String b64(byte[] bytes) { return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes); }

    private static String randomString() {
        byte[] b = new byte[18];
        RANDOM.nextBytes(b);
        return b64(b);
    }
}
