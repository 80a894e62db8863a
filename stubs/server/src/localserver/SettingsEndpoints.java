// Local stand-in for the app's backend, which can't be had here: account log-off, user reports, the
// public block list, and what the app's background managers send (log uploads, cover views, guard checks).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The settings area's state, seeded from settings.json: the log-off rules, the users the platform
 * has blocked, and the log tasks set for users. It keeps what it is sent: the reports, the uploaded
 * logs, the counted cover views (viewed uid to views) and the guard checks. Lists answer one page
 * ({"total":n,"data":[...]}) of "page" (from 1) and "count" rows.
 */
final class SettingsEndpoints {

    private static final Map<Store, SettingsEndpoints> BY_STORE = new WeakHashMap<>();

    private final Store store;
    private final JsonArray logoffRules;
    private final List<JsonObject> blocked = new ArrayList<>();
    private final Map<Integer, List<Integer>> logTasks = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> logUploads = new ArrayList<>();
    final Map<Integer, Integer> coverViews = new LinkedHashMap<>();
    final List<JsonObject> guardChecks = new ArrayList<>();

    private SettingsEndpoints(Store store) {
        this.store = store;
        JsonObject seed = store.seedFile("settings.json");
        logoffRules = seed.getAsJsonArray("logoff_rules");
        for (JsonElement e : seed.getAsJsonArray("blocked_users")) {
            blocked.add(e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("log_tasks").entrySet()) {
            List<Integer> dates = new ArrayList<>();
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                dates.add(d.getAsInt());
            }
            logTasks.put(Integer.parseInt(e.getKey()), dates);
        }
    }

    static SettingsEndpoints of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.computeIfAbsent(store, SettingsEndpoints::new);
        }
    }

    static void register(LocalServer s) {
        SettingsEndpoints area = of(s.store());
        s.on("/user/account/logoff/info", call -> call.ok(area.logoffInfo(uid(call))));
        s.on("/user/account/logoff", area::logoff);
        s.on("/report/user", area::report);
        s.on("/user/block/list", area::blockList);
        s.on("/log/task/list", call -> call.ok(area.logTasks(uid(call))));
        s.on("/log/upload", area::logUpload);
        s.on("/data/view/star/covers", area::coverViews);
        s.on("/action/check", area::guardCheck);
    }

    private static int uid(LocalServer.Call call) {
        return call.user().get("uid").getAsInt();
    }

    // ---- account log-off ----

    /** The rules an account must meet to be closed, each with whether this user meets it now. */
    private JsonObject logoffInfo(int uid) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            JsonObject user = store.user(uid);
            for (JsonElement e : logoffRules) {
                JsonObject rule = e.getAsJsonObject().deepCopy();
                rule.addProperty("pass", meets(user, Store.text(rule, "check")) ? 1 : 0);
                rule.remove("check");
                list.add(rule);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static boolean meets(JsonObject user, String check) {
        switch (check) {
            case "no_coins":
                return user.getAsJsonObject("user_account").get("coin_total").getAsLong() <= 0;
            case "not_in_call":
                return user.getAsJsonObject("status_info").get("in_video").getAsInt() == 0;
            default:
                return true;
        }
    }

    /** Closes the account when every rule is met; otherwise the first unmet rule is the error. */
    private void logoff(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        JsonObject info = logoffInfo(uid);
        for (JsonElement e : info.getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("pass").getAsInt() == 0) {
                call.error(400, "无法注销：" + Store.text(e.getAsJsonObject(), "title"));
                return;
            }
        }
        store.removeUser(uid);
        call.ok(info);
    }

    // ---- reports ----

    /** A report needs a known target, a reason and one to nine evidence images; it is kept as sent. */
    private void report(LocalServer.Call call) throws IOException {
        int target = call.intParam("target_uid", 0);
        if (target <= 0 || store.user(target) == null) {
            call.error(400, "被举报的用户不存在");
            return;
        }
        String reason = call.param("reason", "");
        if (reason.isEmpty()) {
            call.error(400, "请选择投诉原因");
            return;
        }
        JsonArray images;
        try {
            JsonElement parsed = JsonParser.parseString(call.param("images", "[]"));
            images = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (JsonSyntaxException e) {
            images = new JsonArray();
        }
        if (images.size() < 1 || images.size() > 9) {
            call.error(400, "请上传1到9张图片证据");
            return;
        }
        JsonObject report = new JsonObject();
        report.addProperty("uid", uid(call));
        report.addProperty("target_uid", target);
        report.addProperty("reason", reason);
        report.addProperty("content", call.param("content", ""));
        report.add("images", images);
        report.addProperty("video", call.param("video", ""));
        report.addProperty("video_cover", call.param("video_cover", ""));
        synchronized (this) {
            reports.add(report);
        }
        call.ok(new JsonObject());
    }

    /** Users whose uid is the key or whose nick holds it, a page at a time. */
    // ---- the public block list ----

    private void blockList(LocalServer.Call call) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (this) {
            for (JsonObject b : blocked) {
                rows.add(b.deepCopy());
            }
        }
        call.ok(page(call, rows));
    }

    private static JsonObject page(LocalServer.Call call, List<JsonObject> rows) {
        int page = Math.max(1, call.intParam("page", 1));
        int count = Math.max(1, call.intParam("count", 20));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
            data.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.add("data", data);
        return answer;
    }

    // ---- what the background managers send ----

    private synchronized JsonArray logTasks(int uid) {
        JsonArray list = new JsonArray();
        for (int date : logTasks.getOrDefault(uid, new ArrayList<>())) {
            JsonObject task = new JsonObject();
            task.addProperty("date", date);
            list.add(task);
        }
        return list;
    }

    /** The uploaded log of a day that was asked for: the task is done and the file's URL kept. */
    private void logUpload(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        int date = call.intParam("date", 0);
        String url = call.param("lite_av", "");
        synchronized (this) {
            List<Integer> dates = logTasks.get(uid);
            if (dates == null || !dates.remove(Integer.valueOf(date))) {
                call.error(400, "没有该日期的日志任务");
                return;
            }
            if (url.isEmpty()) {
                dates.add(date);
                call.error(400, "日志文件地址为空");
                return;
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("uid", uid);
            upload.addProperty("date", date);
            upload.addProperty("url", url);
            logUploads.add(upload);
        }
        call.ok(new JsonObject());
    }

    /** "json" is [{"<viewed uid>": views}, ...]; the views are added to each viewed user's count. */
    private void coverViews(LocalServer.Call call) throws IOException {
        JsonArray records;
        try {
            records = JsonParser.parseString(call.param("json", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            call.error(400, "参数错误");
            return;
        }
        synchronized (this) {
            for (JsonElement e : records) {
                for (Map.Entry<String, JsonElement> view : e.getAsJsonObject().entrySet()) {
                    coverViews.merge(Integer.parseInt(view.getKey()), view.getValue().getAsInt(), Integer::sum);
                }
            }
        }
        call.ok(new JsonObject());
    }

    /** Keeps the check; when the config asks for the guard, one without the device token fails. */
    private void guardCheck(LocalServer.Call call) throws IOException {
        JsonObject check = new JsonObject();
        check.addProperty("uid", uid(call));
        check.addProperty("token", call.param("token", ""));
        check.addProperty("phone", call.param("phone", ""));
        check.addProperty("activity_id", call.intParam("activity_id", 0));
        synchronized (this) {
            guardChecks.add(check);
        }
        if (store.config().get("need_guardian").getAsInt() == 1 && Store.text(check, "token").isEmpty()) {
            call.error(400, "安全校验失败，请重试");
            return;
        }
        call.ok(new JsonObject());
    }
}
