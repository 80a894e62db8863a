// Local stand-in for the app's backend, which can't be had here: the red packets' endpoints (lists,
// a live room's packets, publishing, grabbing, a packet's info and its grabs).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * The red packets, seeded from redpacket.json: each packet's publisher, coins (diamonds), count,
 * type (0 normal, 1 random, 2 task), scope (subtype 0 all, 1 users only, 2 anchors only), text,
 * begin and end (seconds), its live room if any, and its grabs. Publishing takes the coins from
 * the publisher's balance; a grab splits them (evenly, the last grab getting the rest, or at
 * random for type 1) and credits the grabber. Lists answer {"list":{"total":n,"data":[...]}}, the
 * newest first, for "page" (from 1) and "count".
 */
final class RedPacketEndpoints {

    private final Store store;
    private final LocalServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Packet> packets = new ArrayList<>();
    private final long length;
    private int nextRid = 1;

    /** A packet and who got what from it, oldest grab first. */
    private static final class Packet {
        int rid;
        int uid;
        int type;
        int subtype;
        int coin;
        int count;
        String content;
        long begin;
        long end;
        long created;
        String liveRoomId;
        final List<JsonObject> grabs = new ArrayList<>();

        int left() {
            int got = 0;
            for (JsonObject g : grabs) {
                got += g.get("point").getAsInt();
            }
            return coin - got;
        }

        boolean grabbedBy(int uid) {
            for (JsonObject g : grabs) {
                if (g.get("uid").getAsInt() == uid) {
                    return true;
                }
            }
            return false;
        }
    }

