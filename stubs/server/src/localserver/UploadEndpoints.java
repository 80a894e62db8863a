// Local stand-in for the app's backend, which can't be had here: its file uploads (the cloud storage slots).
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads as the app makes them: GET /cos/get_upload_url (optional "type": image, sound, video,
 * log...) gives a signed-in user a fresh slot, an upload_url to PUT the file's bytes to and the
 * file_url where it is then served. A slot takes one upload; an unknown or unfilled slot answers 404.
 */
final class UploadEndpoints {

    /** A slot: who asked for it, for what, and the bytes once uploaded. */
    private static final class Slot {
        final int uid;
        final String type;
        byte[] content;

        Slot(int uid, String type) {
            this.uid = uid;
            this.type = type;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Slot> slots = new HashMap<>();

    private UploadEndpoints() {
    }

    static void register(LocalServer s) {
        UploadEndpoints uploads = new UploadEndpoints();
        s.on("/cos/get_upload_url", call -> {
            String type = call.param("type", "image");
            if (!type.matches("[a-z_]{1,16}")) {
                call.error(400, "不支持的文件类型");
                return;
            }
            String key = uploads.newSlot(call.user().get("uid").getAsInt(), type);
            JsonObject info = new JsonObject();
            info.addProperty("upload_url", s.baseUrl() + "/cos/upload?key=" + key);
            info.addProperty("file_url", s.baseUrl() + "/cos/file?key=" + key);
            JsonObject data = new JsonObject();
            data.add("upload_info", info);
            call.ok(data);
        });
        // The app's upload client sends no sign-in: the slot's unguessable key is the permission.
        s.onPublic("/cos/upload", call -> {
            if (!"PUT".equals(call.ex.getRequestMethod())) {
                call.send(405, "text/plain", new byte[0]);
                return;
            }
            int status = uploads.fill(call.param("key", ""), call.body());
            call.send(status, "text/plain", new byte[0]);
        });
        s.onPublic("/cos/file", call -> {
            byte[] content = uploads.content(call.param("key", ""));
            if (content == null) {
                call.send(404, "text/plain", new byte[0]);
            } else {
                call.send(200, contentType(content), content);
            }
        });
    }

    private synchronized String newSlot(int uid, String type) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder key = new StringBuilder(type).append('-').append(uid).append('-');
        for (byte x : b) {
            key.append(String.format("%02x", x));
        }
        slots.put(key.toString(), new Slot(uid, type));
        return key.toString();
    }

    /** Stores the bytes in the slot: 200, 404 for no such slot, 409 when it is already filled, 400 when empty. */
    private synchronized int fill(String key, byte[] content) {
        Slot slot = slots.get(key);
        if (slot == null) {
            return 404;
        }
        if (slot.content != null) {
            return 409;
        }
        if (content == null || content.length == 0) {
            return 400;
        }
        slot.content = content;
        return 200;
    }

    private synchronized byte[] content(String key) {
        Slot slot = slots.get(key);
        return slot == null ? null : slot.content;
    }

    /** The content's type from its first bytes, as a storage service would record it. */
    private static String contentType(byte[] c) {
        if (c.length > 4 && (c[0] & 0xff) == 0x89 && c[1] == 'P' && c[2] == 'N' && c[3] == 'G') {
            return "image/png";
        }
        if (c.length > 3 && (c[0] & 0xff) == 0xFF && (c[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (c.length > 12 && c[0] == 'R' && c[1] == 'I' && c[2] == 'F' && c[3] == 'F') {
            return c[8] == 'W' && c[9] == 'A' && c[10] == 'V' ? "audio/wav" : "application/octet-stream";
        }
        if (c.length > 8 && c[4] == 'f' && c[5] == 't' && c[6] == 'y' && c[7] == 'p') {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
