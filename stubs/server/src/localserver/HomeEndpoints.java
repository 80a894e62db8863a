// Local stand-in for the app's backend, which can't be had here: the main screen's and home's endpoints
// (own user info and account, vouchers, the anchor lists, banners, the anchor's users tab, search, floating notices).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * The home area's state, seeded from home.json: who follows whom, the actions that users take (shown
 * on an anchor's users tab), the greetings anchors sent back, each user's vouchers, the banners and
 * the floating-screen notices. Lists answer one page ({"total":n,"data":[...]}) of "page" (from 1)
 * and "count" rows.
 */
final class HomeEndpoints {

    /** The backend's answer to a nearby list when neither the request nor the user has a location. */
    static final int CODE_NO_LOCATION = 100011;
    /** The backend's answer to a greeting when the anchor has no greeting text yet. */
    static final int CODE_NO_GREET = 410;

    private static final Map<Store, HomeEndpoints> BY_STORE = new WeakHashMap<>();

    private final Store store;
    /** follower uid -> (followed uid -> {follow time in seconds, the follow's number}), in order of following. */
    private final Map<Integer, LinkedHashMap<Integer, long[]>> follows = new HashMap<>();
    private long followCount;
    private final List<JsonObject> actions = new ArrayList<>();
    private final Set<String> greeted = new HashSet<>();
    private final Map<Integer, JsonObject> vouchers = new HashMap<>();
    private final JsonArray banners;
    private final List<JsonObject> notices = new ArrayList<>();
    private int nextNoticeId = 1;
    private int nextActionId = 1;

    private HomeEndpoints(Store store) {
        this.store = store;
        JsonObject seed = store.seedFile("home.json");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("follows").entrySet()) {
            for (JsonElement target : e.getValue().getAsJsonArray()) {
                follow(Integer.parseInt(e.getKey()), target.getAsInt());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("actions")) {
            JsonObject a = e.getAsJsonObject();
            action(a.get("uid").getAsInt(), a.get("target_uid").getAsInt(), a.get("type").getAsInt());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("vouchers").entrySet()) {
            vouchers.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
        }
        banners = seed.getAsJsonArray("banners");
    }

