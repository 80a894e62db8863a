// Local stand-in for the app's backend, which can't be had here: the smash-egg draw's endpoints (its
// config, a user's luck, the draw, the user's and the big-win records) and the egg pictures it serves.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

/**
 * The smash-egg draw, seeded from redpacket.json ("smash_egg"): the pools of gifts with their
 * weights (the odds), the prices of a golden egg (type 0, diamonds; each smash earns bonus points)
 * and of a diamond egg (type 1, paid with bonus points first, 10 points a diamond, the rest in
 * diamonds), and the luck levels. A draw of "count" eggs charges the price, draws each egg's gift
 * by the weights (golden: the small and big pools, diamond: the diamond pool), puts the gifts in
 * the user's bag and keeps the draw. A big win (a gift of the big or diamond pools worth more than
 * 660 diamonds) shows on the floating banner and, in a room, goes to the room as "smashEggMsg".
 * Without the diamonds the draw is refused with 402.
 */
final class SmashEggEndpoints {

    /** Gifts worth more than this are the surprise wins (the records' "惊喜大奖"). */
    static final int BIG_WIN_PRICE = 660;

    private static final Map<Store, SmashEggEndpoints> BY_STORE = new WeakHashMap<>();

    private final Store store;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    /** Each user's luck: the diamonds spent on golden eggs. */
    private final Map<Integer, Integer> luck = new HashMap<>();
    /** The won gifts, a row per gift and draw (SmashEggRecordData with "uid"), oldest first. */
    private final List<JsonObject> records = new ArrayList<>();
    /** Where a room's messages go (the IM cloud's room groups): room id, message. */
    private BiConsumer<String, JsonObject> roomMessages = (room, message) -> { };

    private SmashEggEndpoints(Store store) {
        this.store = store;
        this.seed = store.seedFile("redpacket.json").getAsJsonObject("smash_egg");
        for (JsonElement e : seed.getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("uid", o.get("uid").getAsInt());
            row.add("gift_info", gift(o.get("gift_id").getAsInt()));
            row.addProperty("count", o.get("count").getAsInt());
            row.addProperty("create_ts", now() - o.get("ago").getAsLong());
            row.add("user_info", publicUser(o.get("uid").getAsInt()));
            records.add(row);
        }
    }

    static void register(LocalServer s) {
        SmashEggEndpoints eggs = new SmashEggEndpoints(s.store());
        s.on("/luck/draw/config", eggs::config);
        s.on("/luck/draw/lotting/status", call -> call.ok(eggs.looting(uid(call.user()))));
        s.on("/luck/draw", eggs::draw);
        s.on("/luck/draw/user/record/list", call -> {
            int me = uid(call.user());
            eggs.recordList(call, r -> r.get("uid").getAsInt() == me);
        });
        s.on("/luck/draw/record/list", call -> eggs.recordList(call,
                r -> r.getAsJsonObject("gift_info").get("coin_price").getAsInt() > BIG_WIN_PRICE));
        for (String name : new String[]{"golden", "diamond"}) {
            s.onPublic("/static/smash_egg/" + name + ".png", call -> call.send(200, "image/png",
                    Png.solid(64, name.equals("golden") ? 0xFFC107 : 0x4FC3F7)));
        }
        for (String name : new String[]{"golden_normal", "golden_smash"}) {
            // The SVGA player can't be had here; its stand-in only needs a non-empty file.
            s.onPublic("/static/smash_egg/" + name + ".svga", call -> call.send(200, "application/octet-stream",
                    ("local animation placeholder: " + name + "\n").getBytes(StandardCharsets.UTF_8)));
        }
        for (Map.Entry<String, JsonElement> pool : eggs.seed.getAsJsonObject("gifts").entrySet()) {
            for (JsonElement g : pool.getValue().getAsJsonArray()) {
                int id = g.getAsJsonObject().get("id").getAsInt();
                s.onPublic("/static/smash_egg/gift/" + id + ".png", call -> call.send(200, "image/png",
                        Png.solid(64, 0xE91E63 + id * 0x101)));
            }
        }
        synchronized (BY_STORE) {
            BY_STORE.put(s.store(), eggs);
        }
    }

