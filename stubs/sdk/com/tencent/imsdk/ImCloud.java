// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import com.dorlavan.xunai.http.Api;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's line to the IM cloud, which here is part of the app's backend: it is reached at the
 * backend's base URL that the app has from its domain lookup ({@link Api#URL_HOST}, read at each
 * call). Each call is a form POST signed with the logged-in identifier and user signature; the
 * answer is the backend's envelope {"code":200,"msg":...,"data":...}. Requests run one after the
 * other on a background thread.
 */
final class ImCloud {

    /** Code of a call that did not reach the cloud. */
    static final int ERR_NETWORK = 6012;

    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-cloud");
        t.setDaemon(true);
        return t;
    });

    /** A refused or failed call. */
    static final class ImException extends Exception {
        final int code;

        ImException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ImCloud() {
    }

    /** Runs the task on the request thread. */
    static void run(Runnable task) {
        REQUESTS.execute(task);
    }

    /** Calls the path as the given user and answers the envelope's data. Blocks: not on the main thread. */
    static JsonElement call(String identifier, String userSig, String path, Map<String, String> params) throws ImException {
        StringBuilder body = new StringBuilder();
        append(body, "identifier", identifier);
        append(body, "usersig", userSig);
        for (Map.Entry<String, String> p : params.entrySet()) {
            append(body, p.getKey(), p.getValue());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Api.URL_HOST + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
            int code = envelope.get("code").getAsInt();
            if (code != 200) {
                throw new ImException(code, envelope.get("msg").getAsString());
            }
            return envelope.get("data");
        } catch (IOException | RuntimeException e) {
            throw new ImException(ERR_NETWORK, "network error: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void append(StringBuilder body, String key, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
    }

    /** An element as the cloud keeps it. */
    static JsonObject toJson(TIMElem elem) {
        JsonObject json = new JsonObject();
        json.addProperty("elem_type", elem.getType().name());
        if (elem instanceof TIMTextElem) {
            json.addProperty("text", ((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMCustomElem) {
            json.addProperty("data", new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
            json.addProperty("desc", ((TIMCustomElem) elem).getDesc());
        }
        return json;
    }

    /** The element the cloud's JSON describes. */
    static TIMElem fromJson(JsonObject json) {
        String type = json.has("elem_type") ? json.get("elem_type").getAsString() : "";
        if (type.equals(TIMElemType.Text.name())) {
            TIMTextElem text = new TIMTextElem();
            text.setText(json.get("text").getAsString());
            return text;
        }
        if (type.equals(TIMElemType.Custom.name())) {
            TIMCustomElem custom = new TIMCustomElem();
            custom.setData(json.get("data").getAsString().getBytes(StandardCharsets.UTF_8));
            custom.setDesc(json.has("desc") ? json.get("desc").getAsString() : "");
            return custom;
        }
        return new TIMElem();
    }
}
