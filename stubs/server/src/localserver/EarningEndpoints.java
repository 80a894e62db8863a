// Local stand-in for the app's backend, which can't be had here: the earning area's endpoints (withdrawals
// and their records, the shared-economy signing, tasks and rewards, invites and share links, rankings, families).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The earning area's state, seeded from earning.json: the withdrawals (money in fen moves from the
 * account's money to money_cashing while one is pending), who signed the shared-economy agreement,
 * the tasks users did and the rewards they claimed, the share links, what users spent on whom (gifts
 * and calls, which the rankings add up), and the families of the agents with their members' daily
 * figures and the invites sent. Accounts are the users' "user_account" objects, changed under the
 * store's lock (taken after this area's own, as the home area does).
 */
final class EarningEndpoints {

    private static final Map<Store, EarningEndpoints> BY_STORE = new WeakHashMap<>();
    private static final long DAY = 86400;

    private final Store store;
    private final JsonObject seed;
    private final List<JsonObject> cashRecords = new ArrayList<>();
    private final Map<Integer, String> alipay = new HashMap<>();
    private final Set<Integer> signed = new HashSet<>();
    /**
     * uid -> what the user did: "gift", "chat"... and, for the daily tasks, "gift@2026-12-17"
     * ("chat:20101@2026-12-17" for each anchor written to that day).
     */
    private final Map<Integer, Set<String>> done = new HashMap<>();
    /** "uid:type:key" (new tasks) or "uid:type:key@date" (daily tasks) once claimed. */
    private final Set<String> claimed = new HashSet<>();
    /** {uid, target_uid, coin, time (seconds)}: coins a user spent on another (gifts, calls). */
    private final List<JsonObject> spending = new ArrayList<>();
    /** agent uid -> member uids. */
    private final Map<Integer, Set<Integer>> families = new LinkedHashMap<>();
    /** {uid, date, point, income, greet_count, ...}: a family member's figures on a day. */
    private final List<JsonObject> familyStats = new ArrayList<>();
    private final List<JsonObject> invites = new ArrayList<>();
    private final Map<Integer, Integer> shareVersions = new HashMap<>();
    private int nextCashId = 1;
    private int nextInviteId = 1;
    private int rankAnswers;

