// Local stand-in for the app's backend, which can't be had here: the people area's endpoints (user
// info and account, follows, visits, remarks, intimacy, private info, do-not-disturb, VIP state,
// paid WeChat contact).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The people area's state, kept per server and seeded from people.json: the visits each user had
 * with their read flag, the remarks a user gave others, intimacy scores, private photos and
 * videos, the WeChat ids offered for diamonds and who bought them. Who follows whom (the users'
 * follow and follower counts follow it) is the home area's record. Balances (user_account.coin)
 * and the VIP state (vip, vip_expire_time) live on the users themselves.
 */
public final class PeopleEndpoints {

    private final Store store;
    /** visited uid -> (visitor uid -> visit), the latest visit of each visitor. */
    private final Map<Integer, LinkedHashMap<Integer, Visit>> visits = new HashMap<>();
    /** owner uid -> (target uid -> remark). */
    private final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();
    /** star uid -> (user uid -> intimacy score). */
    private final Map<Integer, Map<Integer, Integer>> intimacy = new HashMap<>();
    final Map<Integer, JsonObject> privateInfo = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> contacts = new HashMap<>();
    /** buyer uid -> the uids whose WeChat the buyer has bought. */
    private final Map<Integer, Set<Integer>> boughtContacts = new HashMap<>();
    private final String contactAlert;
    private static final Map<LocalServer, PeopleEndpoints> BY_SERVER = new WeakHashMap<>();

    private static final class Visit {
        long ts;
        boolean read;
    }

