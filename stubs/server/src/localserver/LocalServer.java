// Local stand-in for the app's backend, which can't be had here: its HTTP endpoints.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small in-memory backend on 127.0.0.1 and a free port. Every answer is the envelope
 * {"code":200,"msg":"ok","data":...}; another code is an error whose msg the app shows.
 * Parameters come from the query string, a form or JSON body and, for uid and the login token
 * ("token", also "login_token"), the headers.
 */
public final class LocalServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String BODY = "localserver.body";
    private static final String APK_TEXT = "Local build placeholder: no newer version of the app is served here.\n";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Store store;
    /** The endpoints that each area (home, people, feed, IM...) adds in its own file. */
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    /** One endpoint's answer to a call. */
    interface Endpoint {
        void answer(Call call) throws IOException;
    }

    /** A request as an endpoint sees it: its parameters, the signed-in user, and the reply. */
    final class Call {
        final HttpExchange ex;
        final Map<String, String> p;

        Call(HttpExchange ex, Map<String, String> p) {
            this.ex = ex;
            this.p = p;
        }

        String param(String key, String fallback) {
            String v = p.get(key);
            return v == null || v.trim().isEmpty() ? fallback : v.trim();
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in user, or null. */
        JsonObject user() {
            return signedIn(ex, p);
        }

        void ok(JsonElement data) throws IOException {
            LocalServer.ok(ex, data);
        }

        void error(int code, String msg) throws IOException {
            LocalServer.error(ex, code, msg);
        }

        /** The request's body as sent (an uploaded file, for example). */
        byte[] body() {
            return (byte[]) ex.getAttribute(BODY);
        }

        /** Answers raw content (a served file) instead of the envelope. */
        void send(int status, String type, byte[] content) throws IOException {
            LocalServer.send(ex, status, type, content);
        }
    }

    private LocalServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.store = new Store(baseUrl);
    }

    /** Adds an endpoint at the path; only signed-in users reach it (others get 401). */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, call -> {
            if (call.user() == null) {
                call.error(401, "请重新登录");
            } else {
                endpoint.answer(call);
            }
        });
    }

    /** Adds an endpoint at the path that anyone reaches. */
    void onPublic(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    Store store() {
        return store;
    }

    /** The endpoint at the path so far (an area that answers part of a path hands the rest on). */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** Binds 127.0.0.1 on a free port and answers requests until stop(). */
    public static LocalServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-server");
                t.setDaemon(true);
                return t;
            });
            LocalServer server = new LocalServer(http, pool);
            HomeEndpoints.register(server);
            WalletEndpoints.register(server);
            UploadEndpoints.register(server);
            SettingsEndpoints.register(server);
            PeopleEndpoints.register(server);
            ProfileEndpoints.register(server);
            FeedEndpoints.register(server);
            EarningEndpoints.register(server);
            RedPacketEndpoints.register(server);
            SmashEggEndpoints.register(server);
            ImCloudEndpoints.register(server);
            ChatEndpoints.register(server);
            CallEndpoints.register(server);
            GiftEndpoints.register(server);
            RoomEndpoints.register(server);
            KtvEndpoints.register(server);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code kept for the phone (null if none was sent). */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** Signs the phone's user in (made the first time) and answers the login's user JSON, as the SMS login does. */
    public String login(String phone) {
        return GSON.toJson(store.loginByPhone(phone));
    }

    /** Offers an upgrade (title, desc, is_force, url...) with the global config; null withdraws it. */
    public void setUpgrade(Map<String, ?> upgrade) {
        store.setUpgrade(upgrade == null ? null : GSON.toJsonTree(upgrade).getAsJsonObject());
    }

    /** Sets a field of the global config (e.g. need_guardian), as the backend's admin would. */
    public void setConfig(String key, Object value) {
        store.setConfig(key, GSON.toJsonTree(value));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex, ex.getRequestURI().getPath(), params(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, envelope(500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/domain/getDomainName": {
                JsonObject domain = new JsonObject();
                domain.addProperty("domainName", baseUrl);
                JsonObject data = new JsonObject();
                data.add("domain", domain);
                ok(ex, data);
                return;
            }
            case "/config/app/global": {
                JsonObject data = new JsonObject();
                data.add("config", store.config());
                data.add("upgrade", store.upgrade());
                ok(ex, data);
                return;
            }
            case "/phoneCode/send": {
                String phone = p.getOrDefault("phone", "").trim();
                if (!phone.matches("1\\d{10}")) {
                    error(ex, 400, "请输入正确的手机号码");
                    return;
                }
                Store.SmsCode sms = store.sendCode(phone);
                System.out.println("SMS code for " + phone + ": " + sms.code);
                JsonObject data = new JsonObject();
                data.addProperty("request_id", sms.requestId);
                ok(ex, data);
                return;
            }
            case "/user/login/phone": {
                JsonObject user = store.loginByCode(p.getOrDefault("phone", "").trim(),
                        p.getOrDefault("code", "").trim(), p.getOrDefault("code_request_id", ""));
                if (user == null) {
                    error(ex, 400, "验证码错误");
                } else {
                    ok(ex, user);
                }
                return;
            }
            case "/user/login/quick": {
                // The app sends the number it read in "token" and the carrier's token in "access_token".
                String token = p.getOrDefault("token", "").trim();
                if (guardFails(ex, p)) {
                    return;
                }
                if (token.isEmpty() || p.getOrDefault("access_token", "").isEmpty()) {
                    error(ex, 400, "一键登录失败，请使用验证码登录");
                    return;
                }
                String phone = token.matches("1\\d{10}") ? token
                        : String.format("19%09d", Math.floorMod(token.hashCode(), 1000000000));
                ok(ex, store.loginByPhone(phone));
                return;
            }
            case "/user/login/weixin": {
                String unionId = p.getOrDefault("unionId", "").trim();
                String openid = p.getOrDefault("openid", "").trim();
                if (guardFails(ex, p)) {
                    return;
                }
                if (unionId.isEmpty() && openid.isEmpty()) {
                    error(ex, 400, "微信登录失败，请重试");
                    return;
                }
                ok(ex, store.loginByWechat(unionId.isEmpty() ? "openid:" + openid : unionId));
                return;
            }
            case "/user/update_with_info": {
                JsonObject user = signedIn(ex, p);
                if (user == null) {
                    error(ex, 401, "请重新登录");
                } else {
                    ok(ex, store.updateProfile(user.get("uid").getAsInt(), p));
                }
                return;
            }
            case "/agreement_user_lianyuan.html":
                html(ex, "用户协议", "欢迎使用本应用。注册或登录即表示您同意本协议。"
                        + "请文明交友，不得发布违法、色情、暴力或侵害他人权益的内容。"
                        + "违反本协议的账号将被限制使用或封禁。");
                return;
            case "/agreement_private_lianyuan.html":
                html(ex, "隐私政策", "我们重视您的隐私。我们仅收集提供服务所必需的信息，如手机号、昵称和头像。"
                        + "未经您的同意，我们不会向第三方提供您的个人信息。"
                        + "您可以随时在设置中查看、修改或注销您的账号信息。");
                return;
            case "/agreement_anchor_lianyuan.html":
                html(ex, "主播协议", "申请成为主播前，请完成实名认证。"
                        + "主播须遵守平台规范，不得进行任何违法违规的直播或聊天。"
                        + "主播收益按平台公布的规则结算，平台有权对违规主播扣除收益。");
                return;
            case "/download/app.apk":
                send(ex, 200, "application/vnd.android.package-archive", APK_TEXT.getBytes(StandardCharsets.UTF_8));
                return;
            default:
                Endpoint endpoint = endpoints.get(path);
                if (endpoint != null) {
                    endpoint.answer(new Call(ex, p));
                    return;
                }
                if (path.matches("/static/portrait/\\d+\\.png")) {
                    int gender = Integer.parseInt(path.substring("/static/portrait/".length(), path.length() - 4));
                    int colour = gender == 1 ? 0x4A90E2 : gender == 2 ? 0xF06292 : 0xB0B0B0;
                    send(ex, 200, "image/png", Png.solid(64, colour));
                    return;
                }
                json(ex, 404, envelope(404, "接口不存在", null));
        }
    }

    /** When the config asks for the guard, a login without its device token (safe_token) is refused. */
    private boolean guardFails(HttpExchange ex, Map<String, String> p) throws IOException {
        if (store.config().get("need_guardian").getAsInt() == 1 && p.getOrDefault("safe_token", "").isEmpty()) {
            error(ex, 400, "安全校验失败，请重试");
            return true;
        }
        return false;
    }

    /** The signed-in user: uid and login token from the parameters or the headers. */
    private JsonObject signedIn(HttpExchange ex, Map<String, String> p) {
        String headerToken = ex.getRequestHeaders().getFirst("token");
        for (String uid : new String[]{p.get("uid"), ex.getRequestHeaders().getFirst("uid")}) {
            if (uid != null && uid.trim().matches("\\d{1,9}")) {
                JsonObject user = store.signedIn(Integer.parseInt(uid.trim()),
                        p.get("token"), p.get("login_token"), headerToken);
                if (user != null) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Query parameters, then the form or JSON body's fields over them. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] raw = ex.getRequestBody().readAllBytes();
        ex.setAttribute(BODY, raw);
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("octet-stream")) {
            return p;
        }
        if (type != null && type.contains("json") && !body.isBlank()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            decodeForm(body, p);
        }
        return p;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static void ok(HttpExchange ex, JsonElement data) throws IOException {
        json(ex, 200, envelope(200, "ok", data));
    }

    /** A refused request: HTTP 200 with the error code and msg in the envelope, for the app to show. */
    private static void error(HttpExchange ex, int code, String msg) throws IOException {
        json(ex, 200, envelope(code, msg, null));
    }

    private static void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        // The app's HTTP client keeps every GET answer for two minutes; "Vary: *" says that these
        // answers (balances, lists, states) can't be reused, so a screen that asks again sees the change.
        ex.getResponseHeaders().set("Vary", "*");
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String title, String text) throws IOException {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h3>" + title + "</h3><p>" + text + "</p></body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
