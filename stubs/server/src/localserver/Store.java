// Local stand-in for the app's backend, which can't be had here: its in-memory state.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state, seeded from seed.json: the global config, the offered upgrade, the users
 * (with their phone and WeChat keys and login tokens) and the last SMS code sent to each phone.
 * Every "{base}" in the seed is replaced with the server's own address.
 */
final class Store {

    /** User fields that the profile update never overwrites. */
    private static final Set<String> FIXED_FIELDS = new HashSet<>(Arrays.asList(
            "uid", "phone", "login_token", "tls_usersig", "age", "vip", "user_type", "is_anchor", "is_register",
            "active_time", "dynamic_count", "follow_count", "follower_count"));

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject config;
    private final JsonObject userDefaults;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> uidByPhone = new HashMap<>();
    private final Map<String, Integer> uidByWechat = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private JsonObject upgrade;
    private int nextUid;

    /** A code sent to a phone; it is good for one login. */
    static final class SmsCode {
        final String code;
        final String requestId;
        boolean used;

        SmsCode(String code, String requestId) {
            this.code = code;
            this.requestId = requestId;
        }
    }

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        JsonObject seed = JsonParser.parseString(readSeed().replace("{base}", baseUrl)).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        userDefaults = seed.getAsJsonObject("user_defaults");
        nextUid = seed.get("next_uid").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = userDefaults.deepCopy();
            merge(user, e.getAsJsonObject());
            int uid = user.get("uid").getAsInt();
            users.put(uid, user);
            if (!text(user, "phone").isEmpty()) {
                uidByPhone.put(text(user, "phone"), uid);
            }
            nextUid = Math.max(nextUid, uid + 1);
        }
    }

    /** Copies the fields of from into into, merging nested objects field by field. */
    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> field : from.entrySet()) {
            JsonElement old = into.get(field.getKey());
            if (old != null && old.isJsonObject() && field.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), field.getValue().getAsJsonObject());
            } else {
                into.add(field.getKey(), field.getValue());
            }
        }
    }

    /** The user (the live object: change it only while holding the store's lock), or null. */
    synchronized JsonObject user(int uid) {
        return users.get(uid);
    }

    /** All users (the live objects), in seed order. */
    synchronized List<JsonObject> users() {
        return new ArrayList<>(users.values());
    }

    /** An area's own seed file beside seed.json, with "{base}" replaced by the server's address. */
    JsonObject seedFile(String name) {
        return JsonParser.parseString(readSeed(name).replace("{base}", baseUrl)).getAsJsonObject();
    }

    private static String readSeed() {
        return readSeed("seed.json");
    }

    private static String readSeed(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/localserver/" + name)) {
            if (in == null) {
                throw new IllegalStateException("localserver/" + name + " is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized JsonObject config() {
        return config.deepCopy();
    }

    synchronized void setConfig(String key, JsonElement value) {
        config.add(key, value);
    }

    synchronized JsonObject upgrade() {
        return upgrade == null ? null : upgrade.deepCopy();
    }

    /** Offers the given upgrade (null withdraws it); without a url it points at this server's APK. */
    synchronized void setUpgrade(JsonObject value) {
        upgrade = value == null ? null : value.deepCopy();
        if (upgrade != null && text(upgrade, "url").isEmpty()) {
            upgrade.addProperty("url", baseUrl + "/download/app.apk");
        }
    }

    /** Makes a fresh code for the phone; it supersedes the phone's earlier code. */
    synchronized SmsCode sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode sms = new SmsCode(code, hex(16));
        codes.put(phone, sms);
        return sms;
    }

    synchronized String lastCode(String phone) {
        SmsCode sms = codes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** Signs in with the phone's latest unused code, or answers null when the code doesn't fit. */
    synchronized JsonObject loginByCode(String phone, String code, String requestId) {
        return useCode(phone, code, requestId) ? loginByPhone(phone) : null;
    }

    /** Uses up the phone's latest code (for a login, a real-name check...); false when it doesn't fit. */
    synchronized boolean useCode(String phone, String code, String requestId) {
        SmsCode sms = codes.get(phone);
        if (sms == null || sms.used || !sms.code.equals(code) || !sms.requestId.equals(requestId)) {
            return false;
        }
        sms.used = true;
        return true;
    }

    /** Signs in the user of this phone, making a new one the first time. */
    synchronized JsonObject loginByPhone(String phone) {
        Integer uid = uidByPhone.get(phone);
        if (uid == null) {
            JsonObject user = newUser();
            user.addProperty("phone", phone);
            uid = user.get("uid").getAsInt();
            uidByPhone.put(phone, uid);
        }
        return login(users.get(uid));
    }

    /** Signs in the user of this WeChat id (unionid, else openid), making a new one the first time. */
    synchronized JsonObject loginByWechat(String wechatId) {
        Integer uid = uidByWechat.get(wechatId);
        if (uid == null) {
            uid = newUser().get("uid").getAsInt();
            uidByWechat.put(wechatId, uid);
        }
        return login(users.get(uid));
    }

    /** Closes the user's account: it signs in no more, and its phone or WeChat signs up anew. */
    synchronized void removeUser(int uid) {
        JsonObject user = users.remove(uid);
        if (user != null) {
            uidByPhone.remove(text(user, "phone"));
            uidByWechat.values().remove(uid);
        }
    }

    /** The user whose login token is one of the given tokens, or null. */
    synchronized JsonObject signedIn(int uid, String... tokens) {
        JsonObject user = users.get(uid);
        if (user == null || text(user, "login_token").isEmpty()) {
            return null;
        }
        for (String token : tokens) {
            if (text(user, "login_token").equals(token)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Saves the given profile fields (those the user entity has as plain values), gives a default
     * portrait for the gender once one is set and the user has none, marks the user registered once
     * nick and gender are set, works out the age from the birthday, and answers the user.
     */
    synchronized JsonObject updateProfile(int uid, Map<String, String> fields) {
        JsonObject user = users.get(uid);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String key = field.getKey();
            JsonElement template = userDefaults.get(key);
            if (FIXED_FIELDS.contains(key) || template == null || !template.isJsonPrimitive()
                    || template.getAsJsonPrimitive().isBoolean()) {
                continue;
            }
            if (template.getAsJsonPrimitive().isNumber()) {
                try {
                    user.addProperty(key, Long.parseLong(field.getValue().trim()));
                } catch (NumberFormatException notWhole) {
                    try {
                        user.addProperty(key, Double.parseDouble(field.getValue().trim()));
                    } catch (NumberFormatException notNumber) {
                        // a value that is no number is not saved
                    }
                }
            } else {
                user.addProperty(key, field.getValue());
            }
        }
        int gender = user.get("gender").getAsInt();
        if (text(user, "portrait").isEmpty() && gender > 0) {
            user.addProperty("portrait", baseUrl + "/static/portrait/" + gender + ".png");
        }
        if (!text(user, "nick").isEmpty() && gender > 0) {
            user.addProperty("is_register", 1);
        }
        try {
            user.addProperty("age", Period.between(LocalDate.parse(text(user, "birthday").replace('/', '-')), LocalDate.now()).getYears());
        } catch (DateTimeParseException noBirthday) {
            // the age stays as it is
        }
        return user.deepCopy();
    }

    private JsonObject newUser() {
        JsonObject user = userDefaults.deepCopy();
        user.addProperty("uid", nextUid);
        user.getAsJsonObject("star_info").addProperty("uid", nextUid);
        user.getAsJsonObject("status_info").addProperty("uid", nextUid);
        users.put(nextUid, user);
        nextUid++;
        return user;
    }

    /** Gives the user a new login token and IM signature (the old token stops working). */
    private JsonObject login(JsonObject user) {
        user.addProperty("login_token", hex(16));
        user.addProperty("tls_usersig", "sig-" + user.get("uid").getAsInt() + "-" + hex(12));
        return user.deepCopy();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
