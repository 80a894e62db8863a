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
    /** Pairs ("from-to") whose contact card has been paid for. */
    private final Set<String> paidContacts = new HashSet<>();
    /** Chat visits: "visitor-target". */
    private final Set<String> visits = new HashSet<>();
    private final List<JsonObject> invites = new ArrayList<>();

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
        s.on("/user/get_info", call -> {
            JsonObject user = chat.publicUser(call.intParam("target_uid", 0));
            if (user == null) {
                call.error(404, "用户不存在");
            } else {
                call.ok(user);
            }
        });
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
        s.on("/contact/info", call -> call.ok(chat.contactInfo(uid(call.user()), call.intParam("target_uid", 0))));
        s.on("/contact/info/pay", call -> chat.payContact(call));
        s.on("/star/greet", chat::greet);
        s.on("/family/invite", call -> {
            JsonObject invite = chat.invite(uid(call.user()), call.intParam("target_uid", 0));
            if (invite == null) {
                call.error(400, "邀请失败");
            } else {
                call.ok(invite);
            }
        });
        s.on("/family/invite/update", call -> {
            String error = chat.answerInvite(uid(call.user()), call.intParam("invite_id", 0), call.intParam("status", 0));
            if (error != null) {
                call.error(400, error);
            } else {
                call.ok(new JsonObject());
            }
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

    /**
     * The target's contact card as the user sees it: enable 1 and the WeChat id once the user may
     * see it (paid, or the user's own), else the price to pay.
     */
    synchronized JsonObject contactInfo(int uid, int target) {
        JsonObject contact = seed.getAsJsonObject("contacts").getAsJsonObject(String.valueOf(target));
        JsonObject info = new JsonObject();
        boolean open = contact != null && (uid == target || paidContacts.contains(uid + "-" + target));
        info.addProperty("enable", open ? 1 : 0);
        info.addProperty("wechat_price", contact == null ? 0 : contact.get("wechat_price").getAsInt());
        info.addProperty("wechat", open ? contact.get("wechat").getAsString() : "");
        info.addProperty("alert", contact == null ? "对方未设置微信号" : "查看TA的微信号需要" + contact.get("wechat_price").getAsInt() + "钻");
        return info;
    }

    /** Pays the contact card's price in coins (402 when the coins don't reach). */
    private void payContact(LocalServer.Call call) throws java.io.IOException {
        JsonObject user = call.user();
        int uid = uid(user);
        int target = call.intParam("target_uid", 0);
        JsonObject info = contactInfo(uid, target);
        if (seed.getAsJsonObject("contacts").get(String.valueOf(target)) == null) {
            call.error(400, "对方未设置微信号");
            return;
        }
        JsonObject account;
        synchronized (server.store()) {
            account = user.getAsJsonObject("user_account");
            int coins = account.get("coin_total").getAsInt();
            int price = info.get("wechat_price").getAsInt();
            if (info.get("enable").getAsInt() == 1) {
                price = 0;
            }
            if (coins < price) {
                call.error(402, "金币不足，请充值");
                return;
            }
            account.addProperty("coin_total", coins - price);
            account = account.deepCopy();
        }
        synchronized (this) {
            paidContacts.add(uid + "-" + target);
        }
        JsonObject data = new JsonObject();
        data.add("contact_info", contactInfo(uid, target));
        data.add("user_account_info", account);
        call.ok(data);
    }

    /**
     * The user (an anchor, as the date sheet offers it) greets the target: the user's greeting text
     * goes to the target as a message from the user. Answers the refusal (404 no such user, 410 no
     * greeting text set, 20007 black-listed), or null.
     */
    private void greet(LocalServer.Call call) throws java.io.IOException {
        int uid = uid(call.user());
        int target = call.intParam("target_uid", 0);
        JsonObject user = server.store().user(uid);
        if (server.store().user(target) == null || uid == target) {
            call.error(404, "用户不存在");
            return;
        }
        String text;
        synchronized (server.store()) {
            text = Store.text(user, "greet");
        }
        if (text.trim().isEmpty()) {
            call.error(410, "请先填写打招呼的内容");
            return;
        }
        if (im().sendC2C(uid, target, ImCloudEndpoints.textElem(text)) == null) {
            call.error(ImCloudEndpoints.ERR_IN_BLACKLIST, "对方已将你拉黑");
            return;
        }
        call.ok(new JsonObject());
    }

    /** A family invite from one user to another, sent to the target as a "familyInvite" message. */
    JsonObject invite(int uid, int target) {
        if (server.store().user(target) == null || uid == target) {
            return null;
        }
        JsonObject invite = new JsonObject();
        synchronized (this) {
            invite.addProperty("id", invites.size() + 1);
            invite.addProperty("uid", uid);
            invite.addProperty("target_uid", target);
            invite.addProperty("status", 0);
            invites.add(invite);
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", "familyInvite");
        message.add("data", invite.deepCopy());
        im().sendC2C(uid, target, ImCloudEndpoints.customElem(message, "[恩爱邀请]"));
        return invite.deepCopy();
    }

    /** The invite's target accepts (1) or refuses (2) it once; answers the refusal, or null. */
    synchronized String answerInvite(int uid, int inviteId, int status) {
        if (inviteId < 1 || inviteId > invites.size()) {
            return "邀请不存在";
        }
        JsonObject invite = invites.get(inviteId - 1);
        if (invite.get("target_uid").getAsInt() != uid) {
            return "邀请不存在";
        }
        if (status != 1 && status != 2) {
            return "参数错误";
        }
        if (invite.get("status").getAsInt() != 0) {
            return "邀请已处理";
        }
        invite.addProperty("status", status);
        return null;
    }

    /** The invite's state (0 open, 1 accepted, 2 refused), or -1. */
    synchronized int inviteStatus(int inviteId) {
        return inviteId < 1 || inviteId > invites.size() ? -1 : invites.get(inviteId - 1).get("status").getAsInt();
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private int levelOf(int amount) {
        JsonArray levels = seed.getAsJsonArray("intimacy_levels");
        int level = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (amount >= levels.get(i).getAsJsonObject().get("amount").getAsInt()) {
                level = i + 1;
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
        value.addProperty("current_level_score", levels.get(level - 1).getAsJsonObject().get("amount").getAsInt());
        value.addProperty("next_level", level < levels.size() ? level + 1 : 0);
        value.addProperty("next_level_score", level < levels.size()
                ? levels.get(level).getAsJsonObject().get("amount").getAsInt() : amount);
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
        int level = levelOf(after);
        if (level == levelOf(before)) {
            return;
        }
        JsonObject levelData = seed.getAsJsonArray("intimacy_levels").get(level - 1).getAsJsonObject();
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