    private RedPacketEndpoints(LocalServer server) {
        this.server = server;
        this.store = server.store();
        JsonObject seed = store.seedFile("redpacket.json");
        length = seed.get("packet_length").getAsLong();
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("packets")) {
            JsonObject o = e.getAsJsonObject();
            Packet p = newPacket(o.get("uid").getAsInt(), o.get("type").getAsInt(), o.get("subtype").getAsInt(),
                    o.get("coin").getAsInt(), o.get("count").getAsInt(), o.get("content").getAsString(),
                    now + o.get("begin").getAsLong(), null);
            p.created = Math.min(now, p.begin);
            for (JsonElement g : o.getAsJsonArray("grabs")) {
                JsonObject grab = g.getAsJsonObject();
                p.grabs.add(grab(grab.get("uid").getAsInt(), grab.get("point").getAsInt(), p.begin + 60));
            }
        }
    }

    static void register(LocalServer s) {
        RedPacketEndpoints r = new RedPacketEndpoints(s);
        s.on("/redpacket/list", call -> r.list(call, p -> true));
        s.on("/redpacket/list/mine", call -> {
            int me = uid(call.user());
            r.list(call, p -> p.uid == me);
        });
        s.on("/redpacket/room/list", call -> {
            String room = call.param("live_room_id", "");
            r.list(call, p -> room.equals(p.liveRoomId));
        });
        s.on("/redpacket/room", r::roomPacket);
        s.on("/redpacket/create", r::create);
        s.on("/redpacket/grab", r::grab);
        s.on("/redpacket/info", r::info);
        s.on("/redpacket/record/list", r::records);
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Packet newPacket(int uid, int type, int subtype, int coin, int count, String content, long begin,
                             String liveRoomId) {
        Packet p = new Packet();
        p.rid = nextRid++;
        p.uid = uid;
        p.type = type;
        p.subtype = subtype;
        p.coin = coin;
        p.count = count;
        p.content = content;
        p.begin = begin;
        p.end = begin + length;
        p.created = now();
        p.liveRoomId = liveRoomId;
        packets.add(p);
        return p;
    }

    private static JsonObject grab(int uid, int point, long ts) {
        JsonObject g = new JsonObject();
        g.addProperty("uid", uid);
        g.addProperty("point", point);
        g.addProperty("ts", ts);
        return g;
    }

    /** 0 waiting, 1 going on, 2 done (all grabbed or ended). */
    private static int state(Packet p, long now) {
        if (p.grabs.size() >= p.count || now >= p.end) {
            return 2;
        }
        return now < p.begin ? 0 : 1;
    }

    /** The packet as RedPacketData for the viewer (grab_enable 1 while the viewer may still grab). */
    private JsonObject json(Packet p, int viewer) {
        long now = now();
        JsonObject o = new JsonObject();
        o.addProperty("rid", p.rid);
        o.addProperty("uid", p.uid);
        o.addProperty("type", p.type);
        o.addProperty("subtype", p.subtype);
        o.addProperty("state", state(p, now));
        o.addProperty("coin", p.coin);
        o.addProperty("count", p.count);
        o.addProperty("current_count", p.grabs.size());
        o.addProperty("grab_enable", state(p, now) != 2 && !p.grabbedBy(viewer) ? 1 : 0);
        o.addProperty("content", p.content);
        o.addProperty("begin_time", p.begin);
        o.addProperty("end_time", p.end);
        o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.created * 1000)));
        if (p.liveRoomId == null) {
            o.add("live_room_id", JsonNull.INSTANCE);
        } else {
            o.addProperty("live_room_id", p.liveRoomId);
        }
        JsonObject room = p.liveRoomId == null ? null : RoomEndpoints.roomInfo(server, p.liveRoomId);
        o.add("live_room_info", room == null ? JsonNull.INSTANCE : room);
        o.add("user_info", publicUser(p.uid));
        return o;
    }

    /** Another user as everyone may see them: no phone, tokens or balances. */
    private JsonObject publicUser(int uid) {
        synchronized (store) {
            JsonObject u = store.user(uid);
            if (u == null) {
                return null;
            }
            JsonObject copy = u.deepCopy();
            for (String secret : new String[]{"phone", "login_token", "tls_usersig", "user_account"}) {
                copy.remove(secret);
            }
            return copy;
        }
    }

    private Packet packet(LocalServer.Call call) throws IOException {
        int rid = call.intParam("rid", 0);
        synchronized (this) {
            for (Packet p : packets) {
                if (p.rid == rid) {
                    return p;
                }
            }
        }
        call.error(404, "红包不存在");
        return null;
    }

    private static JsonObject page(LocalServer.Call call, List<JsonObject> rows) {
        int page = Math.max(call.intParam("page", 1), 1);
        int count = Math.max(call.intParam("count", 20), 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
            data.add(rows.get(i));
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", rows.size());
        list.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private void list(LocalServer.Call call, Predicate<Packet> filter) throws IOException {
        int me = uid(call.user());
        List<JsonObject> rows = new ArrayList<>();
        synchronized (this) {
            for (int i = packets.size() - 1; i >= 0; i--) {
                if (filter.test(packets.get(i))) {
                    rows.add(json(packets.get(i), me));
                }
            }
        }
        call.ok(page(call, rows));
    }

    /** The room's packet to show on its icon: the newest one not done yet, else its newest; none: null. */
    private void roomPacket(LocalServer.Call call) throws IOException {
        String room = call.param("live_room_id", "");
        int me = uid(call.user());
        JsonObject answer = null;
        synchronized (this) {
            long now = now();
            Packet newest = null;
            for (int i = packets.size() - 1; i >= 0 && answer == null; i--) {
                Packet p = packets.get(i);
                if (room.equals(p.liveRoomId)) {
                    newest = newest == null ? p : newest;
                    if (state(p, now) != 2) {
                        answer = json(p, me);
                    }
                }
            }
            if (answer == null && newest != null) {
                answer = json(newest, me);
            }
        }
        call.ok(answer);
    }

    private void create(LocalServer.Call call) throws IOException {
        int coin = call.intParam("coin", 0);
        int count = call.intParam("count", 0);
        int type = call.intParam("type", 0);
        int subtype = call.intParam("subtype", 0);
        String content = call.param("content", "");
        if (coin <= 0) {
            call.error(400, "请输入正确的红包金额");
            return;
        }
        if (count <= 0) {
            call.error(400, "请输入正确的红包个数");
            return;
        }
        if (content.isEmpty()) {
            call.error(400, "请输入红包内容");
            return;
        }
        if (type < 0 || type > 2 || subtype < 0 || subtype > 2) {
            call.error(400, "红包类型不正确");
            return;
        }
        if (coin < count) {
            call.error(400, "每个红包至少1钻石");
            return;
        }
        long begin = Math.max(call.intParam("begin_time", 0), now());
        int me = uid(call.user());
        synchronized (store) {
            JsonObject account = call.user().getAsJsonObject("user_account");
            if (SmashEggEndpoints.num(account, "coin") < coin) {
                call.error(402, "钻石余额不足，请先充值");
                return;
            }
            account.addProperty("coin", SmashEggEndpoints.num(account, "coin") - coin);
            account.addProperty("coin_consume", SmashEggEndpoints.num(account, "coin_consume") + coin);
        }
        synchronized (this) {
            newPacket(me, type, subtype, coin, count, content, begin, call.param("live_room_id", null));
        }
        call.ok(new JsonObject());
    }

    private void grab(LocalServer.Call call) throws IOException {
        Packet p = packet(call);
        if (p == null) {
            return;
        }
        JsonObject me = call.user();
        int uid = uid(me);
        boolean anchor = me.get("is_anchor").getAsInt() == 1;
        int point;
        synchronized (this) {
            long now = now();
            String refusal = null;
            if (p.subtype == 1 && anchor) {
                refusal = "该红包仅限用户领取";
            } else if (p.subtype == 2 && !anchor) {
                refusal = "该红包仅限主播领取";
            } else if (p.grabbedBy(uid)) {
                refusal = "您已经抢过这个红包了";
            } else if (p.grabs.size() >= p.count) {
                refusal = "红包已被抢完";
            } else if (now < p.begin) {
                refusal = "红包还未开始";
            } else if (now >= p.end) {
                refusal = "红包已结束";
            }
            if (refusal != null) {
                call.error(400, refusal);
                return;
            }
            int left = p.left();
            int partsLeft = p.count - p.grabs.size();
            if (partsLeft == 1) {
                point = left;
            } else if (p.type == 1) {
                // at least 1 for each part still to come, at most twice the average of what is left
                int max = Math.min(left - (partsLeft - 1), Math.max(1, 2 * left / partsLeft - 1));
                point = 1 + random.nextInt(max);
            } else {
                point = p.coin / p.count;
            }
            p.grabs.add(grab(uid, point, now));
        }
        synchronized (store) {
            JsonObject account = me.getAsJsonObject("user_account");
            account.addProperty("coin", SmashEggEndpoints.num(account, "coin") + point);
        }
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid);
        record.addProperty("point", point);
        record.addProperty("state", 1);
        record.add("user_info", publicUser(uid));
        call.ok(record);
    }

    private void info(LocalServer.Call call) throws IOException {
        Packet p = packet(call);
        if (p != null) {
            JsonObject answer;
            synchronized (this) {
                answer = json(p, uid(call.user()));
            }
            call.ok(answer);
        }
    }

    /** Who got what from the packet, the latest grab first. */
    private void records(LocalServer.Call call) throws IOException {
        Packet p = packet(call);
        if (p == null) {
            return;
        }
        List<JsonObject> rows = new ArrayList<>();
        synchronized (this) {
            for (int i = p.grabs.size() - 1; i >= 0; i--) {
                JsonObject g = p.grabs.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("uid", g.get("uid").getAsInt());
                row.addProperty("point", g.get("point").getAsInt());
                row.addProperty("state", 1);
                row.add("user_info", publicUser(g.get("uid").getAsInt()));
                rows.add(row);
            }
        }
        call.ok(page(call, rows));
    }
}
