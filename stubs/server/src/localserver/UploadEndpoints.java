// Local stand-in for the app's backend, which can't be had here: the file storage (the cloud bucket's
// presigned upload URLs), for every area that uploads (feed images and videos, portraits, albums...).
package localserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /cos/get_upload_url (getUploadInfo / getUploadFileInfo, with an optional "type") hands out a
 * one-time upload URL and the file URL it will be served at. A PUT of the file's bytes to the
 * upload URL stores it (an empty file or one over the size limit is refused with an HTTP error, as
 * the bucket would); the file URL then serves it to anyone.
 */
final class UploadEndpoints {

    /** The largest file the bucket takes. */
    static final int MAX_BYTES = 50 * 1024 * 1024;

    private final SecureRandom random = new SecureRandom();
    /** Keys handed out and not yet used, with the type asked for. */
    private final Map<String, String> pending = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    static void register(LocalServer s) {
        UploadEndpoints u = new UploadEndpoints();
        s.on("/cos/get_upload_url", call -> {
            String key = u.newKey(call.param("type", "file"));
            JsonObject info = new JsonObject();
            info.addProperty("upload_url", s.baseUrl() + "/cos/upload?key=" + key);
            info.addProperty("file_url", s.baseUrl() + "/cos/file?key=" + key);
            JsonObject data = new JsonObject();
            data.add("upload_info", info);
            call.ok(data);
        });
        // The upload URL itself is the permission (the app's PUT carries no login).
        s.onPublic("/cos/upload", call -> {
            byte[] body = call.body();
            if (body == null) {
                call.send(405, "text/plain", "PUT the file\n".getBytes());
                return;
            }
            int status = u.store(call.param("key", ""), body);
            call.send(status, "text/plain", (status == 200 ? "stored\n" : "refused\n").getBytes());
        });
        s.onPublic("/cos/file", call -> {
            byte[] file = u.file(call.param("key", ""));
            if (file == null) {
                call.send(404, "text/plain", "no such file\n".getBytes());
            } else {
                call.send(200, contentType(file), file);
            }
        });
    }

    private synchronized String newKey(String type) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder key = new StringBuilder();
        for (byte x : b) {
            key.append(String.format("%02x", x));
        }
        pending.put(key.toString(), type);
        return key.toString();
    }

    /** Stores the file under a handed-out key, once; answers the HTTP status. */
    private synchronized int store(String key, byte[] body) {
        if (!pending.containsKey(key)) {
            return 403;
        }
        if (body.length == 0) {
            return 400;
        }
        if (body.length > MAX_BYTES) {
            return 413;
        }
        pending.remove(key);
        files.put(key, body);
        return 200;
    }

    private synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** The type told by the file's first bytes. */
    private static String contentType(byte[] f) {
        if (f.length > 3 && (f[0] & 0xff) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G') {
            return "image/png";
        }
        if (f.length > 2 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (f.length > 7 && f[4] == 'f' && f[5] == 't' && f[6] == 'y' && f[7] == 'p') {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
