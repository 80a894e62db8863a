// Local stand-in for the app's backend, which can't be had here: the endpoints of the chat screens.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * What the chat screens ask the backend: profiles (one, or several for the conversation list),
 * the chat visit, the VIP rights for photos and videos, the contact card, greetings, family
 * invites and intimacy. Greetings, invites, the visit's greeting and level-ups go out as IM
 * messages through {@link ImCloudEndpoints}. Gifts and paid calls (other areas) raise intimacy
 * with {@link #raiseIntimacy}.
 */
final class ChatEndpoints {

    /** User fields that no other user sees. */
    private static final String[] PRIVATE_FIELDS = {"login_token", "tls_usersig", "phone"};
    private static final Map<LocalServer, ChatEndpoints> AREAS = java.util.Collections.synchronizedMap(new WeakHashMap<>());

    private final LocalServer server;
    private final JsonObject seed;
    /** Intimacy per pair of users ("low-high" uid). */
    private final Map<String, Integer> intimacy = new HashMap<>();
    /** Chat visits: "visitor-target". */
    private final Set<String> visits = new HashSet<>();

    private ChatEndpoints(LocalServer server) {
        this.server = server;
        this.seed = server.store().seedFile("chat.json");
    }

    static ChatEndpoints of(LocalServer s) {
        return AREAS.get(s);
    }

    static void register(LocalServer s) {
        ChatEndpoints chat = new ChatEndpoints(s);
        AREAS.put(s, chat);
        s.on("/user/infos", call -> {
            JsonArray infos = new JsonArray();
            for (String id : call.param("target_uids", "").split(",")) {
                JsonObject user = id.trim().matches("\\d{1,9}") ? chat.publicUser(Integer.parseInt(id.trim())) : null;
                if (user != null) {
                    infos.add(user);
                }
            }
            JsonObject data = new JsonObject();
            data.add("infos", infos);
            call.ok(data);
        });
        s.on("/user/visit/chat", call -> {
            chat.visit(uid(call.user()), call.intParam("target_uid", 0));
            call.ok(new JsonObject());
        });
        s.on("/user/vip/func/check", call -> {
            JsonObject user = call.user();
            boolean allowed;
            synchronized (s.store()) {
                allowed = user.get("vip").getAsInt() > 0 || user.get("is_anchor").getAsInt() == 1;
            }
            if (!allowed) {
                call.error(413, chat.seed.get("vip_func_alert").getAsString());
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("image", 1);
            data.addProperty("video", 1);
            call.ok(data);
        });
        s.on("/user/intimacy/info", call -> call.ok(chat.intimacyInfo(uid(call.user()), call.intParam("target_uid", 0))));
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    /** The user as others see it, or null. */
    JsonObject publicUser(int uid) {
        JsonObject user = server.store().user(uid);
        if (user == null) {
            return null;
        }
        JsonObject copy;
        synchronized (server.store()) {
            copy = user.deepCopy();
        }
        for (String field : PRIVATE_FIELDS) {
            copy.remove(field);
        }
        return copy;
    }

    private ImCloudEndpoints im() {
        return ImCloudEndpoints.of(server);
    }

    /**
     * A user opens the chat with someone: the first time with an anchor who has a greeting, the
     * anchor's greeting comes to the user as a message from the anchor.
     */
    void visit(int visitor, int target) {
        JsonObject anchor = server.store().user(target);
        if (anchor == null || visitor == target) {
            return;
        }
        String greet;
        synchronized (server.store()) {
            greet = anchor.get("is_anchor").getAsInt() == 1 ? Store.text(anchor, "greet") : "";
        }
        boolean first;
        synchronized (this) {
            first = visits.add(visitor + "-" + target);
        }
        if (first && !greet.isEmpty()) {
            im().sendC2C(target, visitor, ImCloudEndpoints.textElem(greet));
        }
    }

    /** Sends the user's greeting text to the target as a message from the user; answers the refusal, or null. */
    String greet(int uid, int target) {
        JsonObject user = server.store().user(uid);
        if (server.store().user(target) == null || uid == target) {
            return "用户不存在";
        }
        String text;
        synchronized (server.store()) {
            text = Store.text(user, "greet");
        }
        if (im().sendC2C(uid, target, ImCloudEndpoints.textElem(text)) == null) {
            return "对方已将你拉黑";
        }
        return null;
    }

    /** Sends an agent's family invite (as the earning area keeps it) to the anchor as a "familyInvite" card. */
    void sendFamilyInvite(JsonObject invite) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "familyInvite");
        message.add("data", invite.deepCopy());
        im().sendC2C(invite.get("uid").getAsInt(), invite.get("target_uid").getAsInt(),
                ImCloudEndpoints.customElem(message, "[恩爱邀请]"));
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    /** The level reached, numbered as the app lists them: the first (陌生人) is 0, 相识 is 1. */
    private int levelOf(int amount) {
        JsonArray levels = seed.getAsJsonArray("intimacy_levels");
        int level = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (amount >= levels.get(i).getAsJsonObject().get("amount").getAsInt()) {
                level = i;
            }
        }
        return level;
    }

    synchronized JsonObject intimacyInfo(int uid, int target) {
        int amount = intimacy.getOrDefault(pair(uid, target), 0);
        JsonArray levels = seed.getAsJsonArray("intimacy_levels");
        int level = levelOf(amount);
        JsonObject value = new JsonObject();
        value.addProperty("amount", amount);
        value.addProperty("current_level", level);
        value.addProperty("current_level_score", levels.get(level).getAsJsonObject().get("amount").getAsInt());
        value.addProperty("next_level", level < levels.size() - 1 ? level + 1 : 0);
        value.addProperty("next_level_score", level < levels.size() - 1
                ? levels.get(level + 1).getAsJsonObject().get("amount").getAsInt() : amount);
        value.addProperty("update_time", LocalDate.now().toString());
        JsonObject data = new JsonObject();
        data.add("intimacy", value);
        data.add("levels", levels.deepCopy());
        data.add("info", seed.get("intimacy_info"));
        return data;
    }

    /**
     * Raises the two users' intimacy (for a gift or a paid call between them); when it reaches a
     * new level, both get an "intimacyLevelUp" notice from the notice account (the config's
     * system_user.notice_uid).
     */
    void raiseIntimacy(int uid, int target, int amount) {
        int before;
        int after;
        synchronized (this) {
            before = intimacy.getOrDefault(pair(uid, target), 0);
            after = before + amount;
            intimacy.put(pair(uid, target), after);
        }
        // The anchor's intimacy list on the profile (the people area's) counts the same raise.
        boolean targetIsStar;
        synchronized (server.store()) {
            targetIsStar = server.store().user(target).get("is_anchor").getAsInt() == 1;
        }
        PeopleEndpoints.of(server).addIntimacy(targetIsStar ? target : uid, targetIsStar ? uid : target, amount);
        int level = levelOf(after);
        if (level == levelOf(before)) {
            return;
        }
        JsonObject levelData = seed.getAsJsonArray("intimacy_levels").get(level).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("target_uid", target);
        data.addProperty("next_level", level);
        data.addProperty("tag", levelData.get("name").getAsString());
        data.addProperty("coin", levelData.get("coin").getAsInt());
        JsonObject message = new JsonObject();
        message.addProperty("type", "intimacyLevelUp");
        message.addProperty("alert", 1);
        message.add("data", data);
        // the app shows the notice account's messages under 系统消息
        int system = server.store().config().getAsJsonObject("system_user").get("notice_uid").getAsInt();
        for (int to : new int[]{uid, target}) {
            im().sendC2C(system, to, ImCloudEndpoints.customElem(message, "亲密度升级为" + levelData.get("name").getAsString()));
        }
    }
}