    private EarningEndpoints(Store store) {
        this.store = store;
        this.seed = store.seedFile("earning.json");
        long now = now();
        synchronized (store) {
            for (JsonElement e : seed.getAsJsonArray("accounts")) {
                JsonObject fields = e.getAsJsonObject();
                JsonObject account = account(fields.get("uid").getAsInt());
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                    account.add(field.getKey(), field.getValue());
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("alipay_accounts").entrySet()) {
            alipay.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("share_economy_signed")) {
            signed.add(e.getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("cash_records")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject record = cashRecord(r.get("uid").getAsInt(), r.get("money").getAsInt(),
                    now - r.get("days_ago").getAsLong() * DAY);
            record.addProperty("status", r.get("status").getAsInt());
            if (r.has("finish_days_ago")) {
                record.addProperty("finish_ts", now - r.get("finish_days_ago").getAsLong() * DAY);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("spending")) {
            JsonObject s = e.getAsJsonObject();
            spend(s.get("uid").getAsInt(), s.get("target_uid").getAsInt(), s.get("coin").getAsInt(),
                    now - s.get("days_ago").getAsLong() * DAY);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("families").entrySet()) {
            Set<Integer> members = new LinkedHashSet<>();
            for (JsonElement uid : e.getValue().getAsJsonArray()) {
                members.add(uid.getAsInt());
            }
            families.put(Integer.parseInt(e.getKey()), members);
        }
        for (JsonElement e : seed.getAsJsonArray("family_stats")) {
            JsonObject stat = e.getAsJsonObject().deepCopy();
            stat.addProperty("date", LocalDate.now().minusDays(stat.remove("days_ago").getAsLong()).toString());
            familyStats.add(stat);
        }
    }

    /** The earning state of the server that owns this store. */
    static EarningEndpoints of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.computeIfAbsent(store, EarningEndpoints::new);
        }
    }

    static void register(LocalServer s) {
        EarningEndpoints e = of(s.store());
        s.on("/user/cash/conf", e::cashConfig);
        s.on("/user/cash/apply", e::cashApply);
        s.on("/user/cash/list", e::cashList);
        s.on("/share/economy/list", e::shareEconomy);
        s.on("/share/economy/sign", call -> {
            synchronized (e) {
                e.signed.add(uid(call));
            }
            call.ok(new JsonObject());
        });
        s.onPublic("/share/economy/agreement.html", call -> html(call, "共享经济合作协议",
                "您与合作平台签订本协议后，您在本应用取得的收益由合作平台结算，并依法代扣代缴个人所得税。"));
        s.onPublic("/share/economy/tax.html", call -> html(call, "个人所得税代缴说明",
                "提现金额中的个人所得税由合作平台依法代缴，到账金额为扣税后的金额。"));
        s.on("/user/task/list", e::taskList);
        s.on("/user/task/getReward", e::taskReward);
        s.on("/share/url/cache", call -> e.shareUrl(call, false));
        s.on("/share/url/refresh", call -> e.shareUrl(call, true));
        s.onPublic("/share/record", call -> html(call, "寻找有缘人",
                "好友邀请你一起来聊天交友，下载应用并用手机号注册即可。"));
        s.on("/user/invite/list", e::inviteList);
        s.on("/user/top/point", call -> e.rank(call, true));
        s.on("/user/top/consume", call -> e.rank(call, false));
        s.on("/family/star/list", e::familyStarList);
        s.on("/family/invite", call -> e.familyInvite(call, s));
        s.on("/family/invite/update", e::familyInviteUpdate);
    }

    // ---- what other areas tell this one (gifts, calls, chats) ----

    /** uid sent a gift worth coin coins to target: it counts for the rankings and the gift tasks. */
    void gift(int uid, int target, int coin) {
        spend(uid, target, coin, now());
        did(uid, "gift");
    }

    /** uid paid coin coins for a call with target: it counts for the rankings. */
    void call(int uid, int target, int coin) {
        spend(uid, target, coin, now());
    }

    /** uid wrote to the anchor: it counts for the chat tasks (the daily one takes three anchors a day). */
    synchronized void chat(int uid, int anchor) {
        Set<String> set = done.computeIfAbsent(uid, k -> new HashSet<>());
        String today = "@" + LocalDate.now();
        set.add("chat");
        set.add("chat:" + anchor + today);
        if (set.stream().filter(k -> k.startsWith("chat:") && k.endsWith(today)).count() >= 3) {
            set.add("chat" + today);
        }
    }

    /** uid gave the Alipay account in the real-name certification: withdrawals go to it. */
    synchronized void alipayAccount(int uid, String account) {
        alipay.put(uid, account);
    }

    private synchronized void spend(int uid, int target, int coin, long time) {
        JsonObject s = new JsonObject();
        s.addProperty("uid", uid);
        s.addProperty("target_uid", target);
        s.addProperty("coin", coin);
        s.addProperty("time", time);
        spending.add(s);
    }

    private synchronized void did(int uid, String key) {
        Set<String> set = done.computeIfAbsent(uid, k -> new HashSet<>());
        set.add(key);
        set.add(key + "@" + LocalDate.now());
    }

    // ---- withdrawals ----

    private JsonObject cashRecord(int uid, int money, long createTs) {
        JsonObject record = new JsonObject();
        record.addProperty("id", nextCashId++);
        record.addProperty("uid", uid);
        record.addProperty("money", money);
        record.addProperty("status", 0);
        record.addProperty("create_ts", createTs);
        record.addProperty("finish_ts", 0);
        cashRecords.add(record);
        return record;
    }

    private synchronized boolean pending(int uid) {
        for (JsonObject r : cashRecords) {
            if (r.get("uid").getAsInt() == uid && r.get("status").getAsInt() == 0) {
                return true;
            }
        }
        return false;
    }

    /** The amounts to choose from, the user's Alipay account and whether a withdrawal is pending. */
    private void cashConfig(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        JsonObject data = new JsonObject();
        synchronized (this) {
            data.addProperty("alipay_account", alipay.getOrDefault(uid, ""));
        }
        data.addProperty("is_cashing", pending(uid) ? 1 : 0);
        data.add("cash_conf", seed.get("cash_conf").deepCopy());
        call.ok(data);
    }

    /**
     * A withdrawal of "money" fen (one of the amounts offered) by a certified user with no pending
     * one: it moves from money to money_cashing and waits to be paid.
     */
    private void cashApply(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        int money = call.intParam("money", 0);
        boolean offered = false;
        for (JsonElement c : seed.getAsJsonArray("cash_conf")) {
            offered |= c.getAsJsonObject().get("money").getAsInt() == money;
        }
        if (!offered) {
            call.error(400, "请选择正确的提现金额");
            return;
        }
        synchronized (this) {
            synchronized (store) {
                JsonObject account = account(uid);
                if (num(account, "real_auth") != 1 || num(account, "alipay_certify") != 1 || num(account, "photo_certify") != 1) {
                    call.error(403, "请先完成实名认证");
                    return;
                }
                if (!signed.contains(uid)) {
                    call.error(403, "请先签署共享经济合作协议");
                    return;
                }
                if (pending(uid)) {
                    call.error(400, "您有提现正在处理中");
                    return;
                }
                if (money > num(account, "money")) {
                    call.error(400, "余额不足，无法提现");
                    return;
                }
                add(account, "money", -money);
                add(account, "money_cashing", money);
                cashRecord(uid, money, now());
            }
        }
        call.ok(new JsonObject());
    }

    /** The user's withdrawals, the newest first, a page at a time. */
    private void cashList(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (this) {
            for (int i = cashRecords.size() - 1; i >= 0; i--) {
                if (cashRecords.get(i).get("uid").getAsInt() == uid) {
                    rows.add(cashRecords.get(i).deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(call, rows));
        call.ok(data);
    }

    private void shareEconomy(LocalServer.Call call) throws IOException {
        JsonObject data = seed.getAsJsonObject("share_economy").deepCopy();
        synchronized (this) {
            data.addProperty("need_sign_up", signed.contains(uid(call)) ? 0 : 1);
        }
        call.ok(data);
    }

    // ---- tasks ----

    /**
     * The new-user and the daily tasks with their rewards. A task is finished once the user did it
     * (for the new ones ever, for the daily ones today): followed someone, sent a gift, chatted;
     * the daily sign-in is done by signing in.
     */
    private void taskList(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        JsonObject lists = new JsonObject();
        for (String type : new String[]{"new", "day"}) {
            JsonObject group = seed.getAsJsonObject("tasks").getAsJsonObject(type);
            JsonObject tasks = new JsonObject();
            for (JsonElement t : group.getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject().deepCopy();
                String key = task.remove("key").getAsString();
                task.addProperty("is_finish", finished(uid, type, key) ? 1 : 0);
                synchronized (this) {
                    task.addProperty("is_get", claimed.contains(claimKey(uid, type, key)) ? 1 : 0);
                }
                tasks.add(key, task);
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", group.get("name").getAsString());
            g.add("task_list", tasks);
            lists.add(type, g);
        }
        JsonObject data = new JsonObject();
        data.add("task_list", lists);
        call.ok(data);
    }

    /** Credits a finished task's reward to the user's money, once (task_type 1 new, 2 daily). */
    private void taskReward(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        String type = call.intParam("task_type", 0) == 2 ? "day" : call.intParam("task_type", 0) == 1 ? "new" : "";
        String key = call.param("task_key", "");
        JsonObject task = null;
        if (!type.isEmpty()) {
            for (JsonElement t : seed.getAsJsonObject("tasks").getAsJsonObject(type).getAsJsonArray("tasks")) {
                if (t.getAsJsonObject().get("key").getAsString().equals(key)) {
                    task = t.getAsJsonObject();
                }
            }
        }
        if (task == null) {
            call.error(400, "任务不存在");
            return;
        }
        if (!finished(uid, type, key)) {
            call.error(400, "任务还未完成");
            return;
        }
        int reward = task.get("reward_money").getAsInt();
        synchronized (this) {
            if (!claimed.add(claimKey(uid, type, key))) {
                call.error(400, "奖励已领取");
                return;
            }
        }
        synchronized (store) {
            JsonObject account = account(uid);
            add(account, "money", reward);
            add(account, "money_total", reward);
        }
        call.ok(new JsonObject());
    }

    private boolean finished(int uid, String type, String key) {
        if ("sign".equals(key)) {
            return true;
        }
        if ("follow".equals(key)) {
            HomeEndpoints home = HomeEndpoints.of(store);
            for (JsonObject u : store.users()) {
                if (home.follows(uid, u.get("uid").getAsInt())) {
                    return true;
                }
            }
            return false;
        }
        synchronized (this) {
            Set<String> set = done.getOrDefault(uid, new HashSet<>());
            return set.contains("day".equals(type) ? key + "@" + LocalDate.now() : key);
        }
    }

    private static String claimKey(int uid, String type, String key) {
        return uid + ":" + type + ":" + key + ("day".equals(type) ? "@" + LocalDate.now() : "");
    }

    // ---- invites and share links ----

    /** The user's share link (a new one when refresh), on the share host of the config. */
    private void shareUrl(LocalServer.Call call, boolean refresh) throws IOException {
        int uid = uid(call);
        int version;
        synchronized (this) {
            version = shareVersions.getOrDefault(uid, 0) + (refresh ? 1 : 0);
            shareVersions.put(uid, version);
        }
        JsonObject link = new JsonObject();
        link.addProperty("tourl", Store.text(store.config(), "share_url") + "/share/record?suid=" + uid
                + (version > 0 ? "&v=" + version : ""));
        JsonArray data = new JsonArray();
        data.add(link);
        call.ok(data);
    }

    /** The users who signed up with the caller's invite (their accounts and profiles), a page at a time. */
    private void inviteList(LocalServer.Call call) throws IOException {
        int me = uid(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : store.users()) {
            synchronized (store) {
                JsonObject account = u.getAsJsonObject("user_account");
                if (account != null && num(account, "inviter_uid") == me) {
                    JsonObject row = account.deepCopy();
                    row.addProperty("uid", u.get("uid").getAsInt());
                    row.add("user_info", publicUser(u));
                    rows.add(row);
                }
            }
        }
        call.ok(page(call, rows));
    }

    // ---- rankings ----

    /**
     * The charm rank (coins received, charm) or the spending rank (coins spent) over the last day
     * ("d"), 7 days ("w"), 30 days ("m") or all time, with whether the caller follows each.
     */
    private void rank(LocalServer.Call call, boolean charm) throws IOException {
        int me = uid(call);
        synchronized (this) {
            rankAnswers++;
        }
        String unit = call.param("type", "a");
        long from = "d".equals(unit) ? now() - DAY : "w".equals(unit) ? now() - 7 * DAY
                : "m".equals(unit) ? now() - 30 * DAY : Long.MIN_VALUE;
        Map<Integer, Integer> scores = new HashMap<>();
        synchronized (this) {
            for (JsonObject s : spending) {
                if (s.get("time").getAsLong() >= from) {
                    scores.merge(s.get(charm ? "target_uid" : "uid").getAsInt(), s.get("coin").getAsInt(), Integer::sum);
                }
            }
        }
        List<Map.Entry<Integer, Integer>> order = new ArrayList<>(scores.entrySet());
        order.sort((a, b) -> b.getValue().equals(a.getValue()) ? a.getKey() - b.getKey() : b.getValue() - a.getValue());
        HomeEndpoints home = HomeEndpoints.of(store);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : order) {
            JsonObject u = store.user(entry.getKey());
            if (u == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", entry.getKey());
            row.addProperty("score", entry.getValue());
            synchronized (store) {
                row.add("user_info", publicUser(u));
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("is_followed", home.follows(me, entry.getKey()) ? 1 : 0);
            row.add("follow_info", follow);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("top_page", page(call, rows));
        call.ok(data);
    }

    // ---- families ----

    /**
     * The agent's family members with their figures summed over the unit ("d" the day, "w" its
     * week from Monday, "m" its month, "a" all) that holds "date" (yyyyMMdd), the family's total
     * and the member count.
     */
    private void familyStarList(LocalServer.Call call) throws IOException {
        int me = uid(call);
        LocalDate date;
        try {
            date = LocalDate.parse(call.param("date", ""), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            date = LocalDate.now();
        }
        String unit = call.param("type", "d");
        LocalDate first = "w".equals(unit) ? date.with(DayOfWeek.MONDAY) : "m".equals(unit) ? date.withDayOfMonth(1)
                : "a".equals(unit) ? LocalDate.MIN : date;
        LocalDate last = "w".equals(unit) ? first.plusDays(6) : "m".equals(unit) ? date.withDayOfMonth(date.lengthOfMonth())
                : "a".equals(unit) ? LocalDate.MAX : date;
        String[] fields = {"money", "income", "point", "greet_count", "msg_count", "answer_count", "no_answer_count", "call_count"};
        List<JsonObject> rows = new ArrayList<>();
        int total = 0;
        int income = 0;
        synchronized (this) {
            for (int uid : families.getOrDefault(me, new LinkedHashSet<>())) {
                JsonObject info = new JsonObject();
                for (String f : fields) {
                    info.addProperty(f, 0);
                }
                for (JsonObject stat : familyStats) {
                    LocalDate day = LocalDate.parse(stat.get("date").getAsString());
                    if (stat.get("uid").getAsInt() == uid && !day.isBefore(first) && !day.isAfter(last)) {
                        for (String f : fields) {
                            add(info, f, num(stat, f));
                        }
                    }
                }
                total += num(info, "point");
                income += num(info, "income");
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("mentor_uid", me);
                row.addProperty("is_agent", 0);
                synchronized (store) {
                    row.add("user_info", publicUser(store.user(uid)));
                }
                row.add("family_star_info", info);
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("money", total);
        data.addProperty("income", income);
        data.addProperty("star_count", rows.size());
        data.add("list", page(call, rows));
        call.ok(data);
    }

    /**
     * An agent invites an anchor (target_uid) into the family: the invite goes to the anchor as the
     * chat's "familyInvite" card (its id on it) and waits for the anchor's answer.
     */
    private void familyInvite(LocalServer.Call call, LocalServer server) throws IOException {
        int me = uid(call);
        int target = call.intParam("target_uid", 0);
        JsonObject user = store.user(target);
        synchronized (store) {
            if (num(account(me), "is_agent") != 1) {
                call.error(403, "您还不是家族长");
                return;
            }
            if (user == null) {
                call.error(404, "用户不存在");
                return;
            }
            if (user.get("is_anchor").getAsInt() != 1) {
                call.error(400, "该用户不是主播");
                return;
            }
        }
        synchronized (this) {
            for (Set<Integer> members : families.values()) {
                if (members.contains(target)) {
                    call.error(400, "该主播已加入家族");
                    return;
                }
            }
            for (JsonObject invite : invites) {
                if (invite.get("uid").getAsInt() == me && invite.get("target_uid").getAsInt() == target
                        && invite.get("status").getAsInt() == 0) {
                    call.error(400, "已邀请过该主播，请等待确认");
                    return;
                }
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("id", nextInviteId++);
            invite.addProperty("uid", me);
            invite.addProperty("target_uid", target);
            invite.addProperty("status", 0);
            invite.addProperty("create_ts", now());
            invites.add(invite);
            ChatEndpoints.of(server).sendFamilyInvite(invite);
        }
        call.ok(new JsonObject());
    }

    /**
     * The invited anchor answers the invite (invite_id, the id on the chat's "familyInvite" card):
     * status 1 joins the agent's family, 2 declines.
     */
    private void familyInviteUpdate(LocalServer.Call call) throws IOException {
        int me = uid(call);
        int id = call.intParam("invite_id", 0);
        int status = call.intParam("status", 0);
        if (status != 1 && status != 2) {
            call.error(400, "参数错误");
            return;
        }
        synchronized (this) {
            for (JsonObject invite : invites) {
                if (invite.get("id").getAsInt() == id && invite.get("target_uid").getAsInt() == me
                        && invite.get("status").getAsInt() == 0) {
                    invite.addProperty("status", status);
                    if (status == 1) {
                        families.computeIfAbsent(invite.get("uid").getAsInt(), k -> new LinkedHashSet<>()).add(me);
                    }
                    call.ok(new JsonObject());
                    return;
                }
            }
        }
        call.error(404, "邀请不存在或已处理");
    }

    /** How many rank lists were asked for. */
    synchronized int rankAnswers() {
        return rankAnswers;
    }

    /** The invites an agent sent, oldest first (copies). */
    synchronized List<JsonObject> invites(int agent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject invite : invites) {
            if (invite.get("uid").getAsInt() == agent) {
                list.add(invite.deepCopy());
            }
        }
        return list;
    }

    // ---- helpers ----

    private static int uid(LocalServer.Call call) {
        return call.user().get("uid").getAsInt();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's live account; hold the store's lock. */
    private JsonObject account(int uid) {
        return store.user(uid).getAsJsonObject("user_account");
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static void add(JsonObject o, String key, int amount) {
        o.addProperty(key, num(o, key) + amount);
    }

    /** The user as others see it (no phone or tokens); hold the store's lock. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        for (String secret : new String[]{"phone", "login_token", "tls_usersig"}) {
            copy.remove(secret);
        }
        return copy;
    }

    private static JsonObject page(LocalServer.Call call, List<JsonObject> rows) {
        int page = Math.max(call.intParam("page", 1), 1);
        int count = Math.max(call.intParam("count", 20), 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
            data.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.add("data", data);
        return answer;
    }

    private static void html(LocalServer.Call call, String title, String text) throws IOException {
        byte[] body = ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h3>" + title + "</h3><p>" + text + "</p></body></html>\n").getBytes(StandardCharsets.UTF_8);
        call.ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        call.ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = call.ex.getResponseBody()) {
            out.write(body);
        }
    }
}
