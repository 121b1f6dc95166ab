// Stand-in for the app's own REST backend (rest-api/v130), which can't be had: loopback only, data from /backend/data.json.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;
import static java.nio.charset.StandardCharsets.*;

public class StandInServer {
    static final String API = "/rest-api/v130/", KEY = "YOUR_API_KEY";
    static final int PAGE = 15;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
    private final JsonObject d, config;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private int seq = 100;

    private StandInServer() throws IOException {
        try (Reader r = new InputStreamReader(StandInServer.class.getResourceAsStream("/backend/data.json"), UTF_8)) {
            d = new JsonParser().parse(r).getAsJsonObject();
        }
        config = d.getAsJsonObject("config");
        config.add("genre", ja(objs("genres").map(g -> ref("genre_id", g, "name"))));
        config.add("country", ja(objs("countries").map(c -> ref("country_id", c, "name"))));
        config.add("tv_category", d.get("tv_categories"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StandInServer start() throws IOException { StandInServer s = new StandInServer(); s.http.start(); return s; }
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    public JsonObject config() { return config; }
    public List<String> requests() { return log; }

    /** The only way to make a user paid: earlier subscriptions become past ones. */
    public synchronized void setSubscription(String userId, String packageTitle, long expireEpochSeconds) {
        JsonObject u = user(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        JsonArray subs = list(u, "subs");
        subs.forEach(list(u, "old_subs")::add);
        while (subs.size() > 0) subs.remove(0);
        JsonObject s = new JsonObject();
        long now = System.currentTimeMillis();
        s.addProperty("subscription_id", "" + ++seq);
        s.addProperty("plan_title", packageTitle);
        s.addProperty("payment_timestamp", fmt("yyyy-MM-dd HH:mm", now));
        s.addProperty("start_date", fmt("dd-MM-yyyy", now));
        s.addProperty("expire_date", fmt("dd-MM-yyyy", expireEpochSeconds * 1000));
        s.addProperty("expire", expireEpochSeconds);
        subs.add(s);
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), ct = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "");
            Map<String, String> q = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), q);
            byte[] body = x.getRequestBody().readAllBytes();
            if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), q);
            else if (ct.startsWith("multipart/form-data")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), q, files);
            StringJoiner j = new StringJoiner("&");
            q.forEach((k, v) -> j.add(k + "=" + v));
            files.forEach((k, v) -> j.add(k + "=<" + v.length + " bytes>"));
            log.add(path + "?" + j);
            if (path.startsWith(API)) {
                String name = path.substring(API.length());
                int code = 200;
                JsonElement r;
                String key = x.getRequestHeaders().getFirst("API-KEY");
                if (!KEY.equals(key != null ? key : q.get("API-KEY"))) {
                    code = 401; r = msg("error", "invalid API key");
                } else try {
                    r = api(name, q, files);
                } catch (NoSuchElementException e) {
                    code = 404; r = msg("error", "not found");
                }
                send(x, code, "application/json; charset=utf-8", GSON.toJson(r).replace("{img}", "{base}media/poster.png").replace("{base}", baseUrl()).getBytes(UTF_8));
            } else if (path.startsWith("/media/avatar_") && avatars.containsKey(path.substring(14))) {
                send(x, 200, "image/png", avatars.get(path.substring(14)));
            } else {
                String f = path.equals("/uploads/error.mp4") ? "video.mp4" : path.startsWith("/media/") ? path.substring(7) : "";
                InputStream in = f.isEmpty() || f.contains("/") ? null : StandInServer.class.getResourceAsStream("/backend/media/" + f);
                if (in == null) send(x, 404, "text/plain", "not found".getBytes(UTF_8));
                else try (in) {
                    send(x, 200, Map.of("mp4", "video/mp4", "m3u8", "application/vnd.apple.mpegurl", "ts", "video/mp2t", "png", "image/png",
                            "srt", "application/x-subrip", "html", "text/html; charset=utf-8").getOrDefault(f.replaceAll(".*\\.", ""), "application/octet-stream"), in.readAllBytes());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            x.sendResponseHeaders(500, -1);
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
    }

    private static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String p : s.split("&")) {
            int i = p.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> q, Map<String, byte[]> files) {
        for (String part : new String(body, ISO_8859_1).split(java.util.regex.Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String head = part.substring(0, i), name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] v = part.substring(i + 4, Math.max(i + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (head.contains("filename=")) files.put(name, v); else q.put(name, new String(v, UTF_8));
        }
    }

    private synchronized JsonElement api(String name, Map<String, String> q, Map<String, byte[]> files) {
        String uid = arg(q, "user_id", "userid", "id");
        JsonObject u = user(uid);
        return switch (name) {
            case "test" -> msg("success", "");
            case "config" -> config;
            case "all_genre" -> ja(objs("genres").filter(g -> !g.has("music")));
            case "all_country" -> d.get("countries");
            case "home_content_for_android_app" -> home(false);
            case "music_content_for_android_app" -> home(true);
            case "home_content_notif_list" -> { JsonObject o = new JsonObject(); o.add("slider", slider(d.getAsJsonArray("notifications"))); yield o; }
            case "trailers" -> page(objs("trailers"), q);
            case "blog" -> page(objs("blog"), q);
            case "movies" -> page(videos().filter(v -> !series(v) && !v.has("music")).sorted(Comparator.comparing(v -> -num(s(v, "videos_id")))).map(this::item), q);
            case "tvseries" -> page(videos().filter(this::series).sorted(Comparator.comparing((JsonObject v) -> s(v, "updated")).reversed()).map(this::item), q);
            case "content_by_genre_id" -> page(videos().filter(v -> has(v, "genre", q.get("id")) && "music".equals(q.get("type")) == v.has("music")).map(this::item), q);
            case "content_by_country_id" -> page(videos().filter(v -> has(v, "country", q.get("id")) && !v.has("music")).map(this::item), q);
            case "content_by_star_id" -> page(videos().filter(v -> has(v, "cast", q.get("id"))).map(this::item), q);
            case "search" -> search(q);
            case "single_details" -> details(q.getOrDefault("type", "movie"), q.get("id"));
            case "comments" -> ja(objs("comments").filter(c -> s(c, "reply_to").isEmpty() && s(c, "videos_id").equals(q.get("id"))).map(this::comment));
            case "replies" -> ja(objs("comments").filter(c -> s(c, "reply_to").equals(q.get("comments_id"))).map(this::comment));
            case "all_tv_channel_by_category" -> ja(objs("tv_categories").map(c -> {
                JsonObject o = c.deepCopy(); o.add("channels", ja(objs("channels").filter(ch -> s(ch, "category").equals(s(c, "live_tv_category_id"))))); return o; }));
            case "tv_channel_by_category_id" -> page(objs("channels").filter(c -> s(c, "category").equals(q.get("id"))), q);
            case "login_check_application" -> {
                JsonObject a = login(q);
                yield a == null ? msg("error", "ایمیل یا رمز عبور اشتباه است")
                        : user(a, "success", list(a, "devices").size() < limit() ? "user_device_is_ok" : "device_limit_reached");
            }
            case "login_application" -> {
                JsonObject a = login(q);
                if (a == null) yield msg("error", "ایمیل یا رمز عبور اشتباه است");
                String dev = q.getOrDefault("android_id", "");
                JsonObject cur = find(list(a, "devices"), "device_code", dev);
                if (cur == null) {
                    if (list(a, "devices").size() >= limit()) yield msg("error", "تعداد دستگاه ها به حد مجاز رسیده است");
                    cur = new JsonObject();
                    cur.addProperty("device_code", dev);
                    cur.addProperty("device_model", q.getOrDefault("device_model", ""));
                    list(a, "devices").add(cur);
                }
                JsonObject o = user(a, "success", "login successful");
                o.addProperty("token", UUID.randomUUID().toString());
                yield o;
            }
            case "log_out_user" -> {
                JsonObject dev = u == null ? null : find(list(u, "devices"), "device_code", q.getOrDefault("android_id", ""));
                if (dev == null) yield msg("error", "no such device");
                list(u, "devices").remove(dev);
                yield msg("success", "logged out");
            }
            case "user_active_device" -> u == null ? new JsonArray() : list(u, "devices");
            case "emailcheck" -> byEmail(q.get("email")) == null ? msg("error", "email not registered") : msg("success", "email_exists");
            case "password_reset" -> {
                list(d, "reset_requests").add(q.get("email"));
                yield byEmail(q.get("email")) == null ? msg("error", "no account with this email") : msg("success", "password reset link sent to " + q.get("email"));
            }
            case "user_details_by_user_id" -> u == null ? msg("error", "user not found") : user(u, "success", "");
            case "set_password" -> {
                if (u == null || !s(u, "password").equals(q.get("current_password"))) yield msg("error", "رمز عبور فعلی اشتباه است");
                u.addProperty("password", q.get("password"));
                yield msg("success", "password changed");
            }
            case "update_profile_application" -> {
                if (u == null) yield msg("error", "user not found");
                JsonObject other = byEmail(q.get("email"));
                if (other != null && other != u) yield msg("error", "email already used");
                for (String k : new String[]{"name", "email", "phone"}) if (q.containsKey(k)) u.addProperty(k, q.get(k));
                if (files.containsKey("photo")) { avatars.put(uid, files.get("photo")); u.addProperty("image_url", "{base}media/avatar_" + uid); }
                yield msg("success", "profile updated");
            }
            case "deactivate_account" -> {
                if (u == null || !s(u, "password").equals(q.get("password"))) yield msg("error", "wrong password");
                u.addProperty("deactivated", q.getOrDefault("reason", ""));
                u.add("devices", new JsonArray());
                yield msg("success", "account deactivated");
            }
            case "request" -> { list(d, "movie_requests").add(obj(q)); yield msg("success", "request received"); }
            case "report_user" -> {
                if (u == null) yield msg("error", "user not found");
                JsonObject r = obj(q), t = "tv".equals(q.get("type")) ? find(d.getAsJsonArray("channels"), "live_tv_id", q.get("id")) : video(q.get("id"));
                r.addProperty("name", t == null ? "" : s(t, t.has("title") ? "title" : "tv_name"));
                r.addProperty("date", fmt("yyyy-MM-dd", System.currentTimeMillis()));
                r.addProperty("admin_reply", "");
                r.addProperty("status", "pending");
                r.addProperty("video_id", q.get("id"));
                r.addProperty("video_type", q.get("type"));
                list(u, "reports").add(r);
                yield msg("success", "report sent");
            }
            case "all_user_report" -> u == null ? new JsonArray() : ja(reversed(list(u, "reports")));
            case "all_user_payment" -> u == null ? new JsonArray() : page(objs(list(u, "payments")), q);
            case "favorite" -> u == null ? new JsonArray() : page(reversed(list(u, "list".equals(q.get("type")) ? "watch_list" : "favorites")).map(f -> {
                JsonObject o = item(video(s(f, "id"))); o.addProperty("date_time", s(f, "date")); o.addProperty("update_text", s(o, "update_details")); return o; }), q);
            case "active_status" -> status(u, null);
            case "active_status_app" -> status(u, q.getOrDefault("android_id", ""));
            case "subscription_history" -> {
                JsonObject o = new JsonObject();
                o.add("active_subscription", ja(u == null ? Stream.empty() : active(u)));
                o.add("inactive_subscription", ja(u == null ? Stream.empty() : Stream.concat(reversed(list(u, "old_subs")), objs(list(u, "subs")).filter(o2 -> active(u).noneMatch(o2::equals)))));
                yield o;
            }
            case "cancel_subscription" -> {
                JsonObject sub = u == null ? null : active(u).filter(a -> s(a, "subscription_id").equals(q.get("subscription_id"))).findFirst().orElse(null);
                if (sub == null) yield msg("error", "no such active subscription");
                list(u, "subs").remove(sub);
                list(u, "old_subs").add(sub);
                yield msg("success", "subscription cancelled");
            }
            case "verifyinvitecode" -> {
                if (u == null) yield msg("error", "user not found");
                JsonObject o = msg("success", s(u, "invite_code"));
                o.addProperty("user_rates_count", "" + objs("users").filter(o2 -> s(o2, "redeemed").equals(s(u, "invite_code"))).count());
                yield o;
            }
            case "checkuserinvited" -> u != null && u.has("redeemed") ? msg("success", "invited") : msg("error", "not invited");
            case "verifyinvitebyuser" -> {
                String code = q.getOrDefault("code", "").trim();
                if (u == null) yield msg("error", "user not found");
                if (u.has("redeemed")) yield msg("error", "شما قبلا از کد دعوت استفاده کرده اید");
                if (code.equalsIgnoreCase(s(u, "invite_code"))) yield msg("error", "استفاده از کد خودتان ممکن نیست");
                if (objs("users").noneMatch(o -> s(o, "invite_code").equalsIgnoreCase(code))) yield msg("error", "کد دعوت نامعتبر است");
                u.addProperty("redeemed", code.toUpperCase());
                yield msg("success", "کد دعوت ثبت شد");
            }
            case "verifydevicefreesub" -> msg("success", "no_free_sub");
            case "add_telegram_insta_free_sub" -> { list(d, "social_requests").add(obj(q)); yield msg("success", "درخواست شما ثبت شد"); }
            default -> throw new NoSuchElementException();
        };
    }

    private JsonObject home(boolean music) {
        JsonObject o = new JsonObject();
        o.add("slider", slider(d.getAsJsonObject("sliders").getAsJsonArray(music ? "music" : "home")));
        o.add("slidersecond", slider(new JsonArray()));
        o.add("trailer", slider(d.getAsJsonArray("trailers")));
        o.add("all_genre", ja(objs("genres").filter(g -> g.has("music") == music)));
        o.add("all_country", d.get("countries"));
        o.add("featured_tv_channel", ja(objs("channels").filter(c -> s(c, "featured").equals("1"))));
        JsonArray rows = new JsonArray();
        if (!music) {
            rows.add(row("0", "جدید ترین سینمایی ها", "movies", (JsonArray) api("movies", Map.of(), null)));
            rows.add(row("1", "سریال های بروز شده", "series", (JsonArray) api("tvseries", Map.of(), null)));
        }
        objs("genres").filter(g -> g.has("music") == music).forEach(g -> {
            JsonArray vs = ja(videos().filter(v -> has(v, "genre", s(g, "genre_id")) && v.has("music") == music).map(this::item));
            if (vs.size() > 0) rows.add(row(s(g, "genre_id"), s(g, "name"), "", vs));
        });
        o.add("features_genre_and_movie", rows);
        return o;
    }

    private static JsonObject row(String id, String name, String description, JsonArray videos) {
        JsonObject o = new JsonObject();
        o.addProperty("genre_id", id);
        o.addProperty("name", name);
        o.addProperty("description", description);
        o.addProperty("image_url", "{img}");
        o.add("videos", videos);
        return o;
    }

    private static JsonObject slider(JsonArray slides) {
        JsonObject o = new JsonObject();
        o.addProperty("slider_type", "image");
        o.add("slide", slides);
        return o;
    }

    private JsonObject search(Map<String, String> q) {
        String text = q.getOrDefault("q", "").trim().toLowerCase();
        double yf = num(q.get("range_from")), yt = num(q.get("range_to")), f = num(q.get("imdb_from")), t = num(q.get("imdb_to"));
        String g = q.getOrDefault("genre_id", "0"), c = q.getOrDefault("country_id", "0");
        JsonObject o = new JsonObject();
        o.add("movie", page(videos().filter(v -> s(v, "title").toLowerCase().contains(text)
                && num(s(v, "release")) >= yf && (yt == 0 || num(s(v, "release")) <= yt)
                && num(s(v, "imdb_rating")) >= f && (t == 0 || num(s(v, "imdb_rating")) <= t)
                && (g.equals("0") || has(v, "genre", g)) && (c.equals("0") || has(v, "country", c))).map(this::item), q));
        o.add("tv_channels", num(q.getOrDefault("page", "1")) > 1 ? new JsonArray() : ja(objs("channels").filter(ch ->
                s(ch, "tv_name").toLowerCase().contains(text))));
        return o;
    }

    private JsonObject details(String type, String id) {
        if (type.equals("tv")) {
            JsonObject c = find(d.getAsJsonArray("channels"), "live_tv_id", id);
            if (c == null) throw new NoSuchElementException();
            JsonObject o = c.deepCopy(), f = new JsonObject();
            o.addProperty("videos_id", id);
            o.addProperty("title", s(c, "tv_name"));
            f.addProperty("video_file_id", id);
            f.addProperty("label", s(c, "tv_name"));
            f.addProperty("file_type", s(c, "stream_from"));
            f.addProperty("file_url", s(c, "stream_url"));
            o.add("videos", ja(Stream.of(f)));
            return o;
        }
        JsonObject v = video(id);
        if (v == null) throw new NoSuchElementException();
        JsonObject o = item(v);
        o.add("genre", ja(objs("genres").filter(g -> has(v, "genre", s(g, "genre_id"))).map(g -> ref("genre_id", g, "name"))));
        o.add("country", ja(objs("countries").filter(c -> has(v, "country", s(c, "country_id"))).map(c -> ref("country_id", c, "name"))));
        o.add("cast", ja(objs("stars").filter(st -> has(v, "cast", s(st, "star_id"))).map(st -> { JsonObject p = ref("star_id", st, "name"); p.addProperty("image_url", s(st, "image_url")); return p; })));
        int[] n = {0};
        o.add("videos", ja(objs(v.getAsJsonArray("files")).map(f -> { JsonObject c = f.deepCopy(); c.addProperty("video_file_id", id + "-" + ++n[0]); return c; })));
        o.add("download_links", v.get("download_links"));
        o.add("season", v.get("season"));
        o.add(series(v) ? "related_tvseries" : "related_movie", ja(videos().filter(r -> r != v && series(r) == series(v)
                && r.has("music") == v.has("music") && StreamSupport.stream(r.getAsJsonArray("genre").spliterator(), false).anyMatch(g -> has(v, "genre", g.getAsString()))).map(this::item)));
        o.addProperty("enable_download", "1");
        o.addProperty("comments_enabled", "1");
        return o;
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy(), w = user(s(c, "user_id"));
        o.addProperty("user_name", w == null ? "" : s(w, "name"));
        o.addProperty("user_img_url", w == null ? "{img}" : s(w, "image_url"));
        o.addProperty("is_admin", w != null && w.has("admin") ? "1" : "0");
        o.addProperty("is_subscriber", w != null && active(w).findAny().isPresent() ? "1" : "0");
        o.addProperty("reply_id", "" + objs("comments").filter(r -> s(r, "reply_to").equals(s(c, "comments_id"))).count());
        return o;
    }

    private JsonObject status(JsonObject u, String device) {
        JsonObject a = u == null ? null : active(u).findFirst().orElse(null), o = new JsonObject();
        o.addProperty("status", a == null ? "inactive" : "active");
        o.addProperty("package_title", a == null ? "Free" : s(a, "plan_title"));
        o.addProperty("expire_date", a == null ? "" : s(a, "expire_date"));
        o.addProperty("expire_Time", a == null ? "0000000000" : s(a, "expire"));
        o.addProperty("user_valid_id", u != null && (device == null || find(list(u, "devices"), "device_code", device) != null) ? "1" : "0");
        return o;
    }

    private Stream<JsonObject> active(JsonObject u) {
        long now = System.currentTimeMillis() / 1000;
        return objs(list(u, "subs")).filter(s -> s.get("expire").getAsLong() > now);
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject u = byEmail(q.get("email"));
        return u != null && !u.has("deactivated") && s(u, "password").equals(q.get("password")) ? u : null;
    }

    private int limit() { return (int) num(s(config.getAsJsonObject("app_config"), "login_limit")); }

    private static JsonObject user(JsonObject u, String status, String data) {
        JsonObject o = msg(status, data);
        for (String k : new String[]{"user_id", "name", "email", "phone", "image_url"}) o.addProperty(k, s(u, k));
        return o;
    }

    private JsonObject item(JsonObject v) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"videos_id", "title", "description", "slug", "release", "runtime", "video_quality", "imdb_rating", "is_paid", "is_tvseries", "isPersian", "total_view", "update_details"})
            o.addProperty(k, s(v, k));
        o.addProperty("imdb", s(v, "imdb_rating"));
        o.addProperty("thumbnail_url", "{img}");
        o.addProperty("poster_url", "{img}");
        return o;
    }

    private static JsonObject ref(String idKey, JsonObject src, String nameKey) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, s(src, idKey));
        o.addProperty("name", s(src, nameKey));
        return o;
    }

    private static JsonObject msg(String status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", text);
        o.addProperty("data", text);
        return o;
    }

    private static JsonObject obj(Map<String, String> q) { JsonObject o = new JsonObject(); q.forEach(o::addProperty); return o; }
    private JsonObject user(String id) { return find(d.getAsJsonArray("users"), "user_id", id); }
    private JsonObject byEmail(String e) { return objs("users").filter(u -> e != null && (e.equalsIgnoreCase(s(u, "email")) || e.equals(s(u, "phone")))).findFirst().orElse(null); }
    private JsonObject video(String id) { return find(d.getAsJsonArray("videos"), "videos_id", id); }
    private Stream<JsonObject> videos() { return objs("videos"); }
    private boolean series(JsonObject v) { return s(v, "is_tvseries").equals("1"); }
    private static boolean has(JsonObject v, String k, String id) { return v.has(k) && v.getAsJsonArray(k).contains(new JsonPrimitive(Objects.toString(id))); }
    private static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
    private static String arg(Map<String, String> q, String... keys) { return Stream.of(keys).map(q::get).filter(Objects::nonNull).findFirst().orElse(""); }
    private static double num(String s) { try { return Double.parseDouble(s); } catch (RuntimeException e) { return 0; } }
    private static String fmt(String p, long ms) { return new SimpleDateFormat(p).format(new Date(ms)); }
    private static JsonArray list(JsonObject o, String k) { if (!o.has(k)) o.add(k, new JsonArray()); return o.getAsJsonArray(k); }
    private Stream<JsonObject> objs(String k) { return objs(d.getAsJsonArray(k)); }
    private static Stream<JsonObject> objs(JsonArray a) { return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject); }
    private static Stream<JsonObject> reversed(JsonArray a) { List<JsonObject> l = objs(a).collect(Collectors.toList()); Collections.reverse(l); return l.stream(); }
    private static JsonObject find(JsonArray a, String k, String v) { return objs(a).filter(o -> s(o, k).equals(v)).findFirst().orElse(null); }
    private static JsonArray ja(Stream<? extends JsonElement> s) { JsonArray a = new JsonArray(); s.forEach(a::add); return a; }

    /** Pages of 15 by the caller's 1-based page number; a missing page means the first. */
    private static JsonArray page(Stream<? extends JsonElement> s, Map<String, String> q) {
        int p = Math.max(1, (int) num(q.getOrDefault("page", "1")));
        return ja(s.skip((long) (p - 1) * PAGE).limit(PAGE));
    }
}