    /** The home state of the server that owns this store. */
    static HomeEndpoints of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.computeIfAbsent(store, HomeEndpoints::new);
        }
    }

    static void register(LocalServer s) {
        HomeEndpoints home = of(s.store());
        s.on("/voucher/list", home::voucherList);
        s.on("/user/newList", call -> home.anchorList(call, a -> true, Comparator.comparingInt(
                (JsonObject a) -> a.get("uid").getAsInt()).reversed()));
        s.on("/user/list", call -> {
            int gender = call.intParam("gender", 0);
            home.anchorList(call, a -> gender == 0 || a.get("gender").getAsInt() == gender, BY_STAR);
        });
        s.on("/user/star/list", call -> {
            int star = call.intParam("star", 0);
            home.anchorList(call, a -> star(a) == star, BY_STAR);
        });
        s.on("/user/recommend/newList", call -> home.firstAnchors(call, a -> star(a) >= 3));
        s.on("/user/voucherList", call -> home.firstAnchors(call, a -> {
            int status = a.getAsJsonObject("status_info").get("work_status").getAsInt();
            return status == 1 || status == 2;
        }));
        s.on("/user/distance/list", home::nearbyList);
        s.on("/user/follow/star_list", home::followList);
        s.on("/config/banner/list", call -> {
            JsonObject data = new JsonObject();
            data.add("list", home.banners.deepCopy());
            call.ok(data);
        });
        s.onPublic("/static/banner/1.png", call -> png(call, 0xFFB74D));
        s.onPublic("/static/banner/2.png", call -> png(call, 0x4DB6AC));
        s.onPublic("/static/banner/3.png", call -> png(call, 0x9575CD));
        s.on("/user/action/list", home::actionList);
        s.on("/star/greet", call -> home.greet(call, s));
        s.on("/user/search", home::search);
        s.on("/system/notice/floatingScreen", home::floatingScreen);
    }

    private static final Comparator<JsonObject> BY_STAR = Comparator.comparingInt((JsonObject a) -> -star(a))
            .thenComparingInt(a -> a.get("uid").getAsInt());

    // ---- state that other areas' endpoints change (follows, actions, notices) ----

    /** uid follows target (kept in order of following). */
    synchronized void follow(int uid, int target) {
        follows.computeIfAbsent(uid, k -> new LinkedHashMap<>())
                .putIfAbsent(target, new long[]{System.currentTimeMillis() / 1000, ++followCount});
    }

    synchronized void unfollow(int uid, int target) {
        Map<Integer, long[]> set = follows.get(uid);
        if (set != null) {
            set.remove(target);
        }
    }

    synchronized boolean follows(int uid, int target) {
        Map<Integer, long[]> set = follows.get(uid);
        return set != null && set.containsKey(target);
    }

    /** A copy of who follows whom, the one record that the people endpoints read too. */
    synchronized Map<Integer, LinkedHashMap<Integer, long[]>> follows() {
        Map<Integer, LinkedHashMap<Integer, long[]>> copy = new HashMap<>();
        follows.forEach((uid, set) -> copy.put(uid, new LinkedHashMap<>(set)));
        return copy;
    }

    /**
     * Records what a user did (0 signed up, 1 came online, 2 looked at target_uid, 3 recharged, 4 made a
     * video call, 5 sent a gift); the newest shows first on the anchors' users tab. Getting one's own
     * info (as the main screen does on its start, PeopleEndpoints) counts as coming online.
     */
    synchronized void action(int uid, int targetUid, int type) {
        if (type == 1) {
            // only the latest time a user came online is kept
            actions.removeIf(old -> old.get("uid").getAsInt() == uid && old.get("type").getAsInt() == 1);
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextActionId++);
        a.addProperty("uid", uid);
        a.addProperty("target_uid", targetUid);
        a.addProperty("type", type);
        actions.add(0, a);
    }

    /**
     * Puts a floating-screen notice (type 2001 recharge, 3001 gift, 4001 smash-egg win; info as
     * FloatMessage.Info) for every app's next poll. user_info and target_user_info are filled from
     * the uids given in "uid" and "target_uid".
     */
    void notice(int type, JsonObject info) {
        JsonObject i = info.deepCopy();
        if (i.has("uid")) {
            i.add("user_info", publicUser(i.remove("uid").getAsInt(), 0));
        }
        if (i.has("target_uid")) {
            i.add("target_user_info", publicUser(i.remove("target_uid").getAsInt(), 0));
        }
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.add("info", i);
        synchronized (this) {
            n.addProperty("id", nextNoticeId++);
            notices.add(n);
        }
    }

    /** Puts count of the gift in the user's bag (kind "gift" or "room"), as a won or given gift. */
    synchronized void addToBag(int uid, String kind, JsonObject gift, int count) {
        JsonObject bag = vouchers.computeIfAbsent(uid, k -> new JsonObject());
        if (!bag.has(kind)) {
            bag.add(kind, new JsonArray());
        }
        for (JsonElement e : bag.getAsJsonArray(kind)) {
            JsonObject item = e.getAsJsonObject();
            if (item.getAsJsonObject("gift_info").get("id").getAsInt() == gift.get("id").getAsInt()) {
                item.addProperty("count", item.get("count").getAsInt() + count);
                return;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("count", count);
        item.add("gift_info", gift.deepCopy());
        bag.getAsJsonArray(kind).add(item);
    }

    /** Takes count of the gift from the user's gift bag; false (nothing taken) when the bag holds fewer. */
    synchronized boolean takeBagGift(int uid, int giftId, int count) {
        JsonObject bag = vouchers.get(uid);
        if (bag == null || !bag.has("gift")) {
            return false;
        }
        for (JsonElement e : bag.getAsJsonArray("gift")) {
            JsonObject item = e.getAsJsonObject();
            if (item.getAsJsonObject("gift_info").get("id").getAsInt() == giftId && item.get("count").getAsInt() >= count) {
                item.addProperty("count", item.get("count").getAsInt() - count);
                if (item.get("count").getAsInt() == 0) {
                    bag.getAsJsonArray("gift").remove(e);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the user holds a room voucher (the coupon screen's free call minutes, one a voucher);
     * take uses one.
     */
    synchronized boolean roomVoucher(int uid, boolean take) {
        JsonObject bag = vouchers.get(uid);
        if (bag == null || !bag.has("room") || bag.getAsJsonArray("room").size() == 0) {
            return false;
        }
        JsonObject item = bag.getAsJsonArray("room").get(0).getAsJsonObject();
        if (take) {
            item.addProperty("count", item.get("count").getAsInt() - 1);
            if (item.get("count").getAsInt() == 0) {
                bag.getAsJsonArray("room").remove(0);
            }
        }
        return true;
    }

    /** Empties the user's gift bag; answers what it held (each gift's info and count). */
    synchronized JsonArray emptyGiftBag(int uid) {
        JsonObject bag = vouchers.get(uid);
        JsonArray held = bag == null || !bag.has("gift") ? new JsonArray() : bag.getAsJsonArray("gift").deepCopy();
        if (bag != null) {
            bag.add("gift", new JsonArray());
        }
        return held;
    }

    // ---- endpoints ----

    private void voucherList(LocalServer.Call call) throws IOException {
        int me = uid(call.user());
        JsonObject pack;
        synchronized (this) {
            JsonObject bag = vouchers.get(me);
            pack = bag == null ? new JsonObject() : bag.deepCopy();
        }
        for (String kind : new String[]{"room", "gift"}) {
            if (!pack.has(kind)) {
                pack.add(kind, new JsonArray());
            }
        }
        JsonObject data = new JsonObject();
        data.add("package", pack);
        call.ok(data);
    }

    /** A page of the registered anchors (not the caller) that pass the filter, in the given order. */
    private void anchorList(LocalServer.Call call, Predicate<JsonObject> filter, Comparator<JsonObject> order)
            throws IOException {
        int me = uid(call.user());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : store.users()) {
            synchronized (store) {
                if (isAnchor(u) && uid(u) != me && filter.test(u)) {
                    rows.add(u.deepCopy());
                }
            }
        }
        rows.sort(order);
        call.ok(page(call, rows, me));
    }

    /**
     * At most "count" anchors that pass the filter, the highest star level first: the star card (star
     * level 3 and up) and the anchors to spend a room voucher on (those who can take a call now).
     */
    private void firstAnchors(LocalServer.Call call, Predicate<JsonObject> filter) throws IOException {
        int me = uid(call.user());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : store.users()) {
            synchronized (store) {
                if (isAnchor(u) && uid(u) != me && filter.test(u)) {
                    rows.add(u.deepCopy());
                }
            }
        }
        rows.sort(BY_STAR);
        JsonArray data = new JsonArray();
        for (JsonObject u : rows.subList(0, Math.min(rows.size(), Math.max(call.intParam("count", 20), 0)))) {
            data.add(forViewer(u, me));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.ok(answer);
    }

    /**
     * Anchors with a location, the nearest first, from the lng/lat given or else the caller's own;
     * without either the answer is 100011.
     */
    private void nearbyList(LocalServer.Call call) throws IOException {
        JsonObject user = call.user();
        double lng;
        double lat;
        synchronized (store) {
            lng = number(call.param("lng", Store.text(user, "lng")));
            lat = number(call.param("lat", Store.text(user, "lat")));
        }
        if (Double.isNaN(lng) || Double.isNaN(lat)) {
            call.error(CODE_NO_LOCATION, "无法获取您的位置");
            return;
        }
        anchorList(call, a -> !Double.isNaN(number(Store.text(a, "lng"))) && !Double.isNaN(number(Store.text(a, "lat"))),
                Comparator.comparingDouble(a -> distance(lng, lat, number(Store.text(a, "lng")), number(Store.text(a, "lat")))));
    }

    /** The anchors the caller follows, the latest followed first. */
    private void followList(LocalServer.Call call) throws IOException {
        int me = uid(call.user());
        List<Integer> targets;
        synchronized (this) {
            targets = new ArrayList<>(follows.getOrDefault(me, new LinkedHashMap<>()).keySet());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = targets.size() - 1; i >= 0; i--) {
            JsonObject u = store.user(targets.get(i));
            if (u != null) {
                JsonObject relation = new JsonObject();
                relation.addProperty("uid", targets.get(i));
                relation.addProperty("follower_uid", me);
                relation.add("user_info", publicUser(targets.get(i), me));
                rows.add(relation);
            }
        }
        call.ok(pageOf(call, rows));
    }

    /** What users (not the caller, not other anchors) did, the newest first, with the caller's greetings. */
    private void actionList(LocalServer.Call call) throws IOException {
        int me = uid(call.user());
        List<JsonObject> all = new ArrayList<>();
        Set<String> greetings;
        synchronized (this) {
            for (JsonObject a : actions) {
                all.add(a.deepCopy());
            }
            greetings = new HashSet<>(greeted);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : all) {
            int uid = row.get("uid").getAsInt();
            JsonObject u = store.user(uid);
            int type = row.get("type").getAsInt();
            boolean anchor;
            synchronized (store) {
                anchor = u != null && isAnchor(u);
            }
            if (u == null || uid == me || anchor || (type == 2 && row.get("target_uid").getAsInt() != me)) {
                continue;
            }
            row.addProperty("is_greet", greetings.contains(me + ":" + uid) ? 1 : 0);
            row.add("user_info", publicUser(uid, me));
            rows.add(row);
        }
        call.ok(pageOf(call, rows));
    }

    /**
     * An anchor greets a user with the anchor's greeting text, which the chat area sends as a message;
     * without one the answer is 410.
     */
    private void greet(LocalServer.Call call, LocalServer server) throws IOException {
        JsonObject user = call.user();
        int me = uid(user);
        int target = call.intParam("target_uid", 0);
        String text;
        synchronized (store) {
            text = Store.text(user, "greet");
        }
        if (store.user(target) == null) {
            call.error(404, "用户不存在");
            return;
        }
        if (text.trim().isEmpty()) {
            call.error(CODE_NO_GREET, "请先填写打招呼的内容");
            return;
        }
        String refused = ChatEndpoints.of(server).greet(me, target);
        if (refused != null) {
            call.error(400, refused);
            return;
        }
        synchronized (this) {
            greeted.add(me + ":" + target);
        }
        call.ok(new JsonObject());
    }

    /** Registered users whose nick holds the text, or whose uid is the text. */
    private void search(LocalServer.Call call) throws IOException {
        int me = uid(call.user());
        String key = call.param("s", "");
        List<JsonObject> rows = new ArrayList<>();
        if (!key.isEmpty()) {
            for (JsonObject u : store.users()) {
                synchronized (store) {
                    if (u.get("is_register").getAsInt() == 1
                            && (Store.text(u, "nick").contains(key) || String.valueOf(uid(u)).equals(key))) {
                        rows.add(u.deepCopy());
                    }
                }
            }
        }
        call.ok(page(call, rows, me));
    }

    /** The notices after last_id, and the id to send next time. */
    private synchronized void floatingScreen(LocalServer.Call call) throws IOException {
        int last = call.intParam("last_id", 0);
        JsonArray list = new JsonArray();
        int newest = last;
        for (JsonObject n : notices) {
            int id = n.get("id").getAsInt();
            if (id > last) {
                JsonObject m = new JsonObject();
                m.add("type", n.get("type"));
                m.add("info", n.get("info").deepCopy());
                list.add(m);
                newest = Math.max(newest, id);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("last_id", newest);
        data.add("list", list);
        call.ok(data);
    }

    // ---- helpers ----

    private JsonObject page(LocalServer.Call call, List<JsonObject> users, int viewer) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users) {
            rows.add(forViewer(u, viewer));
        }
        return pageOf(call, rows);
    }

    private static JsonObject pageOf(LocalServer.Call call, List<JsonObject> rows) {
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

    /** Another user as a viewer sees them: no phone or tokens, is_followed as the viewer's follows say. */
    private JsonObject publicUser(int uid, int viewer) {
        JsonObject u;
        synchronized (store) {
            u = store.user(uid).deepCopy();
        }
        return forViewer(u, viewer);
    }

    private JsonObject forViewer(JsonObject u, int viewer) {
        for (String secret : new String[]{"phone", "login_token", "tls_usersig"}) {
            u.remove(secret);
        }
        u.addProperty("is_followed", follows(viewer, uid(u)));
        return u;
    }

    private static int uid(JsonObject u) {
        return u.get("uid").getAsInt();
    }

    private static boolean isAnchor(JsonObject u) {
        return u.get("is_anchor").getAsInt() == 1 && u.get("is_register").getAsInt() == 1;
    }

    private static int star(JsonObject u) {
        JsonObject info = u.getAsJsonObject("star_info");
        return info == null || !info.has("star") ? 0 : info.get("star").getAsInt();
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static void png(LocalServer.Call call, int colour) throws IOException {
        byte[] body = Png.solid(64, colour);
        call.ex.getResponseHeaders().set("Content-Type", "image/png");
        call.ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = call.ex.getResponseBody()) {
            out.write(body);
        }
    }
}
