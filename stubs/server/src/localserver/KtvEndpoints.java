// Local stand-in for the app's backend, which can't be had here: karaoke in the live rooms.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The song queue of each KTV room (ktv.json's rooms): an order takes one of the user's order
 * coupons (user_account.order_song_coupon) and joins the queue; the head of the queue is the
 * room's current song; 优先 makes an order the next after it, a stop takes it out (the orderer or a room manager).
 * Every order is kept in the room's history with its state (0 waiting or singing, 2 sung, 3 removed unsung: the coupon goes back). When
 * the current song changes, or its singer starts it (its share token), the room's IM group gets a "currentSongChanged" notice.
 */
final class KtvEndpoints {

    private static final Map<LocalServer, KtvEndpoints> AREAS = Collections.synchronizedMap(new WeakHashMap<>());

    private final LocalServer server;
    private final JsonObject seed;
    private final JsonObject rooms;
    private final Map<String, List<Order>> queues = new HashMap<>();
    private final Map<String, List<Order>> records = new HashMap<>();
    private int nextId = 1;

    /** One order of a song in a room. */
    private static final class Order {
        int oid;
        int uid;
        int type;
        String songId;
        String room;
        int state;
        boolean started;
        String token = "";
        String resourceId = "";
        String createTime;
    }

    private KtvEndpoints(LocalServer server) {
        this.server = server;
        this.seed = server.store().seedFile("ktv.json");
        this.rooms = server.store().seedFile("room.json");
        for (JsonElement r : seed.getAsJsonArray("rooms")) {
            queues.put(r.getAsString(), new ArrayList<>());
            records.put(r.getAsString(), new ArrayList<>());
        }
        synchronized (server.store()) {
            for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("coupons").entrySet()) {
                JsonObject user = server.store().user(Integer.parseInt(c.getKey()));
                if (user != null && user.has("user_account")) {
                    user.getAsJsonObject("user_account").addProperty("order_song_coupon", c.getValue().getAsInt());
                }
            }
        }
    }

    static KtvEndpoints of(LocalServer s) {
        return AREAS.get(s);
    }

    static void register(LocalServer s) {
        KtvEndpoints area = new KtvEndpoints(s);
        AREAS.put(s, area);
        s.on("/ktv/top/songs", call -> {
            JsonObject data = new JsonObject();
            data.add("list", area.seed.getAsJsonArray("tops").deepCopy());
            call.ok(data);
        });
        s.on("/ktv/song/order", area::order);
        s.on("/ktv/song/order/list", area::list);
        s.on("/ktv/song/order/record/list", area::recordList);
        s.on("/ktv/song/top", area::top);
        s.on("/ktv/song/stop", area::stop);
        s.on("/ktv/song/prestart", area::prestart);
        s.on("/ktv/song/start", area::start);
        s.on("/ktv/song/current", area::current);
        // the song engine's catalogue points its album art here: a plain placeholder
        s.onPublic("/static/ktv/album.png", call -> call.send(200, "image/png", Png.solid(64, 0x9575CD)));
    }

    /** Whether this room has KTV on (the room list shows ktv_enable from it). */
    boolean enabled(String room) {
        return queues.containsKey(room);
    }

    private static int uid(LocalServer.Call call) {
        return call.user().get("uid").getAsInt();
    }

    private JsonObject roomSeed(String room) {
        for (JsonElement e : rooms.getAsJsonArray("rooms")) {
            if (room.equals(e.getAsJsonObject().get("room_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean isManager(String room, int uid) {
        JsonObject r = roomSeed(room);
        if (r == null) {
            return false;
        }
        for (JsonElement m : r.getAsJsonArray("managers")) {
            if (m.getAsInt() == uid) {
                return true;
            }
        }
        return r.get("owner_uid").getAsInt() == uid;
    }

    private void order(LocalServer.Call call) throws IOException {
        String room = call.param("live_room_id", "");
        String songId = call.param("song_id", "");
        int me = uid(call);
        if (!enabled(room)) {
            call.error(404, "房间未开启点歌");
            return;
        }
        if (songId.isEmpty()) {
            call.error(400, "请选择歌曲");
            return;
        }
        Order o;
        boolean first;
        synchronized (server.store()) {
            JsonObject account = server.store().user(me).getAsJsonObject("user_account");
            int coupons = account.has("order_song_coupon") ? account.get("order_song_coupon").getAsInt() : 0;
            if (coupons < 1) {
                call.error(412, "点歌券不足");
                return;
            }
            account.addProperty("order_song_coupon", coupons - 1);
        }
        synchronized (this) {
            o = new Order();
            o.oid = nextId++;
            o.uid = me;
            o.type = call.intParam("type", 0);
            o.songId = songId;
            o.room = room;
            o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<Order> queue = queues.get(room);
            first = queue.isEmpty();
            queue.add(o);
            records.get(room).add(0, o);
        }
        if (first) {
            changed(room, me);
        }
        JsonObject data = new JsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("order_id", o.oid);
        data.add("data", d);
        call.ok(data);
    }

    private JsonObject view(Order o) {
        JsonObject row = new JsonObject();
        row.addProperty("oid", o.oid);
        row.addProperty("uid", o.uid);
        row.addProperty("type", o.type);
        row.addProperty("song_id", o.songId);
        row.addProperty("record_id", o.oid);
        row.addProperty("token", o.token);
        row.add("user_info", user(o.uid));
        return row;
    }

    private JsonObject user(int uid) {
        JsonObject user = server.store().user(uid);
        if (user == null) {
            return null;
        }
        JsonObject copy;
        synchronized (server.store()) {
            copy = user.deepCopy();
        }
        for (String field : new String[]{"login_token", "tls_usersig", "phone", "user_account"}) {
            copy.remove(field);
        }
        return copy;
    }

    private void list(LocalServer.Call call) throws IOException {
        String room = call.param("live_room_id", "");
        int page = Math.max(1, call.intParam("page", 1));
        int count = Math.max(1, call.intParam("count", 10));
        JsonArray songs = new JsonArray();
        synchronized (this) {
            List<Order> queue = queues.getOrDefault(room, Collections.emptyList());
            for (int i = (page - 1) * count; i < Math.min(queue.size(), page * count); i++) {
                songs.add(view(queue.get(i)));
            }
        }
        JsonObject data = new JsonObject();
        data.add("songs", songs);
        call.ok(data);
    }

    private void recordList(LocalServer.Call call) throws IOException {
        String room = call.param("live_room_id", "");
        int page = Math.max(1, call.intParam("page", 1));
        int count = Math.max(1, call.intParam("count", 10));
        JsonArray rows = new JsonArray();
        synchronized (this) {
            List<Order> list = records.getOrDefault(room, Collections.emptyList());
            for (int i = (page - 1) * count; i < Math.min(list.size(), page * count); i++) {
                Order o = list.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("song_id", o.songId);
                row.addProperty("type", o.type);
                row.addProperty("state", o.state);
                row.addProperty("create_time", o.createTime);
                row.add("user_info", user(o.uid));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", rows);
        call.ok(data);
    }

    /** The order by its oid (or order_id), or null. */
    private Order find(LocalServer.Call call) {
        int oid = call.intParam("oid", call.intParam("order_id", 0));
        for (List<Order> queue : queues.values()) {
            for (Order o : queue) {
                if (o.oid == oid) {
                    return o;
                }
            }
        }
        return null;
    }

    private void top(LocalServer.Call call) throws IOException {
        Order o;
        synchronized (this) {
            o = find(call);
            if (o != null) {
                List<Order> queue = queues.get(o.room);
                // The current song (the head) stays first: the topped one sings next.
                if (queue.indexOf(o) > 1) {
                    queue.remove(o);
                    queue.add(1, o);
                }
            }
        }
        if (o == null) {
            call.error(404, "歌曲不在已点列表中");
            return;
        }
        call.ok(new JsonObject());
    }

    private void stop(LocalServer.Call call) throws IOException {
        int me = uid(call);
        Order o;
        boolean head;
        synchronized (this) {
            o = find(call);
            if (o == null) {
                call.error(404, "歌曲不在已点列表中");
                return;
            }
            if (o.uid != me && !isManager(o.room, me)) {
                call.error(403, "没有权限删除这首歌");
                return;
            }
            List<Order> queue = queues.get(o.room);
            head = queue.get(0) == o;
            queue.remove(o);
            o.state = o.started ? 2 : 3;
        }
        if (!o.started) {
            // not sung: the coupon goes back to the orderer
            synchronized (server.store()) {
                JsonObject account = server.store().user(o.uid).getAsJsonObject("user_account");
                account.addProperty("order_song_coupon", account.get("order_song_coupon").getAsInt() + 1);
            }
        }
        if (head) {
            changed(o.room, me);
        }
        call.ok(new JsonObject());
    }

    private void prestart(LocalServer.Call call) throws IOException {
        synchronized (this) {
            Order o = find(call);
            if (o == null || queues.get(o.room).get(0) != o) {
                call.error(404, "不是当前歌曲");
                return;
            }
        }
        call.ok(new JsonObject());
    }

    private void start(LocalServer.Call call) throws IOException {
        String room;
        synchronized (this) {
            Order o = find(call);
            if (o == null || queues.get(o.room).get(0) != o) {
                call.error(404, "不是当前歌曲");
                return;
            }
            o.started = true;
            o.token = call.param("token", "");
            o.resourceId = call.param("resource_id", "");
            room = o.room;
        }
        call.ok(new JsonObject());
        // The current song now has its share token: the listeners fetch it.
        changed(room, uid(call));
    }

    private void current(LocalServer.Call call) throws IOException {
        String room = call.param("live_room_id", "");
        JsonObject data;
        synchronized (this) {
            List<Order> queue = queues.getOrDefault(room, Collections.emptyList());
            data = queue.isEmpty() ? new JsonObject() : view(queue.get(0));
        }
        if (!data.has("oid")) {
            data.addProperty("oid", 0);
        }
        call.ok(data);
    }

    /** Tells the room's group that its current song changed. */
    private void changed(String room, int from) {
        JsonObject r = roomSeed(room);
        if (r == null) {
            return;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("type", "currentSongChanged");
        JsonObject data = new JsonObject();
        data.addProperty("type", "currentSongChanged");
        data.addProperty("live_room_id", room);
        payload.add("data", data);
        ImCloudEndpoints.of(server).sendGroup(r.get("im_group_id").getAsString(), from,
                ImCloudEndpoints.customElem(payload, "currentSongChanged"));
    }
}
