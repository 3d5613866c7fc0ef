// Stand-in for the Belrero REST API (the app's ApiService routes), serving its own data seeded
// from stubs/data/belrero.json. Runs on 127.0.0.1 with the JDK's HttpServer.
package server.belrero;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Routes (relative to url()): POST auth/login, POST auth/forgot-password, GET app/version,
 * GET orders, GET orders/{id}, PATCH orders/{id}, POST fleet/hub. Token-guarded routes take
 * ?access_token=; a missing or unknown token gets 401.
 */
public class BelreroApiServer {

    public static final String DEFAULT_SEED = "stubs/data/belrero.json";

    private final HttpServer server;
    private final JsonObject data;
    /** access token -> user */
    private final Map<String, JsonObject> tokens = new HashMap<>();

    private BelreroApiServer(int port, JsonObject seed) throws IOException {
        data = seed;
        prepareOrders();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0 = any) with the seed file stubs/data/belrero.json (or -Dbelrero.seed). */
    public static BelreroApiServer start(int port) {
        try {
            String seed = System.getProperty("belrero.seed", DEFAULT_SEED);
            File f = new File(seed);
            if (!f.exists() && System.getProperty("basedir") != null) {
                f = new File(System.getProperty("basedir"), seed);
            }
            String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            return new BelreroApiServer(port, new JsonParser().parse(json).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Belrero stand-in failed to start", e);
        }
    }

    /** Base URL ending with '/', for -Dbelrero.api.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BelreroApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Belrero API stand-in at " + s.url());
    }

    // ---- data ----

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Seed orders may give ageMinutes / visitInMinutes, turned into ts, tu and visitDate from now. */
    private void prepareOrders() {
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("ageMinutes")) {
                String ts = iso(now - o.remove("ageMinutes").getAsLong() * 60000L);
                o.addProperty("ts", ts);
                o.addProperty("tu", ts);
            }
            if (o.has("visitInMinutes")) {
                o.addProperty("visitDate", iso(now + o.remove("visitInMinutes").getAsLong() * 60000L));
            }
        }
    }

    private JsonObject user(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(key) && u.get(key).getAsString().equalsIgnoreCase(value)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject order(String id) {
        for (JsonElement e : data.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- HTTP ----

    private static class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private static JsonObject meta(int code, String message) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("meta", m);
        return o;
    }

    private static Reply ok(JsonElement dataValue) {
        JsonObject o = meta(200, "OK");
        o.add("data", dataValue);
        return new Reply(200, o);
    }

    private static Reply error(int code, String message) {
        return new Reply(code, meta(code, message));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath().replaceAll("^/+|/+$", ""),
                    query(ex.getRequestURI().getRawQuery()), body(ex));
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        }
        byte[] out = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String s;
        try (InputStream in = ex.getRequestBody()) {
            s = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        return s.isEmpty() ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject();
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        return q;
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private synchronized Reply route(String method, String path, Map<String, List<String>> q, JsonObject body) {
        if (method.equals("POST") && path.equals("auth/login")) {
            return login(body);
        }
        if (method.equals("POST") && path.equals("auth/forgot-password")) {
            return forgotPassword(body);
        }
        if (method.equals("GET") && path.equals("app/version")) {
            return ok(data.get("appVersion"));
        }
        JsonObject user = tokens.get(first(q, "access_token"));
        if (!path.equals("orders") && !path.startsWith("orders/") && !path.equals("fleet/hub")) {
            return error(404, "Not found");
        }
        if (user == null) {
            return error(401, "Unauthorized");
        }
        if (method.equals("GET") && path.equals("orders")) {
            return listOrders(user, q);
        }
        if (method.equals("POST") && path.equals("fleet/hub")) {
            return fleetHub(body);
        }
        if (path.startsWith("orders/")) {
            JsonObject o = order(path.substring("orders/".length()));
            if (o == null || !str(o.getAsJsonObject("resto"), "_id").equals(str(user, "resto"))) {
                return error(404, "Order not found");
            }
            if (method.equals("GET")) {
                return ok(o);
            }
            if (method.equals("PATCH")) {
                return patchOrder(o, body);
            }
        }
        return error(405, "Method not allowed");
    }

    private Reply login(JsonObject body) {
        JsonObject u = user("username", str(body, "username") == null ? "" : str(body, "username"));
        if (u == null || !str(u, "password").equals(str(body, "password"))) {
            JsonObject err = new JsonObject();
            err.addProperty("error", "invalid_grant");
            err.addProperty("error_description", "Invalid username or password");
            return new Reply(400, err);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject b = new JsonObject();
        b.addProperty("username", str(u, "username"));
        b.addProperty("isManager", u.get("isManager").getAsBoolean());
        b.addProperty("resto", str(u, "resto"));
        b.addProperty("email", str(u, "email"));
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("token_type", "bearer");
        t.add("body", b);
        return new Reply(200, t);
    }

    private Reply forgotPassword(JsonObject body) {
        String email = str(body, "email");
        if (email == null || user("email", email) == null) {
            return error(404, "Email not found");
        }
        return new Reply(200, meta(200, "Password reset instructions sent to " + email));
    }

    /** Newest first; resto, orderStatus (repeated), search (name/phone/code), skip, limit. */
    private Reply listOrders(JsonObject user, Map<String, List<String>> q) {
        String resto = first(q, "resto") != null ? first(q, "resto") : str(user, "resto");
        List<String> statuses = q.get("orderStatus");
        String search = first(q, "search") == null ? "" : first(q, "search").trim().toLowerCase(Locale.ENGLISH);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject customer = o.getAsJsonObject("user");
            String text = (str(customer, "fullname") + " " + str(customer, "phone") + " " + str(o, "code")).toLowerCase(Locale.ENGLISH);
            if (resto.equals(str(o.getAsJsonObject("resto"), "_id"))
                    && (statuses == null || statuses.contains(o.get("orderStatus").getAsString()))
                    && text.contains(search)) {
                found.add(o);
            }
        }
        found.sort((a, b) -> String.valueOf(str(b, "ts")).compareTo(String.valueOf(str(a, "ts"))));
        int skip = first(q, "skip") == null ? 0 : Integer.parseInt(first(q, "skip"));
        int limit = first(q, "limit") == null ? found.size() : Integer.parseInt(first(q, "limit"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < found.size() && i < skip + limit; i++) {
            page.add(found.get(i));
        }
        return ok(page);
    }

    /** action 1/4 accept -> 4, 5 partial accept -> 5 (items' availability taken), 2 decline -> 2 + reason. */
    private Reply patchOrder(JsonObject o, JsonObject body) {
        int action = body.has("action") ? body.get("action").getAsInt() : -1;
        if (o.get("orderStatus").getAsInt() != 0) {
            return error(409, "Order is no longer waiting for confirmation");
        }
        if (action == 1 || action == 4) {
            o.addProperty("orderStatus", 4);
        } else if (action == 5) {
            JsonArray sent = body.has("preorder") ? body.getAsJsonArray("preorder") : new JsonArray();
            for (JsonElement m : o.getAsJsonObject("preorder").getAsJsonArray("menus")) {
                for (JsonElement s : sent) {
                    if (str(m.getAsJsonObject(), "_id").equals(str(s.getAsJsonObject(), "_id")) && s.getAsJsonObject().has("available")) {
                        m.getAsJsonObject().add("available", s.getAsJsonObject().get("available"));
                    }
                }
            }
            o.addProperty("orderStatus", 5);
        } else if (action == 2) {
            String reason = str(body, "reason");
            if (reason == null || reason.trim().isEmpty()) {
                return error(400, "Reason is required");
            }
            o.addProperty("orderStatus", 2);
            o.addProperty("reason", reason);
        } else {
            return error(400, "Unknown action " + action);
        }
        o.addProperty("tu", iso(System.currentTimeMillis()));
        return ok(o);
    }

    /** Looks up the driver of a delivery by its deliverData.refId (body "id"). */
    private Reply fleetHub(JsonObject body) {
        JsonObject result = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            if (e.getAsJsonObject().get("refId").getAsString().equals(str(body, "id"))) {
                result.add("driver", e.getAsJsonObject().get("driver"));
            }
        }
        return ok(result);
    }
}
