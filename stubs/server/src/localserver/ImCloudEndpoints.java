// Local stand-in for the IM cloud (Tencent IM's server side), which can't be had here: its HTTP endpoints and state.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The IM cloud that the SDK half in the app (com.tencent.imsdk) reaches over HTTP: C2C and group
 * messages kept per user as one numbered log (the SDK polls it with the last number it has), read
 * state per conversation, profiles, black lists and groups. A client signs each call with its
 * identifier (the uid) and user signature (the tls_usersig the app's login answers); a wrong pair
 * gets 70001. A C2C message to a user who has black-listed the sender is refused with 20007, as
 * the IM cloud does. The backend's own endpoints put messages here with {@link #sendC2C} and
 * {@link #sendGroup(String, int, JsonObject)}; the group members are those who joined through the
 * SDK ({@code TIMGroupManager.applyJoinGroup}), and {@link #members} tells them.
 */
final class ImCloudEndpoints {

    /** Refused because the receiver has black-listed the sender. */
    static final int ERR_IN_BLACKLIST = 20007;
    /** Identifier and signature don't fit. */
    static final int ERR_SIG = 70001;
    static final String C2C = "C2C";
    static final String GROUP = "Group";

    private static final Map<LocalServer, ImCloudEndpoints> CLOUDS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Store store;
    private long nextSeq = 1;
    /** Each user's log: the messages the user sent and got, in order. */
    private final Map<String, List<JsonObject>> logs = new HashMap<>();
    /** Per user, per conversation key ("C2C/20001"), the number of the last message read. */
    private final Map<String, Map<String, Long>> read = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();

    private ImCloudEndpoints(Store store) {
        this.store = store;
    }

    /** The IM cloud of this server. */
    static ImCloudEndpoints of(LocalServer s) {
        return CLOUDS.get(s);
    }

    static void register(LocalServer s) {
        ImCloudEndpoints cloud = new ImCloudEndpoints(s.store());
        CLOUDS.put(s, cloud);
        s.onPublic("/im/login", call -> cloud.signed(call, self -> call.ok(new JsonObject())));
        s.onPublic("/im/sync", call -> cloud.signed(call, self -> call.ok(cloud.sync(self, longParam(call, "after")))));
        s.onPublic("/im/c2c/send", call -> cloud.signed(call, self -> {
            JsonObject sent = cloud.sendC2C(self, call.param("to", ""), elem(call));
            if (sent == null) {
                call.error(ERR_IN_BLACKLIST, "对方已将你拉黑");
            } else {
                cloud.chatTask(self, call.param("to", ""));
                call.ok(sent);
            }
        }));
        s.onPublic("/im/group/send", call -> cloud.signed(call, self -> {
            JsonObject sent = cloud.sendGroupAsMember(call.param("group", ""), self, elem(call));
            if (sent == null) {
                call.error(10007, "不是群成员");
            } else {
                call.ok(sent);
            }
        }));
        s.onPublic("/im/read", call -> cloud.signed(call, self -> {
            cloud.markRead(self, call.param("type", C2C) + "/" + call.param("peer", ""), longParam(call, "seq"));
            call.ok(new JsonObject());
        }));
        s.onPublic("/im/conversation/delete", call -> cloud.signed(call, self -> {
            cloud.deleteConversation(self, call.param("type", C2C), call.param("peer", ""));
            call.ok(new JsonObject());
        }));
        s.onPublic("/im/profile/set", call -> cloud.signed(call, self -> {
            cloud.setProfile(self, JsonParser.parseString(call.param("fields", "{}")).getAsJsonObject());
            call.ok(new JsonObject());
        }));
        s.onPublic("/im/profile/get", call -> cloud.signed(call, self -> call.ok(cloud.profiles(call.param("users", "")))));
        s.onPublic("/im/blacklist/get", call -> cloud.signed(call, self -> call.ok(cloud.blackList(self))));
        s.onPublic("/im/blacklist/add", call -> cloud.signed(call, self -> {
            cloud.changeBlackList(self, call.param("users", ""), true);
            call.ok(cloud.blackList(self));
        }));
        s.onPublic("/im/blacklist/delete", call -> cloud.signed(call, self -> {
            cloud.changeBlackList(self, call.param("users", ""), false);
            call.ok(cloud.blackList(self));
        }));
        s.onPublic("/im/group/join", call -> cloud.signed(call, self -> {
            cloud.joinGroup(call.param("group", ""), self, true);
            call.ok(new JsonObject());
        }));
        s.onPublic("/im/group/quit", call -> cloud.signed(call, self -> {
            cloud.joinGroup(call.param("group", ""), self, false);
            call.ok(new JsonObject());
        }));
    }

    private interface SignedCall {
        void answer(String self) throws IOException;
    }

    /** Runs the call as its signed identifier, or answers 70001. */
    private void signed(LocalServer.Call call, SignedCall signed) throws IOException {
        String id = call.param("identifier", "");
        String sig = call.param("usersig", "");
        JsonObject user = id.matches("\\d{1,9}") ? store.user(Integer.parseInt(id)) : null;
        String expected;
        synchronized (store) {
            expected = user == null ? "" : Store.text(user, "tls_usersig");
        }
        if (expected.isEmpty() || !expected.equals(sig)) {
            call.error(ERR_SIG, "usersig 校验失败");
            return;
        }
        signed.answer(id);
    }

    private static long longParam(LocalServer.Call call, String key) {
        try {
            return Long.parseLong(call.param(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject elem(LocalServer.Call call) {
        return JsonParser.parseString(call.param("elem", "{}")).getAsJsonObject();
    }

    /** A text element as the SDK half sends it. */
    static JsonObject textElem(String text) {
        JsonObject elem = new JsonObject();
        elem.addProperty("elem_type", "Text");
        elem.addProperty("text", text);
        return elem;
    }

    /** A custom element: the app's JSON payload and a short description. */
    static JsonObject customElem(JsonObject data, String desc) {
        JsonObject elem = new JsonObject();
        elem.addProperty("elem_type", "Custom");
        elem.addProperty("data", data.toString());
        elem.addProperty("desc", desc);
        return elem;
    }

    /**
     * Puts a C2C message from one user to another, in both their logs, and answers it; null (and
     * nothing kept) when the receiver has black-listed the sender.
     */
    synchronized JsonObject sendC2C(String from, String to, JsonObject elem) {
        if (blackListOf(to).contains(from)) {
            return null;
        }
        JsonObject msg = message(C2C, from, elem);
        add(from, msg, to);
        add(to, msg, from);
        return msg;
    }

    JsonObject sendC2C(int from, int to, JsonObject elem) {
        return sendC2C(String.valueOf(from), String.valueOf(to), elem);
    }

    /** A user's own message to an anchor counts for the sender's chat tasks. */
    private void chatTask(String from, String to) {
        JsonObject receiver = to.matches("\\d{1,9}") ? store.user(Integer.parseInt(to)) : null;
        boolean anchor;
        synchronized (store) {
            anchor = receiver != null && receiver.get("is_anchor").getAsInt() == 1;
        }
        if (anchor) {
            EarningEndpoints.of(store).chat(Integer.parseInt(from), Integer.parseInt(to));
        }
    }

    /**
     * Puts a message from a user in a group the user has joined, for all its members (the sender
     * too); null (nothing kept) when the user is no member.
     */
    synchronized JsonObject sendGroupAsMember(String groupId, String from, JsonObject elem) {
        if (!groups.getOrDefault(groupId, Collections.emptySet()).contains(from)) {
            return null;
        }
        return sendGroup(groupId, from, elem);
    }

    /**
     * Puts a message in a group for all its members, as the backend's own endpoints do (a room's
     * text, gift, welcome or seat notice): the sender (a user's uid, a system account, or 0) need
     * not be a member.
     */
    synchronized JsonObject sendGroup(String groupId, String from, JsonObject elem) {
        JsonObject msg = message(GROUP, from, elem);
        for (String member : groups.getOrDefault(groupId, Collections.emptySet())) {
            add(member, msg, groupId);
        }
        return msg;
    }

    JsonObject sendGroup(String groupId, int from, JsonObject elem) {
        return sendGroup(groupId, String.valueOf(from), elem);
    }

    private JsonObject message(String type, String from, JsonObject elem) {
        JsonObject msg = new JsonObject();
        msg.addProperty("seq", nextSeq++);
        msg.addProperty("type", type);
        msg.addProperty("sender", from);
        msg.addProperty("time", System.currentTimeMillis() / 1000);
        msg.add("elem", elem);
        return msg;
    }

    /** Adds a copy of the message to the user's log, with the conversation's peer as that user sees it. */
    private void add(String user, JsonObject msg, String peer) {
        JsonObject copy = msg.deepCopy();
        copy.addProperty("peer", peer);
        logs.computeIfAbsent(user, k -> new ArrayList<>()).add(copy);
    }

    /** The user's messages after the given number, and the read state of the user's conversations. */
    synchronized JsonObject sync(String user, long after) {
        JsonArray messages = new JsonArray();
        for (JsonObject msg : logs.getOrDefault(user, Collections.emptyList())) {
            if (msg.get("seq").getAsLong() > after) {
                messages.add(msg.deepCopy());
            }
        }
        JsonObject readState = new JsonObject();
        for (Map.Entry<String, Long> e : read.getOrDefault(user, Collections.emptyMap()).entrySet()) {
            readState.addProperty(e.getKey(), e.getValue());
        }
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        data.add("read", readState);
        return data;
    }

    synchronized void markRead(String user, String key, long seq) {
        read.computeIfAbsent(user, k -> new HashMap<>()).merge(key, seq, Math::max);
    }

    /** Unread messages of the user's conversation (from the peer, after the last one read). */
    synchronized int unread(String user, String type, String peer) {
        long readSeq = read.getOrDefault(user, Collections.emptyMap()).getOrDefault(type + "/" + peer, 0L);
        int count = 0;
        for (JsonObject msg : logs.getOrDefault(user, Collections.emptyList())) {
            if (msg.get("type").getAsString().equals(type) && msg.get("peer").getAsString().equals(peer)
                    && !msg.get("sender").getAsString().equals(user) && msg.get("seq").getAsLong() > readSeq) {
                count++;
            }
        }
        return count;
    }

    /** The user's messages in one conversation, oldest first. */
    synchronized List<JsonObject> conversation(String user, String type, String peer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : logs.getOrDefault(user, Collections.emptyList())) {
            if (msg.get("type").getAsString().equals(type) && msg.get("peer").getAsString().equals(peer)) {
                list.add(msg.deepCopy());
            }
        }
        return list;
    }

    synchronized void deleteConversation(String user, String type, String peer) {
        List<JsonObject> log = logs.get(user);
        if (log != null) {
            log.removeIf(msg -> msg.get("type").getAsString().equals(type) && msg.get("peer").getAsString().equals(peer));
        }
    }

    synchronized void setProfile(String user, JsonObject fields) {
        JsonObject profile = profiles.computeIfAbsent(user, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            profile.add(e.getKey(), e.getValue());
        }
    }

    /** The profiles of the users (comma-separated), in order; a user with none set gets only the id. */
    synchronized JsonArray profiles(String users) {
        JsonArray list = new JsonArray();
        for (String user : users.split(",")) {
            if (user.trim().isEmpty()) {
                continue;
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("identifier", user.trim());
            profile.add("fields", profiles.getOrDefault(user.trim(), new JsonObject()).deepCopy());
            list.add(profile);
        }
        return list;
    }

    private Set<String> blackListOf(String user) {
        return blackLists.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    synchronized JsonArray blackList(String user) {
        JsonArray list = new JsonArray();
        for (String id : blackListOf(user)) {
            list.add(id);
        }
        return list;
    }

    synchronized void changeBlackList(String user, String users, boolean add) {
        for (String id : users.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (add) {
                blackListOf(user).add(id.trim());
            } else {
                blackListOf(user).remove(id.trim());
            }
        }
    }

    /** The group's members (uids as strings), in joining order. */
    synchronized List<String> members(String groupId) {
        return new ArrayList<>(groups.getOrDefault(groupId, Collections.emptySet()));
    }

    synchronized void joinGroup(String groupId, String user, boolean join) {
        Set<String> members = groups.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
        if (join) {
            members.add(user);
        } else {
            members.remove(user);
        }
    }
}
