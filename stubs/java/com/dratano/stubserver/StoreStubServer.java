/*
 * Stand-in for the theme store server (the v1 store API at ThemeApplication.serverUrl), which cannot be
 * had: a small working replacement on the JDK's HttpServer serving every endpoint the app calls from
 * stubs/resources/stubserver/store-data.json, with reviews and "my stuff" kept in memory per bearer token,
 * generated solid-colour PNG images and a generated zip as the APK. Run: java
 * com.dratano.stubserver.StoreStubServer [port] (default 8080); point pref_key_server at baseUrl().
 */
package com.dratano.stubserver;

import com.dratano.themes.store.api.v1.ThemeCompatible;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every request is recorded first. The bearer token is taken from X-Authorization, or is the
 * literal string "null" when absent, and an expired token gets 401 before any routing. Image and
 * apk paths are answered directly. All /api/v1/ calls run in api() under the instance lock, so the
 * in-memory reviews and myStuff sets change one request at a time. An image URL resolves only
 * after some reply has registered its colour through image(). Any RuntimeException while routing
 * becomes a 400 whose errors array holds its message.
 */
public class StoreStubServer {
    private static final String PREFIX = "/api/v1/";
    private static final int PAGE_SIZE = 6;
    private static final int DETAIL_REVIEWS = 3;
    private static final String JSON = "application/json; charset=utf-8";

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        /** Path with the raw query, e.g. /api/v1/myStuff?page=0 */
        public final String uri;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final String body;

