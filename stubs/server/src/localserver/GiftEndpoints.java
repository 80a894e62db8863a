// Local stand-in for the app's backend (which can't be had here): gifts between users.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The gift list (gift.json, shared by the one-to-one gift dialog and the rooms' gift dialog) and
 * sending a gift: the price times the count comes off the sender's diamonds (402 when short), the
 * receiver's points rise by it, so does the two users' intimacy, and a "giftMsg" goes to the
 * receiver through the IM cloud (and to the call's IM group when sent in a call), with a floating
 * notice for all. A gift worth sign_from_coin or more at once needs the sender's signed agreement
 * (311 until /gift/send/sign). A bag gift (use_voucher 1) comes from the sender's gift bag (kept with the
 * vouchers) instead; /gift/voucher/exchange turns the bag into diamonds. The gifts a user got, summed by gift, are the user's gift ranking.
 */
final class GiftEndpoints {

    static final int CODE_NOT_ENOUGH_COIN = 402;
    static final int CODE_SIGN_AGREEMENT = 311;
    /** The floating notice's type for a gift. */
    static final int NOTICE_GIFT = 3001;

    private static final Map<LocalServer, GiftEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final LocalServer server;
    private final Store store;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    private final Set<Integer> signed = new HashSet<>();
    /** Every gift sent: from, to, gift id, count, coins. */
    private final List<int[]> records = new ArrayList<>();

    private GiftEndpoints(LocalServer server) {
        this.server = server;
        this.store = server.store();
        this.seed = store.seedFile("gift.json");
        for (JsonElement tab : seed.getAsJsonArray("tabs")) {
            for (JsonElement gift : tab.getAsJsonObject().getAsJsonArray("gift_list")) {
                gifts.put(gift.getAsJsonObject().get("id").getAsInt(), gift.getAsJsonObject());
            }
        }
    }

    static GiftEndpoints of(LocalServer s) {
        return BY_SERVER.get(s);
    }