    private PeopleEndpoints(Store store) {
        this.store = store;
        JsonObject seed = store.seedFile("people.json");
        synchronized (store) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("profiles").entrySet()) {
                JsonObject user = store.user(Integer.parseInt(e.getKey()));
                if (user != null) {
                    for (Map.Entry<String, JsonElement> field : e.getValue().getAsJsonObject().entrySet()) {
                        user.add(field.getKey(), field.getValue());
                    }
                }
            }
            for (JsonObject user : store.users()) {
                JsonObject account = user.getAsJsonObject("user_account");
                for (String key : new String[]{"coin", "coin_consume", "money"}) {
                    if (!account.has(key)) {
                        account.addProperty(key, 0);
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("private_info").entrySet()) {
            privateInfo.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("contacts").entrySet()) {
            contacts.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("intimacy")) {
            JsonObject o = e.getAsJsonObject();
            intimacy.computeIfAbsent(o.get("star_uid").getAsInt(), k -> new HashMap<>())
                    .put(o.get("uid").getAsInt(), o.get("score").getAsInt());
        }
        contactAlert = Store.text(seed, "contact_alert");
    }

    static void register(LocalServer s) {
        PeopleEndpoints people = new PeopleEndpoints(s.store());
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, people);
        }
        for (Map.Entry<String, LocalServer.Endpoint> e : people.endpoints().entrySet()) {
            s.on(e.getKey(), call -> {
                people.seen(call.user());
                e.getValue().answer(call);
            });
        }
    }

    /** The server's people state, for the other areas (intimacy from gifts and calls). */
    static PeopleEndpoints of(LocalServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** Adds to the intimacy of the user with the star (gifts, calls, chat). */
    synchronized void addIntimacy(int starUid, int uid, int score) {
        intimacy.computeIfAbsent(starUid, k -> new HashMap<>()).merge(uid, score, Integer::sum);
    }

    /** The people area's endpoints by path. */
    private Map<String, LocalServer.Endpoint> endpoints() {
        Map<String, LocalServer.Endpoint> endpoints = new LinkedHashMap<>();
        endpoints.put("/user/get_info", this::getInfo);
        endpoints.put("/user/get_account", this::getAccount);
        endpoints.put("/user/visit", this::visit);
        endpoints.put("/user/visit/count", this::visitCount);
        endpoints.put("/user/visit/list/v2", this::visitList);
        endpoints.put("/user/visit/read", this::visitRead);
        endpoints.put("/user/follow/add", call -> follow(call, true));
        endpoints.put("/user/follow/cancel", call -> follow(call, false));
        endpoints.put("/user/follow/list", call -> relationList(call, false));
        endpoints.put("/user/follow/follower_list", call -> relationList(call, true));
        endpoints.put("/user/info/remarks/update", this::updateRemarks);
        endpoints.put("/user/top/intimacy", this::intimacyTop);
        endpoints.put("/user/vip/private/info", this::vipPrivateInfo);
        endpoints.put("/user/status/dontDisturbSwitch", this::dontDisturb);
        endpoints.put("/contact/info", this::contactInfo);
        endpoints.put("/contact/info/pay", this::payContact);
        return endpoints;
    }

    /** The caller is active now: others see it as the user's last login. */
    private void seen(JsonObject user) {
        synchronized (store) {
            user.addProperty("active_time", now());
        }
    }

    /** Makes the user a member (vip 1 VIP, 2 SVIP) for the given days; 0 days ends the membership. For tests only. */
    public static void grantVip(LocalServer server, int uid, int vip, int days) {
        Store store = server.store();
        synchronized (store) {
            JsonObject user = store.user(uid);
            user.addProperty("vip", days > 0 ? vip : 0);
            user.addProperty("vip_expire_time", now() + days * 86400L);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    private static boolean isVip(JsonObject user) {
        JsonElement expire = user.get("vip_expire_time");
        return user.get("vip").getAsInt() > 0 && expire != null && expire.getAsLong() > now();
    }

    /** The target user of a call (target_uid), or null after answering 404. */
    private JsonObject target(LocalServer.Call call) throws java.io.IOException {
        JsonObject target = store.user(call.intParam("target_uid", -1));
        if (target == null) {
            call.error(404, "用户不存在");
        }
        return target;
    }

    /**
     * The user as the viewer sees them: counts from the follows, the viewer's follow and remark;
     * another user's tokens and phone are left out, and a non-anchor has no star (price) info.
     */
    private JsonObject view(JsonObject user, int viewer) {
        JsonObject copy;
        synchronized (store) {
            copy = user.deepCopy();
        }
        int uid = uid(user);
        Map<Integer, LinkedHashMap<Integer, long[]>> follows = HomeEndpoints.of(store).follows();
        synchronized (this) {
            LinkedHashMap<Integer, long[]> mine = follows.get(uid);
            copy.addProperty("follow_count", mine == null ? 0 : mine.size());
            int fans = 0;
            for (LinkedHashMap<Integer, long[]> f : follows.values()) {
                fans += f.containsKey(uid) ? 1 : 0;
            }
            copy.addProperty("follower_count", fans);
            LinkedHashMap<Integer, long[]> viewerFollows = follows.get(viewer);
            copy.addProperty("is_followed", viewerFollows != null && viewerFollows.containsKey(uid));
            Map<Integer, String> viewerRemarks = remarks.get(viewer);
            copy.addProperty("remarks", viewerRemarks == null ? "" : viewerRemarks.getOrDefault(uid, ""));
        }
        if (copy.get("is_anchor").getAsInt() != 1) {
            copy.add("star_info", JsonNull.INSTANCE);
        }
        if (uid != viewer) {
            copy.remove("login_token");
            copy.remove("tls_usersig");
            copy.remove("phone");
            for (String key : new String[]{"coin", "coin_consume", "money"}) {
                copy.getAsJsonObject("user_account").remove(key);
            }
        }
        return copy;
    }

    private void getInfo(LocalServer.Call call) throws java.io.IOException {
        int viewer = uid(call.user());
        JsonObject target = call.p.containsKey("target_uid") ? target(call) : call.user();
        if (target == call.user()) {
            // one's own info, as the main screen asks on its start, counts as coming online
            HomeEndpoints.of(store).action(viewer, 0, 1);
        }
        if (target != null) {
            call.ok(view(target, viewer));
        }
    }

    private JsonObject account(JsonObject user) {
        synchronized (store) {
            JsonObject account = user.getAsJsonObject("user_account").deepCopy();
            account.remove("level_info");
            account.addProperty("uid", uid(user));
            account.addProperty("user_type", user.get("user_type").getAsInt());
            return account;
        }
    }

    private void getAccount(LocalServer.Call call) throws java.io.IOException {
        JsonObject data = new JsonObject();
        data.add("account_info", account(call.user()));
        call.ok(data);
    }

    /** Records a visit to another user's page, unread until the visited user opens the list. */
    private void visit(LocalServer.Call call) throws java.io.IOException {
        JsonObject target = target(call);
        if (target == null) {
            return;
        }
        int visitor = uid(call.user());
        if (visitor != uid(target)) {
            synchronized (this) {
                LinkedHashMap<Integer, Visit> mine = visits.computeIfAbsent(uid(target), k -> new LinkedHashMap<>());
                mine.remove(visitor);
                Visit v = new Visit();
                v.ts = now();
                mine.put(visitor, v);
            }
            HomeEndpoints.of(store).action(visitor, uid(target), 2);
        }
        call.ok(new JsonObject());
    }

    private void visitCount(LocalServer.Call call) throws java.io.IOException {
        int all = 0;
        int unread = 0;
        synchronized (this) {
            LinkedHashMap<Integer, Visit> mine = visits.get(uid(call.user()));
            if (mine != null) {
                all = mine.size();
                for (Visit v : mine.values()) {
                    unread += v.read ? 0 : 1;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_count", all);
        data.addProperty("unread_count", unread);
        call.ok(data);
    }

    /** The visitors, latest first; enable tells whether the user's VIP lets them see them all. */
    private void visitList(LocalServer.Call call) throws java.io.IOException {
        JsonObject me = call.user();
        List<Map.Entry<Integer, Visit>> rows = new ArrayList<>();
        synchronized (this) {
            LinkedHashMap<Integer, Visit> mine = visits.get(uid(me));
            if (mine != null) {
                for (Map.Entry<Integer, Visit> e : mine.entrySet()) {
                    rows.add(0, Map.entry(e.getKey(), e.getValue()));
                }
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, Visit> e : page(rows, call)) {
            JsonObject row = new JsonObject();
            row.addProperty("update_ts", e.getValue().ts);
            row.add("user_info", view(store.user(e.getKey()), uid(me)));
            data.add(row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", rows.size());
        list.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        synchronized (store) {
            answer.addProperty("enable", isVip(me) ? 1 : 0);
        }
        call.ok(answer);
    }

    private void visitRead(LocalServer.Call call) throws java.io.IOException {
        synchronized (this) {
            LinkedHashMap<Integer, Visit> mine = visits.get(uid(call.user()));
            if (mine != null) {
                for (Visit v : mine.values()) {
                    v.read = true;
                }
            }
        }
        call.ok(new JsonObject());
    }

    private static <T> List<T> page(List<T> all, LocalServer.Call call) {
        int count = Math.max(1, call.intParam("count", 20));
        int from = Math.max(0, call.intParam("page", 1) - 1) * count;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + count));
    }

    private void follow(LocalServer.Call call, boolean add) throws java.io.IOException {
        JsonObject target = target(call);
        if (target == null) {
            return;
        }
        int me = uid(call.user());
        if (me == uid(target)) {
            call.error(400, "不能关注自己");
            return;
        }
        // the home area keeps who follows whom (seeded in home.json) for its lists and these
        if (add) {
            HomeEndpoints.of(store).follow(me, uid(target));
        } else {
            HomeEndpoints.of(store).unfollow(me, uid(target));
        }
        call.ok(new JsonObject());
    }

    /** The users the signed-in user follows, or (fans) those who follow them, latest first. */
    private void relationList(LocalServer.Call call, boolean fans) throws java.io.IOException {
        int me = uid(call.user());
        List<JsonObject> rows = new ArrayList<>();
        Map<JsonObject, Long> order = new HashMap<>();
        synchronized (this) {
            for (Map.Entry<Integer, LinkedHashMap<Integer, long[]>> f : HomeEndpoints.of(store).follows().entrySet()) {
                for (Map.Entry<Integer, long[]> e : f.getValue().entrySet()) {
                    if (fans ? e.getKey() == me : f.getKey() == me) {
                        JsonObject row = new JsonObject();
                        row.addProperty("uid", e.getKey());
                        row.addProperty("follower_uid", f.getKey());
                        row.addProperty("follow_ts", e.getValue()[0]);
                        rows.add(row);
                        order.put(row, e.getValue()[1]);
                    }
                }
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> order.get(r)).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject row : page(rows, call)) {
            int other = row.get(fans ? "follower_uid" : "uid").getAsInt();
            row.add("user_info", view(store.user(other), me));
            data.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.add("data", data);
        call.ok(answer);
    }

    private void updateRemarks(LocalServer.Call call) throws java.io.IOException {
        JsonObject target = target(call);
        if (target == null) {
            return;
        }
        synchronized (this) {
            remarks.computeIfAbsent(uid(call.user()), k -> new HashMap<>())
                    .put(uid(target), call.param("remarks", ""));
        }
        call.ok(new JsonObject());
    }

    /** Those closest to the star (star_uid), highest score first. */
    private void intimacyTop(LocalServer.Call call) throws java.io.IOException {
        int me = uid(call.user());
        List<Map.Entry<Integer, Integer>> scores;
        synchronized (this) {
            scores = new ArrayList<>(intimacy.getOrDefault(call.intParam("star_uid", -1), new HashMap<>()).entrySet());
        }
        scores.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, Integer> e : page(scores, call)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", e.getKey());
            row.addProperty("score", e.getValue());
            JsonObject user = view(store.user(e.getKey()), me);
            row.add("user_info", user);
            JsonObject followInfo = new JsonObject();
            followInfo.addProperty("is_followed", user.get("is_followed").getAsBoolean() ? 1 : 0);
            row.add("follow_info", followInfo);
            data.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", scores.size());
        page.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("top_page", page);
        call.ok(answer);
    }

    /** The target's private photos and video; enable 1 when the viewer is VIP or the owner. */
    private void vipPrivateInfo(LocalServer.Call call) throws java.io.IOException {
        JsonObject target = target(call);
        if (target == null) {
            return;
        }
        JsonObject me = call.user();
        JsonObject answer = new JsonObject();
        synchronized (store) {
            answer.addProperty("enable", isVip(me) || uid(me) == uid(target) ? 1 : 0);
        }
        JsonObject info = privateInfo.get(uid(target));
        answer.add("info", info == null ? JsonNull.INSTANCE : info.deepCopy());
        call.ok(answer);
    }

    /** Do-not-disturb: switch 1 shows the user busy (work_status 4), 0 online again. */
    private void dontDisturb(LocalServer.Call call) throws java.io.IOException {
        int on = call.intParam("switch", -1);
        if (on != 0 && on != 1) {
            call.error(400, "参数错误");
            return;
        }
        JsonObject status;
        synchronized (store) {
            status = call.user().getAsJsonObject("status_info");
            status.addProperty("dont_disturb_switch", on);
            status.addProperty("work_status", on == 1 ? 4 : 2);
            status = status.deepCopy();
        }
        JsonObject answer = new JsonObject();
        answer.add("user_status_info", status);
        call.ok(answer);
    }

    /** The user's own VIP state; the offers themselves belong to the recharge area. */
    /** The contact as the buyer sees it: the WeChat id only once bought. */
    private JsonObject contactView(int buyer, int owner) {
        JsonObject contact = contacts.get(owner);
        boolean bought;
        synchronized (this) {
            bought = boughtContacts.getOrDefault(buyer, new HashSet<>()).contains(owner);
        }
        JsonObject data = new JsonObject();
        data.addProperty("enable", bought ? 1 : 0);
        data.addProperty("wechat_price", contact.get("wechat_price").getAsInt());
        data.addProperty("wechat", bought ? Store.text(contact, "wechat") : "");
        data.addProperty("alert", contactAlert);
        return data;
    }

    private void contactInfo(LocalServer.Call call) throws java.io.IOException {
        JsonObject target = target(call);
        if (target == null) {
            return;
        }
        if (!contacts.containsKey(uid(target))) {
            call.error(404, "TA还没有留下微信");
            return;
        }
        call.ok(contactView(uid(call.user()), uid(target)));
    }

    /** Buys the target's WeChat id with the price in diamonds; too few diamonds answers 402. */
    private void payContact(LocalServer.Call call) throws java.io.IOException {
        JsonObject target = target(call);
        if (target == null) {
            return;
        }
        int owner = uid(target);
        if (!contacts.containsKey(owner)) {
            call.error(404, "TA还没有留下微信");
            return;
        }
        JsonObject me = call.user();
        int buyer = uid(me);
        int price = contacts.get(owner).get("wechat_price").getAsInt();
        synchronized (store) {
            synchronized (this) {
                Set<Integer> bought = boughtContacts.computeIfAbsent(buyer, k -> new HashSet<>());
                if (!bought.contains(owner)) {
                    JsonObject account = me.getAsJsonObject("user_account");
                    int coin = account.has("coin") ? account.get("coin").getAsInt() : 0;
                    if (coin < price) {
                        call.error(402, "钻石不足");
                        return;
                    }
                    account.addProperty("coin", coin - price);
                    account.addProperty("coin_consume", (account.has("coin_consume") ? account.get("coin_consume").getAsInt() : 0) + price);
                    bought.add(owner);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("contact_info", contactView(buyer, owner));
        answer.add("user_account_info", account(me));
        call.ok(answer);
    }
}
