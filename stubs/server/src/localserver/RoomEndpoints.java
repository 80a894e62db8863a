// Local stand-in for the app's backend, which can't be had here: the multi-person live rooms.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The live rooms seeded in room.json and their state: who is in a room, who sits on which seat
 * (pos 0-3 video, 4-8 voice), mutes, the host periods, the PK and the gifts given in the room
 * (the source of the room's ranks). Room notices (welcome, text, gift, seat changes, invites,
 * kicks, the smash-egg draw's big wins) go to the room's IM group through {@link ImCloudEndpoints}. A room gift is the
 * /gift/giving call that names a live_room_id; other gifts go on to the endpoint that was there.
 */
final class RoomEndpoints {

    private static final Map<LocalServer, RoomEndpoints> AREAS = Collections.synchronizedMap(new WeakHashMap<>());

    private final LocalServer server;
    private final JsonObject seed;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final List<JsonObject> hostRecords = new ArrayList<>();
    /** The gifts by id: the gift area's (gift.json) where served, else room.json's. */
    private final Map<String, JsonObject> gifts = new HashMap<>();
    private int nextGiftRecord = 1;

    /** One room's live state. */
    private static final class Room {
        JsonObject info;
        List<Integer> managers = new ArrayList<>();
        int[] seats;
        int[] mute;
        int[] videoMute;
        Set<Integer> members = new LinkedHashSet<>();
        int hostUid;
        JsonObject pk;
        /** Gifts given here: from, to, diamonds, time (seconds). */
        List<long[]> gifts = new ArrayList<>();
    }

    private RoomEndpoints(LocalServer server) {
        this.server = server;
        this.seed = server.store().seedFile("room.json");
        int types = seed.getAsJsonArray("seat_types").size();
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Room room = new Room();
            room.seats = new int[types];
            room.mute = new int[types];
            room.videoMute = new int[types];
            for (Map.Entry<String, JsonElement> seat : o.remove("seats").getAsJsonObject().entrySet()) {
                room.seats[Integer.parseInt(seat.getKey())] = seat.getValue().getAsInt();
                room.members.add(seat.getValue().getAsInt());
            }
            for (JsonElement m : o.remove("managers").getAsJsonArray()) {
                room.managers.add(m.getAsInt());
            }
            room.info = o;
            rooms.put(o.get("room_id").getAsString(), room);
        }
        JsonArray tabs;
        try {
            tabs = server.store().seedFile("gift.json").getAsJsonArray("tabs");
        } catch (IllegalStateException notServed) {
            tabs = seed.getAsJsonArray("gift_tabs");
        }
        for (JsonElement tab : tabs) {
            for (JsonElement gift : tab.getAsJsonObject().getAsJsonArray("gift_list")) {
                gifts.put(gift.getAsJsonObject().get("id").getAsString(), gift.getAsJsonObject());
            }
        }
    }

    static void register(LocalServer s) {
        RoomEndpoints area = new RoomEndpoints(s);
        AREAS.put(s, area);
        if (SmashEggEndpoints.of(s.store()) != null) {
            SmashEggEndpoints.of(s.store()).onRoomMessage(area::roomMessage);
        }
        s.on("/live/room/list", call -> call.ok(area.list(call)));
        s.on("/live/room/recommend/list", call -> call.ok(area.list(call)));
        s.on("/live/room/enter", call -> area.inRoom(call, false, (room, me) -> area.enter(call, room, me)));
        s.on("/live/room/exit", call -> area.inRoom(call, false, (room, me) -> area.exit(call, room, me)));
        s.on("/live/room/info", call -> area.inRoom(call, true, (room, me) -> call.ok(area.view(room))));
        s.on("/live/room/link", call -> area.inRoom(call, true, (room, me) -> area.link(call, room, me)));
        s.on("/live/room/unlink", call -> area.inRoom(call, true, (room, me) -> area.unlink(call, room, me)));
        s.on("/live/room/mute", call -> area.inRoom(call, true, (room, me) -> area.mute(call, room, me)));
        s.on("/live/room/bringUp", call -> area.managed(call, (room, me, target) -> area.bringUp(call, room, me, target)));
        s.on("/live/room/bringDown", call -> area.managed(call, (room, me, target) -> area.bringDown(call, room, target)));
        s.on("/live/room/tickoff", call -> area.managed(call, (room, me, target) -> area.tickOff(call, room, target)));
        s.on("/live/room/sendTextMsg", call -> area.inRoom(call, true, (room, me) -> area.text(call, room, me)));
        s.on("/live/room/top/consume", call -> area.inRoom(call, false, (room, me) -> call.ok(area.top(call, room, 0))));
        s.on("/live/room/top/point", call -> area.inRoom(call, false, (room, me) -> call.ok(area.top(call, room, 1))));
        s.on("/live/room/member/list", call -> area.inRoom(call, false, (room, me) -> call.ok(area.people(room, false))));
        s.on("/live/room/anchor/list", call -> area.inRoom(call, false, (room, me) -> call.ok(area.people(room, true))));
        s.on("/live/room/host/enable", call -> area.inRoom(call, true, (room, me) -> area.host(call, room, me)));
        s.on("/live/room/host/record/list", call -> call.ok(area.hostRecords(uid(call.user()))));
        s.on("/live/room/pk/start", call -> area.inRoom(call, true, (room, me) -> area.startPk(call, room, me)));
        LocalServer.Endpoint other = s.endpoint("/gift/giving");
        s.on("/gift/giving", call -> {
            if (!call.param("live_room_id", "").isEmpty()) {
                area.gift(call);
            } else if (other != null) {
                other.answer(call);
            } else {
                call.error(404, "not found");
            }
        });
    }

    /** The room as MultiRoomInfo for other areas' rows that name it (a room's red packet), or null. */
    static JsonObject roomInfo(LocalServer s, String roomId) {
        RoomEndpoints area = AREAS.get(s);
        if (area == null) {
            return null;
        }
        synchronized (area) {
            Room room = area.rooms.get(roomId);
            return room == null ? null : area.view(room);
        }
    }

    private interface RoomCall {
        void answer(Room room, int me) throws IOException;
    }

    private interface TargetCall {
        void answer(Room room, int me, int target) throws IOException;
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    /** Runs the call on the room it names (room_id or live_room_id); members only if asked. */
    private void inRoom(LocalServer.Call call, boolean membersOnly, RoomCall then) throws IOException {
        int me = uid(call.user());
        synchronized (this) {
            Room room = rooms.get(call.param("room_id", call.param("live_room_id", "")));
            if (room == null) {
                call.error(404, "房间不存在");
            } else if (membersOnly && !room.members.contains(me)) {
                call.error(403, "您已不在房间中");
            } else {
                then.answer(room, me);
            }
        }
    }

    /** A manager's call on another member (target_uid). */
    private void managed(LocalServer.Call call, TargetCall then) throws IOException {
        inRoom(call, true, (room, me) -> {
            int target = call.intParam("target_uid", 0);
            if (!isManager(room, me)) {
                call.error(403, "您不是房间管理员");
            } else if (!room.members.contains(target)) {
                call.error(404, "该用户已不在房间中");
            } else {
                then.answer(room, me, target);
            }
        });
    }

    private boolean isManager(Room room, int uid) {
        return room.managers.contains(uid) || room.info.get("owner_uid").getAsInt() == uid;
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
        for (String field : new String[]{"login_token", "tls_usersig", "phone"}) {
            copy.remove(field);
        }
        // Others see the level of the account, not its balances.
        JsonObject account = new JsonObject();
        JsonObject own = copy.has("user_account") ? copy.remove("user_account").getAsJsonObject() : new JsonObject();
        for (String field : new String[]{"level", "level_info"}) {
            if (own.has(field)) {
                account.add(field, own.get(field));
            }
        }
        copy.add("user_account", account);
        return copy;
    }

    private JsonObject list(LocalServer.Call call) {
        int page = Math.max(1, call.intParam("page", 1));
        int count = Math.max(1, call.intParam("count", 20));
        List<Room> all;
        synchronized (this) {
            all = new ArrayList<>(rooms.values());
        }
        all.sort((a, b) -> b.info.get("orderby").getAsInt() - a.info.get("orderby").getAsInt());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            synchronized (this) {
                data.add(view(all.get(i)));
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", all.size());
        list.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The room as MultiRoomInfo: its seats (room_links, index = pos), counts, host and PK. */
    private JsonObject view(Room room) {
        JsonObject o = room.info.deepCopy();
        JsonArray managers = new JsonArray();
        room.managers.forEach(managers::add);
        o.addProperty("managers", managers.toString());
        JsonArray links = new JsonArray();
        int anchors = 0;
        int video = 0;
        int voice = 0;
        for (int pos = 0; pos < room.seats.length; pos++) {
            JsonObject link = link(room, pos);
            links.add(link);
            if (room.seats[pos] > 0) {
                anchors++;
                if (link.get("type").getAsInt() == 1) {
                    video++;
                } else {
                    voice++;
                }
            }
        }
        o.add("room_links", links);
        o.addProperty("anchor_count", anchors);
        o.addProperty("member_count", room.members.size());
        o.addProperty("live_video_count", video);
        o.addProperty("live_voice_count", voice);
        o.addProperty("status", 1);
        o.addProperty("is_video_available", 1);
        o.addProperty("live_sdk_type", 1);
        o.addProperty("luck_draw_type", o.has("luck_draw_type") ? o.get("luck_draw_type").getAsInt() : 0);
        o.addProperty("ktv_enable", KtvEndpoints.of(server) != null && KtvEndpoints.of(server).enabled(o.get("room_id").getAsString()) ? 1 : 0);
        o.addProperty("redpacket", 0);
        JsonObject theme = new JsonObject();
        theme.addProperty("tid", o.get("theme_id").getAsInt());
        theme.addProperty("theme_cover", "");
        theme.addProperty("theme_bg", "");
        o.add("theme_info", theme);
        JsonObject params = new JsonObject();
        params.addProperty("width", 360);
        params.addProperty("height", 360);
        params.addProperty("fps", 15);
        params.addProperty("bitrate", 600000);
        o.add("room_video_params", params);
        if (room.pk != null) {
            JsonObject pk = room.pk.deepCopy();
            long now = System.currentTimeMillis() / 1000;
            pk.addProperty("state", now < pk.get("end_ts").getAsLong() ? 1 : 2);
            o.add("pk_info", pk);
        }
        return o;
    }

    /** The seat at pos as MultiRoomLinksBean. */
    private JsonObject link(Room room, int pos) {
        JsonObject link = new JsonObject();
        int uid = room.seats[pos];
        link.addProperty("pos", pos);
        link.addProperty("type", seed.getAsJsonArray("seat_types").get(pos).getAsInt());
        link.addProperty("uid", uid);
        link.addProperty("host", uid > 0 && uid == room.hostUid ? 1 : 0);
        link.addProperty("mute", room.mute[pos]);
        link.addProperty("video_mute", room.videoMute[pos]);
        String stream = uid > 0 ? "s-" + room.info.get("room_id").getAsString() + "-" + uid : "";
        link.addProperty("stream_id", stream);
        link.addProperty("stream_url", stream.isEmpty() ? "" : server.baseUrl() + "/live/stream/" + stream);
        link.addProperty("push_stream_url", stream.isEmpty() ? "" : server.baseUrl() + "/live/stream/" + stream);
        if (uid > 0) {
            link.add("user_info", user(uid));
            JsonObject coin = new JsonObject();
            long income = 0;
            long consume = 0;
            for (long[] g : room.gifts) {
                income += g[1] == uid ? g[2] : 0;
                consume += g[0] == uid ? g[2] : 0;
            }
            coin.addProperty("income", income);
            coin.addProperty("consume", consume);
            link.add("coin_info", coin);
        }
        return link;
    }

    private int seatOf(Room room, int uid) {
        for (int pos = 0; pos < room.seats.length; pos++) {
            if (room.seats[pos] == uid) {
                return pos;
            }
        }
        return -1;
    }

    /** Sends a room notice ({"type": type, "data": data}) to the room's IM group. */
    private void notice(Room room, int from, String type, JsonObject data) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        if (data != null) {
            payload.add("data", data);
        }
        ImCloudEndpoints.of(server).sendGroup(room.info.get("im_group_id").getAsString(), from,
                ImCloudEndpoints.customElem(payload, type));
    }

    /** Another area's message for the room's group (a smash-egg big win), its user as the room shows users. */
    private synchronized void roomMessage(String roomId, JsonObject message) {
        Room room = rooms.get(roomId);
        if (room != null) {
            JsonObject data = message.getAsJsonObject("data").deepCopy();
            data.add("user_info", user(data.get("uid").getAsInt()));
            notice(room, data.get("uid").getAsInt(), message.get("type").getAsString(), data);
        }
    }

    private void seatsChanged(Room room) {
        notice(room, 0, "roomInfoChanged", new JsonObject());
    }

    private void enter(LocalServer.Call call, Room room, int me) throws IOException {
        room.members.add(me);
        JsonObject welcome = new JsonObject();
        welcome.add("user_info", user(me));
        notice(room, me, "roomWelcomeMsg", welcome);
        call.ok(view(room));
    }

    private void leaveSeat(Room room, int uid) {
        int pos = seatOf(room, uid);
        if (pos >= 0) {
            room.seats[pos] = 0;
            room.mute[pos] = 0;
            room.videoMute[pos] = 0;
            if (room.hostUid == uid) {
                endHost(room);
            }
        }
    }

    private void exit(LocalServer.Call call, Room room, int me) throws IOException {
        boolean seated = seatOf(room, me) >= 0;
        leaveSeat(room, me);
        room.members.remove(me);
        if (seated) {
            seatsChanged(room);
        }
        call.ok(view(room));
    }

    /** Takes the seat at pos (or the first free one); a move answers the old seat as unlink. */
    private void link(LocalServer.Call call, Room room, int me) throws IOException {
        int pos = call.intParam("pos", -1);
        if (pos < 0) {
            for (int p = 0; p < room.seats.length && pos < 0; p++) {
                pos = room.seats[p] == 0 ? p : -1;
            }
            if (pos < 0) {
                call.error(409, "麦位已满");
                return;
            }
        }
        if (pos >= room.seats.length) {
            call.error(400, "麦位不存在");
            return;
        }
        if (room.seats[pos] != 0 && room.seats[pos] != me) {
            call.error(409, "该麦位已有人");
            return;
        }
        int old = seatOf(room, me);
        JsonObject answer = new JsonObject();
        if (old >= 0 && old != pos) {
            room.seats[pos] = me;
            room.mute[pos] = room.mute[old];
            room.seats[old] = 0;
            room.mute[old] = 0;
            room.videoMute[old] = 0;
            answer.add("unlink", link(room, old));
        }
        room.seats[pos] = me;
        answer.add("link", link(room, pos));
        seatsChanged(room);
        call.ok(answer);
    }

    private void unlink(LocalServer.Call call, Room room, int me) throws IOException {
        int pos = seatOf(room, me);
        if (pos < 0) {
            call.error(400, "您不在麦上");
            return;
        }
        leaveSeat(room, me);
        JsonObject answer = new JsonObject();
        answer.add("unlink", link(room, pos));
        seatsChanged(room);
        call.ok(answer);
    }

    /** type 0 the microphone, 1 the camera; mute 1 or 0. */
    private void mute(LocalServer.Call call, Room room, int me) throws IOException {
        int pos = seatOf(room, me);
        if (pos < 0) {
            call.error(400, "您不在麦上");
            return;
        }
        int value = call.intParam("mute", 0) == 1 ? 1 : 0;
        if (call.intParam("type", 0) == 1) {
            room.videoMute[pos] = value;
        } else {
            room.mute[pos] = value;
        }
        JsonObject answer = new JsonObject();
        answer.add("link", link(room, pos));
        seatsChanged(room);
        call.ok(answer);
    }

    private void bringUp(LocalServer.Call call, Room room, int me, int target) throws IOException {
        if (seatOf(room, target) >= 0) {
            call.error(400, "该用户已在麦上");
            return;
        }
        JsonObject data = new JsonObject();
        data.add("user_info", user(me));
        data.add("target_user_info", user(target));
        notice(room, me, "roomBringUp", data);
        call.ok(new JsonObject());
    }

    private void bringDown(LocalServer.Call call, Room room, int target) throws IOException {
        if (seatOf(room, target) < 0) {
            call.error(400, "该用户不在麦上");
            return;
        }
        leaveSeat(room, target);
        seatsChanged(room);
        call.ok(new JsonObject());
    }

    private void tickOff(LocalServer.Call call, Room room, int target) throws IOException {
        if (isManager(room, target)) {
            call.error(403, "不能请出管理员");
            return;
        }
        boolean seated = seatOf(room, target) >= 0;
        leaveSeat(room, target);
        room.members.remove(target);
        JsonObject data = new JsonObject();
        data.addProperty("target_uid", target);
        notice(room, 0, "roomTickOut", data);
        if (seated) {
            seatsChanged(room);
        }
        call.ok(new JsonObject());
    }

    private void text(LocalServer.Call call, Room room, int me) throws IOException {
        String content = call.param("content", "");
        if (content.isEmpty()) {
            call.error(400, "请输入内容");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", me);
        data.addProperty("target_uid", 0);
        data.addProperty("content", content);
        data.add("user_info", user(me));
        notice(room, me, "roomTextMsg", data);
        call.ok(new JsonObject());
    }

    /** The room's givers (kind 0) or receivers (kind 1) by diamonds, for w(eek), m(onth) or a(ll). */
    private JsonObject top(LocalServer.Call call, Room room, int kind) {
        String type = call.param("type", "a");
        long now = System.currentTimeMillis() / 1000;
        long since = "w".equals(type) ? now - 7 * 86400 : "m".equals(type) ? now - 30 * 86400 : "d".equals(type) ? now - 86400 : 0;
        Map<Long, Long> scores = new HashMap<>();
        for (long[] g : room.gifts) {
            if (g[3] >= since) {
                scores.merge(g[kind], g[2], Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> order = new ArrayList<>(scores.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray data = new JsonArray();
        for (Map.Entry<Long, Long> e : order) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", e.getKey());
            row.addProperty("score", e.getValue());
            row.add("user_info", user(e.getKey().intValue()));
            JsonObject follow = new JsonObject();
            follow.addProperty("is_followed", 0);
            row.add("follow_info", follow);
            data.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("top_page", page);
        return answer;
    }

    /** Who is in the room: everyone (members) or those on seats (anchors). */
    private JsonObject people(Room room, boolean seated) {
        JsonArray list = new JsonArray();
        if (seated) {
            for (int uid : room.seats) {
                if (uid > 0) {
                    list.add(user(uid));
                }
            }
        } else {
            for (int uid : room.members) {
                list.add(user(uid));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", list.size());
        answer.add("list", list);
        return answer;
    }

    /**
     * In a room that has host mode (its "host" 1), a seated user with host rights
     * (user_account.host 1) turns it on or off: a host period (status 0 running, 1 done).
     */
    private void host(LocalServer.Call call, Room room, int me) throws IOException {
        int pos = seatOf(room, me);
        if (pos < 0) {
            call.error(400, "请先上麦");
            return;
        }
        boolean may = room.info.get("host").getAsInt() == 1;
        synchronized (server.store()) {
            JsonObject account = server.store().user(me).getAsJsonObject("user_account");
            may = may && account != null && account.has("host") && account.get("host").getAsInt() == 1;
        }
        if (!may) {
            call.error(403, "您没有主持权限");
            return;
        }
        boolean enable = call.intParam("enable", 0) == 1;
        if (enable && room.hostUid != me) {
            if (room.hostUid > 0) {
                endHost(room);
            }
            room.hostUid = me;
            JsonObject record = new JsonObject();
            record.addProperty("uid", me);
            record.addProperty("live_room_id", room.info.get("room_id").getAsString());
            record.addProperty("status", 0);
            record.addProperty("create_time", time());
            record.addProperty("end_time", "");
            record.addProperty("gift_income", 0);
            record.addProperty("draw_income", 0);
            record.addProperty("start", System.currentTimeMillis() / 1000);
            hostRecords.add(record);
        } else if (!enable && room.hostUid == me) {
            endHost(room);
        }
        JsonObject answer = new JsonObject();
        answer.add("link", link(room, pos));
        seatsChanged(room);
        call.ok(answer);
    }

    private void endHost(Room room) {
        for (JsonObject record : hostRecords) {
            if (record.get("status").getAsInt() == 0 && record.get("uid").getAsInt() == room.hostUid
                    && record.get("live_room_id").getAsString().equals(room.info.get("room_id").getAsString())) {
                record.addProperty("status", 1);
                record.addProperty("end_time", time());
                record.addProperty("end", System.currentTimeMillis() / 1000);
            }
        }
        room.hostUid = 0;
    }

    private synchronized JsonObject hostRecords(int uid) {
        JsonArray data = new JsonArray();
        for (int i = hostRecords.size() - 1; i >= 0; i--) {
            JsonObject record = hostRecords.get(i);
            if (record.get("uid").getAsInt() != uid) {
                continue;
            }
            JsonObject row = record.deepCopy();
            Room room = rooms.get(row.get("live_room_id").getAsString());
            long start = row.remove("start").getAsLong();
            long end = row.has("end") ? row.remove("end").getAsLong() : System.currentTimeMillis() / 1000;
            row.addProperty("duration", end - start);
            long income = 0;
            for (long[] g : room.gifts) {
                income += g[1] == uid && g[3] >= start ? g[2] : 0;
            }
            row.addProperty("gift_income", income);
            row.add("live_room_info", view(room));
            data.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", data.size());
        answer.add("data", data);
        return answer;
    }

    /** A manager or the host starts a PK between the two first video seats' holders. */
    private void startPk(LocalServer.Call call, Room room, int me) throws IOException {
        if (!isManager(room, me) && room.hostUid != me) {
            call.error(403, "只有主持人或管理员可以发起PK");
            return;
        }
        List<Integer> members = new ArrayList<>();
        for (int pos = 0; pos < room.seats.length; pos++) {
            if (room.seats[pos] > 0 && seed.getAsJsonArray("seat_types").get(pos).getAsInt() == 1) {
                members.add(room.seats[pos]);
            }
        }
        if (members.size() < 2) {
            call.error(400, "至少需要两位视频麦上的用户才能PK");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject pk = new JsonObject();
        pk.addProperty("id", (int) now);
        pk.addProperty("room_id", room.info.get("room_id").getAsString());
        JsonArray ids = new JsonArray();
        members.forEach(ids::add);
        pk.add("members", ids);
        pk.addProperty("state", 1);
        pk.addProperty("end_ts", now + seed.get("pk_seconds").getAsLong());
        pk.addProperty("create_time", time());
        room.pk = pk;
        seatsChanged(room);
        call.ok(view(room));
    }

    /** Gives gift_id x count to each of target_uids; takes the diamonds (or the bag's gifts) and tells the group. */
    private void gift(LocalServer.Call call) throws IOException {
        JsonObject gift = gifts.get(call.param("gift_id", ""));
        int count = call.intParam("count", 1);
        List<Integer> targets = new ArrayList<>();
        String raw = call.param("target_uids", "[]");
        for (JsonElement t : raw.startsWith("[") ? JsonParser.parseString(raw).getAsJsonArray() : JsonParser.parseString("[" + raw + "]").getAsJsonArray()) {
            targets.add(t.getAsInt());
        }
        if (gift == null || count < 1) {
            call.error(400, "礼物不存在");
            return;
        }
        if (targets.isEmpty()) {
            call.error(400, "请选择送礼对象");
            return;
        }
        boolean fromBag = call.intParam("use_voucher", 0) == 1;
        inRoom(call, true, (room, me) -> {
            long each = (long) gift.get("coin_price").getAsInt() * count;
            JsonObject account;
            synchronized (server.store()) {
                JsonObject user = server.store().user(me);
                account = user.getAsJsonObject("user_account");
                long coin = account.has("coin") ? account.get("coin").getAsLong() : 0;
                if (fromBag) {
                    // a bag gift (use_voucher 1) comes from the sender's gift bag, not the diamonds
                    if (!HomeEndpoints.of(server.store()).takeBagGift(me, gift.get("id").getAsInt(), count * targets.size())) {
                        call.error(400, "背包礼物不足");
                        return;
                    }
                } else if (coin < each * targets.size()) {
                    call.error(402, "钻石不足，请充值");
                    return;
                } else {
                    account.addProperty("coin", coin - each * targets.size());
                    account.addProperty("coin_consume", (account.has("coin_consume") ? account.get("coin_consume").getAsLong() : 0) + each * targets.size());
                }
                for (int target : targets) {
                    JsonObject to = server.store().user(target);
                    if (to != null && to.has("user_account")) {
                        JsonObject a = to.getAsJsonObject("user_account");
                        a.addProperty("point", (a.has("point") ? a.get("point").getAsLong() : 0) + each);
                        a.addProperty("point_total", (a.has("point_total") ? a.get("point_total").getAsLong() : 0) + each);
                    }
                }
                account = account.deepCopy();
            }
            long now = System.currentTimeMillis() / 1000;
            int record = 0;
            for (int target : targets) {
                room.gifts.add(new long[]{me, target, each, now});
                EarningEndpoints.of(server.store()).gift(me, target, (int) each);
                record = nextGiftRecord++;
                JsonObject data = new JsonObject();
                data.addProperty("gift_record_id", record);
                data.addProperty("gift_count", count);
                data.add("gift_info", gift.deepCopy());
                data.add("user_info", user(me));
                data.add("target_user_info", user(target));
                notice(room, me, "giftMsg", data);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("gift_record_id", record);
            answer.add("user_account_info", account);
            call.ok(answer);
        });
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
