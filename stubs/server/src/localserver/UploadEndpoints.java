// Local stand-in for the app's backend, which can't be had here: the file storage (upload addresses and served files).
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The object storage the app uploads to: GET /cos/get_upload_url gives a signed-in user a fresh
 * upload address (a one-time key, as a presigned URL) and the URL the file will be served at; a
 * PUT of the raw bytes to the upload address stores them; the file URL serves them back.
 */
final class UploadEndpoints {

    private final SecureRandom random = new SecureRandom();
    /** Keys handed out and not used yet. */
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private UploadEndpoints() {
    }

    static void register(LocalServer s) {
        UploadEndpoints storage = new UploadEndpoints();
        s.on("/cos/get_upload_url", call -> {
            String key = storage.newKey();
            JsonObject info = new JsonObject();
            info.addProperty("upload_url", s.baseUrl() + "/cos/upload?key=" + key);
            info.addProperty("file_url", s.baseUrl() + "/cos/file?key=" + key);
            JsonObject data = new JsonObject();
            data.add("upload_info", info);
            call.ok(data);
        });
        s.onPublic("/cos/upload", call -> {
            if (!storage.store(call.param("key", ""), call.body())) {
                call.error(403, "上传地址无效");
            } else {
                call.ok(new JsonObject());
            }
        });
        s.onPublic("/cos/file", call -> {
            byte[] file = storage.file(call.param("key", ""));
            if (file == null) {
                call.error(404, "文件不存在");
            } else {
                send(call, file);
            }
        });
    }

    private synchronized String newKey() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder key = new StringBuilder();
        for (byte x : b) {
            key.append(String.format("%02x", x));
        }
        open.put(key.toString(), true);
        return key.toString();
    }

    /** Stores the bytes under a key handed out and not used yet. */
    private synchronized boolean store(String key, byte[] bytes) {
        if (open.remove(key) == null || bytes.length == 0) {
            return false;
        }
        files.put(key, bytes);
        return true;
    }

    private synchronized byte[] file(String key) {
        return files.get(key);
    }

    private static void send(LocalServer.Call call, byte[] file) throws IOException {
        String type = "application/octet-stream";
        if (file.length > 3 && (file[0] & 0xFF) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G') {
            type = "image/png";
        } else if (file.length > 2 && (file[0] & 0xFF) == 0xFF && (file[1] & 0xFF) == 0xD8) {
            type = "image/jpeg";
        }
        call.ex.getResponseHeaders().set("Content-Type", type);
        call.ex.sendResponseHeaders(200, file.length);
        try (OutputStream out = call.ex.getResponseBody()) {
            out.write(file);
        }
    }
}