        Received(HttpExchange ex, String body) {
            method = ex.getRequestMethod();
            uri = ex.getRequestURI().toString();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            this.body = body;
        }
    }

    private final HttpServer mServer;
    private final JsonObject mUsers;
    private final List<JsonObject> mThemes = new ArrayList<>();
    private final List<JsonObject> mReviews = new ArrayList<>();
    private final Map<String, Set<String>> mMyStuff = new HashMap<>();
    private final Map<String, String> mImageColors = new ConcurrentHashMap<>();
    private final Set<String> mExpiredTokens = ConcurrentHashMap.newKeySet();
    private final List<Received> mRequests = new CopyOnWriteArrayList<>();

    private StoreStubServer(int port) throws IOException {
        InputStream in = StoreStubServer.class.getResourceAsStream("/stubserver/store-data.json");
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject();
        mUsers = data.getAsJsonObject("users");
        data.getAsJsonArray("themes").forEach(t -> mThemes.add(t.getAsJsonObject()));
        data.getAsJsonArray("reviews").forEach(r -> mReviews.add(r.getAsJsonObject()));
        for (Map.Entry<String, JsonElement> u : mUsers.entrySet()) {
            optArray(u.getValue().getAsJsonObject(), "myStuff").forEach(p -> myStuff(u.getKey()).add(p.getAsString()));
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on the port, 0 for a free one. */
    public static StoreStubServer start(int port) {
        try {
            return new StoreStubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StoreStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store stand-in serving " + server.baseUrl());
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + PREFIX;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Every request received so far, oldest first. */
    public List<Received> requests() {
        return new ArrayList<>(mRequests);
    }

    /** Requests carrying this token are answered 401 from now on, as for a token the server revoked. */
    public void expireToken(String token) {
        mExpiredTokens.add(token);
    }

    private void handle(HttpExchange ex) throws IOException {
        Received req = new Received(ex, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        mRequests.add(req);
        String auth = req.headers.get("X-Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "null";
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
        String root = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        try {
            if (mExpiredTokens.contains(token)) {
                error(ex, 401, "token expired");
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                String color = mImageColors.get(path.substring(8, path.length() - 4));
                if (color == null) {
                    error(ex, 404, "no such image");
                } else {
                    send(ex, 200, "image/png", png(color));
                }
            } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                String name = path.substring(5, path.length() - 4);
                JsonObject theme = theme(name.substring(0, Math.max(0, name.lastIndexOf('-'))));
                if (theme == null || !name.equals(theme.get("id").getAsString() + "-"
                        + theme.get("versionCode").getAsInt())) {
                    error(ex, 404, "no such apk");
                } else if (paid(theme)) {
                    error(ex, 403, "purchase required");
                } else {
                    send(ex, 200, "application/vnd.android.package-archive", apk(theme));
                }
            } else if (path.startsWith(PREFIX)) {
                synchronized (this) {
                    api(ex, req, token, path.substring(PREFIX.length()).split("/"), query, root);
                }
            } else {
                error(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            error(ex, 400, String.valueOf(e.getMessage()));
        }
    }

    private void api(HttpExchange ex, Received req, String token, String[] p, Map<String, List<String>> q,
            String root) throws IOException {
        String m = req.method;
        int n = p.length;
        if (m.equals("GET") && n >= 2 && p[0].equals("listings") && p[1].equals("themes")) {
            if (n == 2) {
                list(ex, mThemes, q, root);
            } else if (n == 3 || n == 4 && p[3].equals("reviews")) {
                JsonObject theme = theme(p[2]);
                if (theme == null) {
                    error(ex, 404, "unknown theme");
                } else if (n == 3) {
                    json(ex, envelope("result", details(theme, token, apiLevel(q), root)));
                } else {
                    List<JsonObject> reviews = new ArrayList<>();
                    for (JsonObject r : reviewsOf(p[2])) {
                        reviews.add(review(r, root));
                    }
                    json(ex, page(reviews, intParam(q, "page")));
                }
            } else {
                error(ex, 404, "not found");
            }
        } else if (m.equals("GET") && n >= 3 && p[0].equals("listings") && p[1].equals("components")) {
            List<JsonObject> matches = new ArrayList<>();
            for (JsonObject t : mThemes) {
                for (JsonElement c : optArray(t, "components")) {
                    String type = c.getAsJsonObject().get("type").getAsString();
                    if (List.of(p).subList(2, n).contains(type) && !matches.contains(t)) {
                        matches.add(t);
                    }
                }
            }
            list(ex, matches, q, root);
        } else if (m.equals("GET") && n == 2 && p[0].equals("listings") && p[1].equals("search")) {
            list(ex, mThemes, q, root);
        } else if (m.equals("GET") && n == 2 && p[0].equals("listings") && p[1].equals("suggest")) {
            String text = param(q, "q", "").toLowerCase();
            JsonArray results = new JsonArray();
            for (JsonObject t : mThemes) {
                String title = t.get("title").getAsString();
                if (text.length() > 0 && title.toLowerCase().startsWith(text)) {
                    JsonObject s = new JsonObject();
                    s.addProperty("text", title);
                    s.addProperty("type", title.equalsIgnoreCase(text) ? "EXACT_MATCH" : "AUTOCOMPLETE");
                    results.add(s);
                }
            }
            json(ex, envelope("results", results));
        } else if (m.equals("GET") && n == 1 && p[0].equals("myStuff")) {
            List<JsonObject> mine = new ArrayList<>();
            for (String pkg : myStuff(token)) {
                mine.add(theme(pkg));
            }
            list(ex, mine, q, root);
        } else if (m.equals("GET") && n == 1 && p[0].equals("me")) {
            JsonObject user = mUsers.has(token) ? mUsers.getAsJsonObject(token) : new JsonObject();
            json(ex, copy(user, new JsonObject(), "name", "email"));
        } else if (n == 3 && p[0].equals("reviews") && (m.equals("POST") || m.equals("DELETE"))) {
            if (theme(p[1]) == null) {
                error(ex, 404, "unknown theme");
                return;
            }
            JsonObject mine = myReview(p[1], token);
            if (m.equals("DELETE")) {
                mReviews.remove(mine);
                send(ex, 200, null, null);
                return;
            }
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            int rating = body.get("rating").getAsInt();
            if (rating < 1 || rating > 5) {
                error(ex, 400, "rating must be 1 to 5");
                return;
            }
            mReviews.remove(mine);
            JsonObject stored = body.deepCopy();
            stored.addProperty("pkg", p[1]);
            stored.addProperty("token", token);
            stored.addProperty("versionCode", Integer.parseInt(p[2]));
            stored.addProperty("reviewDate", System.currentTimeMillis());
            mReviews.add(stored);
            json(ex, body);
        } else if (m.equals("POST") && n == 3 && p[0].equals("report")) {
            String reason = JsonParser.parseString(req.body).getAsJsonObject().get("reason").getAsString();
            if (theme(p[1]) == null) {
                error(ex, 404, "unknown theme");
            } else if (!reason.equals("SEXUAL_OR_GRAPHIC") && !reason.equals("ABUSIVE_OR_HATEFUL")) {
                error(ex, 400, "unknown reason");
            } else {
                send(ex, 200, null, null);
            }
        } else if (m.equals("GET") && n == 2 && p[0].equals("updates") && p[1].equals("check_updates")) {
            JsonArray results = new JsonArray();
            for (String id : q.getOrDefault("ids", Collections.emptyList())) {
                JsonObject theme = theme(id);
                if (theme != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("id", id);
                    info.add("versionCode", theme.get("versionCode"));
                    results.add(info);
                }
            }
            json(ex, envelope("results", results));
        } else if (m.equals("GET") && n == 3 && p[0].equals("updates")
                && (p[2].equals("download") || p[2].equals("register"))) {
            JsonObject theme = theme(p[1]);
            if (theme == null) {
                error(ex, 404, "unknown theme");
                return;
            }
            if (p[2].equals("register")) {
                myStuff(token).add(p[1]);
                send(ex, 200, null, null);
            } else if (paid(theme)) {
                error(ex, 403, "purchase required"); // sold by another store
            } else {
                myStuff(token).add(p[1]);
                JsonObject reply = new JsonObject();
                reply.addProperty("url", root + "apk/" + p[1] + "-" + theme.get("versionCode").getAsInt() + ".apk");
                json(ex, reply);
            }
        } else {
            error(ex, 404, "not found");
        }
    }

    /** Filters by cost and q, sorts and pages a list of themes (E1 to E4). */
    private void list(HttpExchange ex, List<JsonObject> themes, Map<String, List<String>> q, String root)
            throws IOException {
        String cost = param(q, "cost", null);
        String text = param(q, "q", null);
        int api = apiLevel(q);
        List<JsonObject> previews = new ArrayList<>();
        for (JsonObject t : themes) {
            if (cost != null && paid(t) != cost.equals("PAID")) {
                continue;
            }
            if (text != null && !(t.get("title").getAsString() + "\n" + t.get("designer").getAsString())
                    .toLowerCase().contains(text.toLowerCase())) {
                continue;
            }
            previews.add(preview(t, api, root));
        }
        Comparator<JsonObject> order = null;
        switch (param(q, "sort", "DEFAULT")) {
            case "A_Z":
                order = Comparator.comparing(o -> o.get("title").getAsString().toLowerCase());
                break;
            case "RATING":
                order = Comparator.comparingDouble(o -> -o.get("rating").getAsDouble());
                break;
            case "POPULAR":
                order = Comparator.comparingLong(o -> -theme(o.get("id").getAsString()).get("downloads").getAsLong());
                break;
            case "NEWEST":
                order = Comparator.comparingLong(o -> -theme(o.get("id").getAsString()).get("lastUpdated").getAsLong());
                break;
        }
        if (order != null) {
            previews.sort(order);
        }
        json(ex, page(previews, text != null ? null : intParam(q, "page")));
    }

    /** The page at an item offset (negative taken as 0); null gives all items in one reply. */
    private static JsonObject page(List<JsonObject> items, Integer offset) {
        int from = offset == null ? 0 : Math.min(Math.max(offset, 0), items.size());
        int to = offset == null ? items.size() : Math.min(from + PAGE_SIZE, items.size());
        JsonArray results = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            results.add(item);
        }
        JsonObject reply = envelope("results", results);
        reply.addProperty("nextPage", to < items.size() ? to : 0);
        reply.addProperty("total", items.size());
        return reply;
    }

    private JsonObject preview(JsonObject t, int api, String root) {
        JsonObject o = copy(t, new JsonObject(), "id", "title", "designer", "price", "paidTheme", "versionCode",
                "featured");
        String id = t.get("id").getAsString();
        o.addProperty("image", image(root, id, t.get("color").getAsString()));
        List<JsonObject> reviews = reviewsOf(id);
        double rating = t.get("rating").getAsDouble();
        if (!reviews.isEmpty()) {
            rating = 0;
            for (JsonObject r : reviews) {
                rating += r.get("rating").getAsDouble() / reviews.size();
            }
        }
        o.addProperty("rating", rating);
        o.addProperty("compatible", ThemeCompatible.check(t.get("targetApi").getAsInt(),
                t.get("minApi").getAsInt(), api).name());
        return o;
    }

    private JsonObject details(JsonObject t, String token, int api, String root) {
        JsonObject d = preview(t, api, root);
        String id = t.get("id").getAsString();
        copy(t, d, "lastUpdated", "packageSize", "changelog", "description", "displayVersion", "designerEmail",
                "designerWebsite", "distributors");
        d.addProperty("totalDownloads", t.get("downloads").getAsString());
        JsonArray components = new JsonArray();
        for (JsonElement c : optArray(t, "components")) {
            String type = c.getAsJsonObject().get("type").getAsString();
            JsonObject comp = new JsonObject();
            comp.addProperty("type", type);
            comp.addProperty("image", image(root, id + "/" + type, c.getAsJsonObject().get("color").getAsString()));
            components.add(comp);
        }
        d.add("components", components);
        List<JsonObject> reviews = reviewsOf(id);
        d.addProperty("totalReviews", reviews.size());
        JsonArray first = new JsonArray();
        for (JsonObject r : reviews.subList(0, Math.min(DETAIL_REVIEWS, reviews.size()))) {
            first.add(review(r, root));
        }
        d.add("reviews", first);
        JsonObject mine = myReview(id, token);
        d.add("myReview", mine == null ? JsonNull.INSTANCE : review(mine, root));
        JsonArray related = new JsonArray();
        for (JsonObject other : mThemes) {
            if (other != t && other.get("designer").equals(t.get("designer"))) {
                related.add(preview(other, api, root));
            }
        }
        d.add("related", related);
        return d;
    }

    private JsonObject review(JsonObject r, String root) {
        JsonObject o = copy(r, new JsonObject(), "title", "comment", "rating", "reviewDate");
        String token = r.get("token").getAsString();
        JsonObject user = mUsers.has(token) ? mUsers.getAsJsonObject(token) : new JsonObject();
        String name = user.has("name") ? user.get("name").getAsString() : "Store user";
        o.addProperty("reviewerName", name);
        if (user.has("color")) {
            o.addProperty("reviewerImage", image(root, "users/" + name.toLowerCase().replace(' ', '_'),
                    user.get("color").getAsString()));
        }
        return o;
    }

    /** Reviews of a package, newest first. */
    private List<JsonObject> reviewsOf(String pkg) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : mReviews) {
            if (r.get("pkg").getAsString().equals(pkg)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong(r -> -r.get("reviewDate").getAsLong()));
        return list;
    }

    private JsonObject myReview(String pkg, String token) {
        for (JsonObject r : mReviews) {
            if (r.get("pkg").getAsString().equals(pkg) && r.get("token").getAsString().equals(token)) {
                return r;
            }
        }
        return null;
    }

    private static boolean paid(JsonObject t) {
        return t.get("paidTheme").getAsBoolean() || t.get("price").getAsDouble() > 0;
    }

    private JsonObject theme(String id) {
        for (JsonObject t : mThemes) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private synchronized Set<String> myStuff(String token) {
        return mMyStuff.computeIfAbsent(token, k -> new LinkedHashSet<>());
    }

    private String image(String root, String key, String color) {
        mImageColors.put(key, color);
        return root + "images/" + key + ".png";
    }

    private static JsonObject envelope(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    private static JsonArray optArray(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return q;
    }

    private static String param(Map<String, List<String>> q, String key, String def) {
        return q.containsKey(key) ? q.get(key).get(0) : def;
    }

    private static int intParam(Map<String, List<String>> q, String key) {
        return Integer.parseInt(param(q, key, "0"));
    }

    /** Without api_level no device limit applies. */
    private static int apiLevel(Map<String, List<String>> q) {
        return q.containsKey("api_level") ? intParam(q, "api_level") : Integer.MAX_VALUE;
    }

    private static void json(HttpExchange ex, JsonObject reply) throws IOException {
        if (!reply.has("errors")) {
            reply.add("errors", JsonNull.INSTANCE);
        }
        send(ex, 200, JSON,
                new GsonBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonArray errors = new JsonArray();
        errors.add(message);
        send(ex, status, JSON, envelope("errors", errors).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** A 64x64 PNG of one colour given as "#rrggbb". */
    static byte[] png(String color) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16);
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(d, "IDAT", pixels.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The package file: a zip naming the theme and its version (nothing reads its content). */
    private static byte[] apk(JsonObject theme) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("theme.json"));
            zip.write(copy(theme, new JsonObject(), "id", "versionCode").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
