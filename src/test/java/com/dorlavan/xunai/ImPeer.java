package com.dorlavan.xunai;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.manager.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * Another signed-up user, whose side a test plays through the backend's HTTP API: the app's
 * endpoints with the user's login token, and the IM cloud with the user's IM signature.
 */
final class ImPeer {

    final LocalServer server;
    final int uid;
    private final String token;
    private final String sig;

    private ImPeer(LocalServer server, JsonObject login) {
        this(server, login.get("uid").getAsInt(), login.get("login_token").getAsString(), login.get("tls_usersig").getAsString());
    }

    private ImPeer(LocalServer server, int uid, String token, String sig) {
        this.server = server;
        this.uid = uid;
        this.token = token;
        this.sig = sig;
    }

    /** The app's own signed-in user, with the tokens the app holds (a new login would end the app's). */
    static ImPeer appUser(LocalServer server) {
        AnchorEntity user = UserManager.ins().getUserEntity();
        return new ImPeer(server, user.getUid(), user.getLogin_token(), user.getTls_usersig());
    }

    /** Signs the phone's user in (made the first time). */
    static ImPeer login(LocalServer server, String phone) {
        return new ImPeer(server, JsonParser.parseString(server.login(phone)).getAsJsonObject());
    }

    /** Calls an app endpoint as this user; answers the envelope. */
    JsonObject app(String path, String... keyValues) {
        return post(path, concat(new String[]{"uid", String.valueOf(uid), "token", token}, keyValues));
    }

    /** Calls the IM cloud as this user; answers the envelope. */
    JsonObject im(String path, String... keyValues) {
        return post(path, concat(new String[]{"identifier", String.valueOf(uid), "usersig", sig}, keyValues));
    }

    JsonObject sendText(int to, String text) {
        JsonObject elem = new JsonObject();
        elem.addProperty("elem_type", "Text");
        elem.addProperty("text", text);
        return im("/im/c2c/send", "to", String.valueOf(to), "elem", elem.toString());
    }

    JsonObject sendCustom(int to, JsonObject payload, String desc) {
        JsonObject elem = new JsonObject();
        elem.addProperty("elem_type", "Custom");
        elem.addProperty("data", payload.toString());
        elem.addProperty("desc", desc);
        return im("/im/c2c/send", "to", String.valueOf(to), "elem", elem.toString());
    }

    /** This user's messages in the cloud, with the read marks. */
    JsonObject sync() {
        return im("/im/sync", "after", "0").getAsJsonObject("data");
    }

    private static String[] concat(String[] a, String[] b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private JsonObject post(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(keyValues[i], StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
