// Local stand-in for the app's backend (which can't be had here): one-to-one video and voice calls.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One-to-one calls: a room made by the caller with its price (the anchor's video or voice price
 * per minute) and payer (the side that is no anchor), the "videoCall" invitation to the callee
 * through the IM cloud, and the room's course. Status 0 rings; 1 talks (the payer's accept, or
 * the callee's stream reaching the live-room service); 2 refused; 3 cancelled (also the ringing
 * timeout); 4 hung up; 5 ended because the payer's diamonds ran out. Each change reaches the
 * other side as a "videoMsg" notice. A talking room bills the payer one price per started
 * minute, first at its start and then as heartbeats come, crediting the anchor's points and
 * raising the two users' intimacy; a payer holding a room voucher (the free-call coupon) uses
 * one for the call, whose minute is not billed. The room's IM group (im_group_id) carries its
 * texts and gifts.
 */
public final class CallEndpoints {

    static final int RINGING = 0;
    static final int TALKING = 1;
    static final int REFUSED = 2;
    static final int CANCELLED = 3;
    static final int CLOSED = 4;
    static final int NO_BALANCE = 5;
    /** Not enough diamonds for a call's first minute. */
    static final int CODE_NOT_ENOUGH_COIN = 303;

    private static final Map<LocalServer, CallEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final LocalServer server;
    private final Store store;
    /** Room ids are never given twice, also by servers started one after the other in one process (apps keep them). */
    private static final java.util.concurrent.atomic.AtomicLong LAST_ROOM_ID = new java.util.concurrent.atomic.AtomicLong();

    private final Map<Long, JsonObject> rooms = new LinkedHashMap<>();
    private final JsonObject seed;
    /** The reviews of anchors after calls, in order. */
    private final List<JsonObject> comments = new ArrayList<>();
    /** Seconds added to the clock, for tests. */
    private long clockShift;

    private CallEndpoints(LocalServer server) {
        this.server = server;
        this.store = server.store();
        this.seed = store.seedFile("call.json");
        long first = seed.get("first_room_id").getAsLong();
        LAST_ROOM_ID.accumulateAndGet(first - 1, Math::max);
    }

    static CallEndpoints of(LocalServer s) {
        return BY_SERVER.get(s);
    }

    static void register(LocalServer s) {
        CallEndpoints calls = new CallEndpoints(s);
        BY_SERVER.put(s, calls);
        s.on("/room/create", calls::create);
        s.on("/room/accept", call -> calls.change(call, TALKING));
        s.on("/room/refuse", call -> calls.change(call, REFUSED));
        s.on("/room/channel", call -> calls.change(call, CANCELLED));
        s.on("/room/close", call -> calls.change(call, CLOSED));
        s.on("/room/heartbeat", calls::heartbeat);
        s.on("/room/get_list", calls::list);
        s.on("/room/calling", calls::calling);
        s.on("/room/sendRoomTextMsg", calls::sendText);
        s.on("/user/comment/starTagList", calls::tags);
        s.on("/user/comment/add", calls::addComment);
        // the live-room service's callback when a member starts publishing in a room
        s.onPublic("/zego/stream/create", call -> {
            calls.streamCreated(call.param("room", ""), call.intParam("user", 0));
            call.ok(new JsonObject());
        });
    }

    /** Moves the backend's clock for calls on by the given seconds. For tests only. */
    public static void passTime(LocalServer s, int seconds) {
        CallEndpoints calls = of(s);
        synchronized (calls) {
            calls.clockShift += seconds;
        }
    }