    static void register(LocalServer s) {
        GiftEndpoints g = new GiftEndpoints(s);
        BY_SERVER.put(s, g);
        s.on("/gift/list", call -> call.ok(g.getGiftList(call.intParam("type", -1))));
        s.on("/gift/giving", g::giving);
        s.on("/gift/send/sign", call -> {
            synchronized (g) {
                g.signed.add(call.user().get("uid").getAsInt());
            }
            call.ok(new JsonObject());
        });
        s.on("/gift/amount/rank/list", g::rank);
        s.on("/gift/amountRank", g::rank);
        s.on("/gift/voucher/exchange", g::exchange);
        for (JsonObject gift : g.gifts.values()) {
            int id = gift.get("id").getAsInt();
            int colour = 0xFF4081 - (id % 100) * 0x202000;
            s.onPublic("/static/gift/" + id + ".png", call -> call.send(200, "image/png", Png.solid(64, colour)));
            if (!Store.text(gift, "svga").isEmpty()) {
                s.onPublic("/static/gift/" + id + ".svga", call -> call.send(200, "application/octet-stream",
                        ("SVGA " + id).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            }
        }
    }

    /** The gift tabs of the type (all for -1), as the gift dialogs read them. */
    JsonObject getGiftList(int type) {
        JsonArray list = new JsonArray();
        for (JsonElement tab : seed.getAsJsonArray("tabs")) {
            if (type < 0 || tab.getAsJsonObject().get("type").getAsInt() == type) {
                list.add(tab.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The gift with the id, or null. */
    JsonObject gift(int id) {
        JsonObject gift = gifts.get(id);
        return gift == null ? null : gift.deepCopy();
    }

    private void giving(LocalServer.Call call) throws IOException {
        JsonObject me = call.user();
        int from = me.get("uid").getAsInt();
        JsonObject target = store.user(call.intParam("target_uid", 0));
        JsonObject gift = gift(call.intParam("gift_id", 0));
        int count = call.intParam("count", 1);
        if (target == null || gift == null || count < 1 || target.get("uid").getAsInt() == from) {
            call.error(400, "礼物或用户不存在");
            return;
        }
        int to = target.get("uid").getAsInt();
        int coins = gift.get("coin_price").getAsInt() * count;
        boolean mustSign;
        synchronized (this) {
            mustSign = coins >= seed.get("sign_from_coin").getAsInt() && !signed.contains(from);
        }
        if (mustSign) {
            call.error(CODE_SIGN_AGREEMENT, "请先签署送礼协议");
            return;
        }
        boolean fromBag = call.intParam("use_voucher", 0) == 1;
        int recordId;
        JsonObject account;
        synchronized (store) {
            if (fromBag) {
                if (!HomeEndpoints.of(store).takeBagGift(from, gift.get("id").getAsInt(), count)) {
                    call.error(400, "背包礼物不足");
                    return;
                }
            } else if (CallEndpoints.coin(me) < coins) {
                call.error(CODE_NOT_ENOUGH_COIN, "钻石不足，请充值");
                return;
            } else {
                CallEndpoints.add(me, "coin", -coins);
                CallEndpoints.add(me, "coin_consume", coins);
            }
            CallEndpoints.add(target, "point", coins);
            CallEndpoints.add(target, "point_total", coins);
            account = me.getAsJsonObject("user_account").deepCopy();
            account.remove("level_info");
            account.addProperty("uid", from);
            synchronized (this) {
                records.add(new int[]{from, to, gift.get("id").getAsInt(), count, coins});
                recordId = records.size();
            }
        }
        if (coins > 0) {
            // (the chat's intimacy also raises the profile's intimacy list)
            ChatEndpoints.of(server).raiseIntimacy(from, to, coins);
            EarningEndpoints.of(store).gift(from, to, coins);
        }
        long roomId = call.intParam("room_id", 0);
        CallEndpoints calls = CallEndpoints.of(server);
        calls.addGift(from, to, count, coins);

        ChatEndpoints chat = ChatEndpoints.of(server);
        JsonObject data = new JsonObject();
        data.addProperty("gift_record_id", recordId);
        data.addProperty("gift_count", count);
        data.add("gift_info", gift);
        data.add("user_info", chat.publicUser(from));
        data.add("target_user_info", chat.publicUser(to));
        JsonObject message = new JsonObject();
        message.addProperty("type", "giftMsg");
        message.add("data", data);
        JsonObject elem = ImCloudEndpoints.customElem(message, "[礼物]" + gift.get("name").getAsString());
        ImCloudEndpoints im = ImCloudEndpoints.of(server);
        im.sendC2C(from, to, elem);
        String group = roomId > 0 ? calls.groupOf(roomId) : null;
        if (group != null) {
            im.sendGroup(group, from, elem);
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("uid", from);
        notice.addProperty("target_uid", to);
        notice.addProperty("count", count);
        notice.add("gift_info", gift);
        HomeEndpoints.of(store).notice(NOTICE_GIFT, notice);

        JsonObject answer = new JsonObject();
        answer.addProperty("gift_record_id", recordId);
        answer.add("user_account_info", account);
        call.ok(answer);
    }

    /** Turns all the gifts in the user's bag into diamonds at their prices. */
    private void exchange(LocalServer.Call call) throws IOException {
        JsonObject me = call.user();
        int uid = me.get("uid").getAsInt();
        JsonArray held = HomeEndpoints.of(store).emptyGiftBag(uid);
        if (held.size() == 0) {
            call.error(400, "背包里没有礼物");
            return;
        }
        int coins = 0;
        for (JsonElement e : held) {
            JsonObject item = e.getAsJsonObject();
            JsonObject gift = gift(item.getAsJsonObject("gift_info").get("id").getAsInt());
            int price = gift != null ? gift.get("coin_price").getAsInt() : item.getAsJsonObject("gift_info").get("coin_price").getAsInt();
            coins += price * item.get("count").getAsInt();
        }
        JsonObject account;
        synchronized (store) {
            CallEndpoints.add(me, "coin", coins);
            account = me.getAsJsonObject("user_account").deepCopy();
            account.remove("level_info");
            account.addProperty("uid", uid);
        }
        JsonObject answer = new JsonObject();
        answer.add("user_account_info", account);
        call.ok(answer);
    }

    /** The gifts the star got, summed by gift, most diamonds first. */
    private void rank(LocalServer.Call call) throws IOException {
        int star = call.intParam("star_uid", 0);
        int page = Math.max(1, call.intParam("page", 1));
        int count = call.intParam("count", 30);
        Map<Integer, Integer> byGift = new LinkedHashMap<>();
        synchronized (this) {
            for (int[] r : records) {
                if (r[1] == star) {
                    byGift.merge(r[2], r[4], Integer::sum);
                }
            }
        }
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(byGift.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray rank = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(sorted.size(), page * count); i++) {
            JsonObject row = new JsonObject();
            row.add("gift_info", gift(sorted.get(i).getKey()));
            row.addProperty("coin_amount", sorted.get(i).getValue());
            rank.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rank", rank);
        data.addProperty("current_page", page);
        call.ok(data);
    }
}