    /** The draw of the server that owns this store (null before it registered). */
    static SmashEggEndpoints of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.get(store);
        }
    }

    /** Sends each room's "smashEggMsg" (room id, message) where the IM cloud's room groups are kept. */
    synchronized void onRoomMessage(BiConsumer<String, JsonObject> sink) {
        roomMessages = sink;
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A balance field of the account (0 until it has one). */
    static int num(JsonObject account, String key) {
        JsonElement e = account.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private int price(String key) {
        return seed.get(key).getAsInt();
    }

    private void config(LocalServer.Call call) throws IOException {
        JsonObject data = new JsonObject();
        data.add("rule", seed.get("rule"));
        data.add("looting_rule", seed.get("looting_rule"));
        data.add("reward_bonus_point", seed.get("reward_bonus_point"));
        JsonObject gifts = new JsonObject();
        for (Map.Entry<String, JsonElement> pool : seed.getAsJsonObject("gifts").entrySet()) {
            // each gift with its odds within its egg's pools, in per mille
            String[] egg = pool.getKey().equals("diamond") ? new String[]{"diamond"} : new String[]{"small", "big"};
            int total = 0;
            for (String name : egg) {
                for (JsonElement g : seed.getAsJsonObject("gifts").getAsJsonArray(name)) {
                    total += g.getAsJsonObject().get("weight").getAsInt();
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement g : pool.getValue().getAsJsonArray()) {
                JsonObject gift = g.getAsJsonObject().deepCopy();
                gift.addProperty("odds", gift.remove("weight").getAsInt() * 1000 / total);
                list.add(gift);
            }
            gifts.add(pool.getKey(), list);
        }
        data.add("gifts", gifts);
        data.add("golden_egg_info", seed.get("golden_egg_info"));
        data.add("diamond_egg_info", seed.get("diamond_egg_info"));
        call.ok(data);
    }

    private JsonObject gift(int id) {
        for (Map.Entry<String, JsonElement> pool : seed.getAsJsonObject("gifts").entrySet()) {
            for (JsonElement g : pool.getValue().getAsJsonArray()) {
                if (g.getAsJsonObject().get("id").getAsInt() == id) {
                    JsonObject gift = g.getAsJsonObject().deepCopy();
                    gift.remove("weight");
                    return gift;
                }
            }
        }
        return null;
    }

    /** The user's luck as SmashEggLootingData: the level reached and the next one. */
    private synchronized JsonObject looting(int uid) {
        int point = luck.getOrDefault(uid, 0);
        JsonObject data = new JsonObject();
        data.addProperty("result", false);
        data.addProperty("draw_gift_id", 0);
        data.addProperty("contribute", point);
        data.addProperty("rate", seed.get("looting_rate").getAsInt());
        data.addProperty("current_point", point);
        JsonObject current = null;
        JsonObject next = null;
        for (JsonElement e : seed.getAsJsonArray("looting_gifts")) {
            JsonObject level = e.getAsJsonObject();
            if (level.get("point").getAsInt() <= point) {
                current = level;
            } else if (next == null) {
                next = level;
            }
        }
        data.addProperty("current_gift_id", current == null ? 0 : current.get("gift_id").getAsInt());
        data.addProperty("current_gift_point", current == null ? 0 : current.get("point").getAsInt());
        data.add("current_gift_info", current == null ? null : gift(current.get("gift_id").getAsInt()));
        data.addProperty("upgrade_gift_id", next == null ? 0 : next.get("gift_id").getAsInt());
        data.addProperty("upgrade_gift_point", next == null ? 0 : next.get("point").getAsInt());
        data.add("upgrade_gift_info", next == null ? null : gift(next.get("gift_id").getAsInt()));
        return data;
    }

    /** One gift drawn from the pools by their weights. */
    private JsonObject drawOne(String... pools) {
        int total = 0;
        for (String pool : pools) {
            for (JsonElement g : seed.getAsJsonObject("gifts").getAsJsonArray(pool)) {
                total += g.getAsJsonObject().get("weight").getAsInt();
            }
        }
        int pick = random.nextInt(total);
        for (String pool : pools) {
            for (JsonElement g : seed.getAsJsonObject("gifts").getAsJsonArray(pool)) {
                pick -= g.getAsJsonObject().get("weight").getAsInt();
                if (pick < 0) {
                    return gift(g.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        throw new IllegalStateException("the pools have no weights");
    }

    private void draw(LocalServer.Call call) throws IOException {
        int count = call.intParam("count", 0);
        int type = call.intParam("type", 0);
        if (count != 1 && count != 10 && count != 100 || type != 0 && type != 1) {
            call.error(400, "参数错误");
            return;
        }
        JsonObject me = call.user();
        int uid = uid(me);
        String room = call.param("live_room_id", call.param("room_id", ""));
        JsonObject account;
        synchronized (store) {
            account = me.getAsJsonObject("user_account");
            int coin = num(account, "coin");
            int points = num(account, "bonus_point");
            if (type == 0) {
                int cost = count * price("golden_price");
                if (coin < cost) {
                    call.error(402, "钻石余额不足，请先充值");
                    return;
                }
                int earned = count * price("reward_bonus_point");
                account.addProperty("coin", coin - cost);
                account.addProperty("coin_consume", num(account, "coin_consume") + cost);
                account.addProperty("bonus_point", points + earned);
                account.addProperty("bonus_point_total", num(account, "bonus_point_total") + earned);
                synchronized (this) {
                    luck.merge(uid, cost, Integer::sum);
                }
            } else {
                int cost = count * price("diamond_price");
                int perDiamond = price("points_per_diamond");
                int byPoints = Math.min(cost, points / perDiamond);
                if (coin < cost - byPoints) {
                    call.error(402, "钻石余额不足，请先充值");
                    return;
                }
                account.addProperty("coin", coin - (cost - byPoints));
                account.addProperty("coin_consume", num(account, "coin_consume") + cost - byPoints);
                account.addProperty("bonus_point", points - byPoints * perDiamond);
            }
            account = account.deepCopy();
        }
        account.addProperty("uid", uid);
        // the gifts won, a row per gift in the order first drawn
        Map<Integer, JsonObject> won = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            JsonObject gift = type == 0 ? drawOne("small", "big") : drawOne("diamond");
            won.computeIfAbsent(gift.get("id").getAsInt(), id -> {
                JsonObject row = new JsonObject();
                row.add("gift_info", gift);
                row.addProperty("count", 0);
                return row;
            });
            JsonObject row = won.get(gift.get("id").getAsInt());
            row.addProperty("count", row.get("count").getAsInt() + 1);
        }
        JsonArray list = new JsonArray();
        long now = now();
        JsonObject user = publicUser(uid);
        for (JsonObject row : won.values()) {
            row.addProperty("create_ts", now);
            row.add("user_info", user);
            HomeEndpoints.of(store).addToBag(uid, "gift", row.getAsJsonObject("gift_info"), row.get("count").getAsInt());
            synchronized (this) {
                JsonObject kept = row.deepCopy();
                kept.addProperty("uid", uid);
                records.add(kept);
            }
            list.add(row);
            if (row.getAsJsonObject("gift_info").get("coin_price").getAsInt() > BIG_WIN_PRICE) {
                announce(uid, row, room);
            }
        }
        JsonObject data = new JsonObject();
        data.add("record_list", list);
        data.add("account_info", account);
        data.add("lotting_draw", looting(uid));
        call.ok(data);
    }

    /** A big win: the floating banner for every app, and the room's message when drawn in a room. */
    private void announce(int uid, JsonObject row, String room) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.add("gift_info", row.get("gift_info").deepCopy());
        info.addProperty("count", row.get("count").getAsInt());
        info.addProperty("live_room_id", room);
        HomeEndpoints.of(store).notice(4001, info);
        if (!room.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("uid", uid);
            data.addProperty("count", row.get("count").getAsInt());
            data.add("gift_info", row.get("gift_info").deepCopy());
            data.add("user_info", row.get("user_info").deepCopy());
            JsonObject message = new JsonObject();
            message.addProperty("type", "smashEggMsg");
            message.add("data", data);
            BiConsumer<String, JsonObject> sink;
            synchronized (this) {
                sink = roomMessages;
            }
            sink.accept(room, message);
        }
    }

    private JsonObject publicUser(int uid) {
        synchronized (store) {
            JsonObject copy = store.user(uid).deepCopy();
            for (String secret : new String[]{"phone", "login_token", "tls_usersig", "user_account"}) {
                copy.remove(secret);
            }
            return copy;
        }
    }

    /** A page ({"total":n,"data":[...]}) of the records that pass, the newest first. */
    private void recordList(LocalServer.Call call, java.util.function.Predicate<JsonObject> filter) throws IOException {
        int page = Math.max(call.intParam("page", 1), 1);
        int count = Math.max(call.intParam("count", 20), 1);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (this) {
            for (int i = records.size() - 1; i >= 0; i--) {
                if (filter.test(records.get(i))) {
                    rows.add(records.get(i));
                }
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.remove("uid");
            data.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.add("data", data);
        call.ok(answer);
    }
}