    private synchronized long now() {
        return System.currentTimeMillis() / 1000 + clockShift;
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    private static boolean isAnchor(JsonObject user) {
        return user.has("is_anchor") && user.get("is_anchor").getAsInt() == 1;
    }

    private void create(LocalServer.Call call) throws IOException {
        JsonObject me = call.user();
        JsonObject target = store.user(call.intParam("target_uid", 0));
        int type = call.intParam("room_type", 1);
        if (target == null || uid(target) == uid(me)) {
            call.error(404, "用户不存在");
            return;
        }
        JsonObject anchor = isAnchor(target) || !isAnchor(me) ? target : me;
        JsonObject payer = anchor == target ? me : target;
        JsonObject room;
        synchronized (store) {
            JsonObject star = anchor.getAsJsonObject("star_info");
            int price = star.has(type == 1 ? "price" : "audio_price") ? star.get(type == 1 ? "price" : "audio_price").getAsInt() : 0;
            if (coin(payer) < price && !HomeEndpoints.of(store).roomVoucher(uid(payer), false)) {
                call.error(CODE_NOT_ENOUGH_COIN, payer == me ? "钻石不足，请充值" : "对方钻石不足");
                return;
            }
            synchronized (this) {
                long id = LAST_ROOM_ID.incrementAndGet();
                room = new JsonObject();
                room.addProperty("room_id", id);
                room.addProperty("uid", uid(me));
                room.addProperty("target_uid", uid(target));
                room.addProperty("bill_uid", uid(payer));
                room.addProperty("room_type", type);
                room.addProperty("price", price);
                room.addProperty("amount", 0);
                room.addProperty("voucher_count", 0);
                room.addProperty("status", RINGING);
                room.addProperty("billing_times", 0);
                room.addProperty("gift_count", 0);
                room.addProperty("gift_coin_count", 0);
                room.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now() * 1000)));
                room.addProperty("create_ts", now());
                room.addProperty("start_time", 0);
                room.addProperty("end_time", 0);
                room.addProperty("stream_group_id", id);
                room.addProperty("im_group_id", "room_" + id);
                room.addProperty("live_sdk_type", 1);
                rooms.put(id, room);
                room = room.deepCopy();
            }
        }
        JsonObject data = new JsonObject();
        data.add("room_info", room);
        data.add("user_info", ChatEndpoints.of(server).publicUser(uid(me)));
        JsonObject message = new JsonObject();
        message.addProperty("type", "videoCall");
        message.add("data", data);
        ImCloudEndpoints.of(server).sendC2C(uid(me), uid(target),
                ImCloudEndpoints.customElem(message, type == 1 ? "[视频通话]" : "[语音通话]"));
        call.ok(roomData(room, uid(me)));
    }

    /** The room of the call's room_id if the caller is in it, or answers an error. */
    private JsonObject room(LocalServer.Call call) throws IOException {
        JsonObject room;
        synchronized (this) {
            room = rooms.get((long) call.intParam("room_id", 0));
        }
        int me = uid(call.user());
        if (room == null || room.get("uid").getAsInt() != me && room.get("target_uid").getAsInt() != me) {
            call.error(404, "房间不存在");
            return null;
        }
        return room;
    }

    private void change(LocalServer.Call call, int status) throws IOException {
        JsonObject room = room(call);
        if (room == null) {
            return;
        }
        int me = uid(call.user());
        int current;
        synchronized (this) {
            current = room.get("status").getAsInt();
        }
        if (status == TALKING) {
            if (current != RINGING) {
                call.error(400, "通话已结束");
                return;
            }
            if (!start(room)) {
                call.error(CODE_NOT_ENOUGH_COIN, "钻石不足，请充值");
                return;
            }
        } else if (current <= TALKING) {
            // the minute begun is paid; refusing or cancelling a call that was answered meanwhile hangs it up
            bill(room);
            end(room, current == TALKING ? CLOSED : status, me);
        }
        JsonObject copy;
        synchronized (this) {
            copy = room.deepCopy();
        }
        call.ok(roomData(copy, me));
    }

    /**
     * Starts the ringing room: a payer who holds a room voucher uses one (its minute is free),
     * then the first minute not free is billed. False when the payer can't pay it.
     */
    private boolean start(JsonObject room) {
        synchronized (store) {
            synchronized (this) {
                if (room.get("status").getAsInt() != RINGING) {
                    return true;
                }
                JsonObject payer = store.user(room.get("bill_uid").getAsInt());
                if (HomeEndpoints.of(store).roomVoucher(uid(payer), true)) {
                    room.addProperty("voucher_count", 1);
                } else if (coin(payer) < room.get("price").getAsInt()) {
                    return false;
                }
                room.addProperty("status", TALKING);
                room.addProperty("start_time", now());
            }
        }
        bill(room);
        notice(room, 0);
        return true;
    }

    /** The callee's stream in the room's stream group starts the call. */
    private void streamCreated(String streamGroup, int user) {
        JsonObject room = null;
        synchronized (this) {
            for (JsonObject r : rooms.values()) {
                if (String.valueOf(r.get("stream_group_id").getAsLong()).equals(streamGroup)) {
                    room = r;
                }
            }
        }
        if (room != null && room.get("target_uid").getAsInt() == user && !start(room)) {
            end(room, NO_BALANCE, 0);
        }
    }

    /** Bills the payer for each started minute not yet billed; ends the room when the diamonds run out. */
    private void bill(JsonObject room) {
        int payerUid;
        int anchorUid;
        int price;
        int minutes;
        synchronized (store) {
            synchronized (this) {
                if (room.get("status").getAsInt() != TALKING) {
                    return;
                }
                payerUid = room.get("bill_uid").getAsInt();
                anchorUid = payerUid == room.get("uid").getAsInt() ? room.get("target_uid").getAsInt() : room.get("uid").getAsInt();
                price = room.get("price").getAsInt();
                int due = (int) ((now() - room.get("start_time").getAsLong()) / 60) + 1;
                JsonObject payer = store.user(payerUid);
                JsonObject anchor = store.user(anchorUid);
                minutes = 0;
                while (room.get("billing_times").getAsInt() < due) {
                    // the voucher's minutes (one a voucher) come first and are free
                    boolean free = room.get("billing_times").getAsInt() < room.get("voucher_count").getAsInt();
                    if (!free && coin(payer) < price) {
                        break;
                    }
                    if (!free) {
                        add(payer, "coin", -price);
                        add(payer, "coin_consume", price);
                        add(anchor, "point", price);
                        add(anchor, "point_total", price);
                        room.addProperty("amount", room.get("amount").getAsInt() + price);
                        minutes++;
                    }
                    room.addProperty("billing_times", room.get("billing_times").getAsInt() + 1);
                }
                if (room.get("billing_times").getAsInt() < due) {
                    minutes = -minutes - 1;
                }
            }
        }
        int paid = minutes < 0 ? -minutes - 1 : minutes;
        if (paid > 0 && price > 0) {
            // (the chat's intimacy also raises the profile's intimacy list)
            ChatEndpoints.of(server).raiseIntimacy(payerUid, anchorUid, price * paid);
            EarningEndpoints.of(store).call(payerUid, anchorUid, price * paid);
        }
        if (minutes < 0) {
            end(room, NO_BALANCE, 0);
        }
    }

    /** Ends the room with the status, telling the side other than the one that ended it. */
    private void end(JsonObject room, int status, int by) {
        synchronized (this) {
            if (room.get("status").getAsInt() > TALKING) {
                return;
            }
            room.addProperty("status", status);
            room.addProperty("end_time", now());
        }
        notice(room, by);
    }

    /** Sends the room's state as a "videoMsg" to its users other than the one given. */
    private void notice(JsonObject room, int except) {
        JsonObject data = new JsonObject();
        int caller;
        int callee;
        synchronized (this) {
            data.add("room_info", room.deepCopy());
            caller = room.get("uid").getAsInt();
            callee = room.get("target_uid").getAsInt();
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", "videoMsg");
        message.add("data", data);
        ImCloudEndpoints im = ImCloudEndpoints.of(server);
        if (except != callee) {
            im.sendC2C(caller, callee, ImCloudEndpoints.customElem(message, "[通话]"));
        }
        if (except != caller) {
            im.sendC2C(callee, caller, ImCloudEndpoints.customElem(message, "[通话]"));
        }
    }

    private void heartbeat(LocalServer.Call call) throws IOException {
        JsonObject room = room(call);
        if (room == null) {
            return;
        }
        bill(room);
        JsonObject copy;
        synchronized (this) {
            if (room.get("status").getAsInt() == RINGING && now() - room.get("create_ts").getAsLong() > 60) {
                room.addProperty("status", CANCELLED);
                room.addProperty("end_time", now());
            }
            copy = room.deepCopy();
        }
        call.ok(roomData(copy, uid(call.user())));
    }

    private JsonObject roomData(JsonObject room, int me) {
        JsonObject data = new JsonObject();
        data.add("room_info", room);
        int other = room.get("uid").getAsInt() == me ? room.get("target_uid").getAsInt() : room.get("uid").getAsInt();
        data.add("intimacy", ChatEndpoints.of(server).intimacyInfo(me, other).get("intimacy"));
        JsonObject user = store.user(me);
        synchronized (store) {
            JsonObject account = user.getAsJsonObject("user_account").deepCopy();
            account.remove("level_info");
            account.addProperty("uid", me);
            data.add("account_info", account);
        }
        return data;
    }

    /** The user's calls, latest first, with both users' profiles. */
    private void list(LocalServer.Call call) throws IOException {
        int me = uid(call.user());
        int page = Math.max(1, call.intParam("page", 1));
        int count = call.intParam("count", 20);
        List<JsonObject> mine = new ArrayList<>();
        synchronized (this) {
            for (JsonObject room : rooms.values()) {
                if (room.get("uid").getAsInt() == me || room.get("target_uid").getAsInt() == me) {
                    mine.add(0, room.deepCopy());
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(mine.size(), page * count); i++) {
            JsonObject row = mine.get(i);
            row.add("user_info", ChatEndpoints.of(server).publicUser(row.get("uid").getAsInt()));
            row.add("target_user_info", ChatEndpoints.of(server).publicUser(row.get("target_uid").getAsInt()));
            rows.add(row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", mine.size());
        list.addProperty("page", page);
        list.add("data", rows);
        JsonObject data = new JsonObject();
        data.add("list", list);
        call.ok(data);
    }

    /** The call ringing for the user (as the callee), as its invitation. */
    private void calling(LocalServer.Call call) throws IOException {
        int me = uid(call.user());
        JsonObject ringing = null;
        synchronized (this) {
            for (JsonObject room : rooms.values()) {
                if (room.get("target_uid").getAsInt() == me && room.get("status").getAsInt() == RINGING
                        && now() - room.get("create_ts").getAsLong() <= 30) {
                    ringing = room.deepCopy();
                }
            }
        }
        JsonObject data = new JsonObject();
        if (ringing != null) {
            JsonObject invitation = new JsonObject();
            invitation.add("room_info", ringing);
            invitation.add("user_info", ChatEndpoints.of(server).publicUser(ringing.get("uid").getAsInt()));
            JsonObject message = new JsonObject();
            message.addProperty("type", "videoCall");
            message.add("data", invitation);
            data.add("data", message);
        }
        call.ok(data);
    }

    /** A text in the call, to the room's IM group as a "roomTextMsg". */
    private void sendText(LocalServer.Call call) throws IOException {
        JsonObject room = room(call);
        if (room == null) {
            return;
        }
        String content = call.param("content", "");
        if (content.isEmpty()) {
            call.error(400, "请输入内容");
            return;
        }
        int me = uid(call.user());
        JsonObject text = new JsonObject();
        String group;
        synchronized (this) {
            text.addProperty("uid", me);
            text.addProperty("target_uid", room.get("uid").getAsInt() == me ? room.get("target_uid").getAsInt() : room.get("uid").getAsInt());
            group = room.get("im_group_id").getAsString();
        }
        text.addProperty("content", content);
        text.add("user_info", ChatEndpoints.of(server).publicUser(me));
        JsonObject message = new JsonObject();
        message.addProperty("type", "roomTextMsg");
        message.add("data", text);
        ImCloudEndpoints.of(server).sendGroup(group, me, ImCloudEndpoints.customElem(message, content));
        call.ok(new JsonObject());
    }

    private void tags(LocalServer.Call call) throws IOException {
        JsonObject data = new JsonObject();
        for (String side : new String[]{"good", "bad"}) {
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement tag : seed.getAsJsonArray(side + "_tags")) {
                JsonObject t = new JsonObject();
                t.addProperty("tag", tag.getAsString());
                list.add(t);
            }
            data.add(side + "_tag_list", list);
        }
        call.ok(data);
    }

    /** A review of the anchor by a user who paid for a call with her: score 5 good, 1 bad, the tags and a text. */
    private void addComment(LocalServer.Call call) throws IOException {
        int me = uid(call.user());
        int star = call.intParam("star_uid", 0);
        boolean paid = false;
        synchronized (this) {
            for (JsonObject room : rooms.values()) {
                int other = room.get("uid").getAsInt() == me ? room.get("target_uid").getAsInt() : room.get("uid").getAsInt();
                if (room.get("bill_uid").getAsInt() == me && other == star && room.get("amount").getAsInt() > 0) {
                    paid = true;
                }
            }
        }
        if (!paid) {
            call.error(400, "通话后才能评价");
            return;
        }
        JsonObject comment = new JsonObject();
        synchronized (this) {
            comment.addProperty("comment_id", comments.size() + 1);
            comment.addProperty("uid", me);
            comment.addProperty("star_uid", star);
            comment.addProperty("score", call.intParam("score", 5));
            comment.addProperty("tags", call.param("tags", ""));
            comment.addProperty("content", call.param("content", ""));
            comment.addProperty("create_time", now());
            comments.add(comment);
        }
        call.ok(comment.deepCopy());
    }

    /** The reviews the anchor got, latest first. */
    public static List<JsonObject> commentsOf(LocalServer s, int star) {
        CallEndpoints calls = of(s);
        List<JsonObject> mine = new ArrayList<>();
        synchronized (calls) {
            for (JsonObject c : calls.comments) {
                if (c.get("star_uid").getAsInt() == star) {
                    mine.add(0, c.deepCopy());
                }
            }
        }
        return mine;
    }

    /** Adds the gift's coins to the room between the two users, if one is talking. */
    void addGift(int from, int to, int count, int coins) {
        synchronized (this) {
            for (JsonObject room : rooms.values()) {
                int a = room.get("uid").getAsInt();
                int b = room.get("target_uid").getAsInt();
                if (room.get("status").getAsInt() == TALKING && (a == from && b == to || a == to && b == from)) {
                    room.addProperty("gift_count", room.get("gift_count").getAsInt() + count);
                    room.addProperty("gift_coin_count", room.get("gift_coin_count").getAsInt() + coins);
                }
            }
        }
    }

    /** The IM group of the room talking between the two users, or null. */
    synchronized String groupOf(long roomId) {
        JsonObject room = rooms.get(roomId);
        return room == null ? null : room.get("im_group_id").getAsString();
    }

    static int coin(JsonObject user) {
        JsonObject account = user.getAsJsonObject("user_account");
        return account.has("coin") ? account.get("coin").getAsInt() : 0;
    }

    static void add(JsonObject user, String key, int amount) {
        JsonObject account = user.getAsJsonObject("user_account");
        account.addProperty(key, (account.has(key) ? account.get(key).getAsInt() : 0) + amount);
    }
}
