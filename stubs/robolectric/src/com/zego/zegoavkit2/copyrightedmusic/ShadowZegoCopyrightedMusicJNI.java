// Stand-in for the native side of the copyrighted-music engine (Zego's song service and its
// downloader), which can't be had here. Robolectric makes ZegoCopyrightedMusicJNI's native
// methods plain (instrumentedPackages) and this shadow answers them from the catalogue seed
// (copyrightedmusic/catalogue.json), calling the JNI class's callbacks as the engine does.
package com.zego.zegoavkit2.copyrightedmusic;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(className = "com.zego.zegoavkit2.copyrightedmusic.ZegoCopyrightedMusicJNI", isInAndroidSdk = false)
public class ShadowZegoCopyrightedMusicJNI {

    private static final AtomicInteger SEQ = new AtomicInteger();
    private static JsonObject catalogue;
    private static final Map<String, JsonObject> SONGS = new LinkedHashMap<>();
    private static final Map<String, String> TOKENS = new LinkedHashMap<>();

    private static synchronized JsonObject catalogue() {
        if (catalogue == null) {
            try (InputStreamReader in = new InputStreamReader(ShadowZegoCopyrightedMusicJNI.class.getClassLoader()
                    .getResourceAsStream("copyrightedmusic/catalogue.json"), StandardCharsets.UTF_8)) {
                catalogue = JsonParser.parseReader(in).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            for (JsonElement e : catalogue.getAsJsonArray("songs")) {
                JsonObject song = e.getAsJsonObject();
                SONGS.put(song.get("song_id").getAsString(), song);
                TOKENS.put(song.get("krc_token").getAsString(), song.get("song_id").getAsString());
                for (JsonElement r : song.getAsJsonArray("resources")) {
                    TOKENS.put(r.getAsJsonObject().get("share_token").getAsString(), song.get("song_id").getAsString());
                }
            }
        }
        return catalogue;
    }

    /** A song as the list requests answer it (no lyric, no tokens). */
    private static JsonObject info(JsonObject song) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"song_id", "song_name", "singer_name", "album_img_small", "album_img_medium", "duration"}) {
            o.add(key, song.get(key));
        }
        for (String key : new String[]{"album_img_small", "album_img_medium"}) {
            o.addProperty(key, song.get(key).getAsString().replace("{base}", com.dorlavan.xunai.http.Api.URL_HOST));
        }
        return o;
    }

    /** A song's accompaniment: its resources with their share tokens and its lyric token. */
    private static String accompaniment(JsonObject song) {
        JsonObject o = info(song);
        o.add("krc_token", song.get("krc_token"));
        o.add("resources", song.get("resources").deepCopy());
        JsonObject answer = new JsonObject();
        answer.add("data", o);
        return answer.toString();
    }

    private static String songs(Iterable<JsonObject> songs, int page, int size) {
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonObject song : songs) {
            if (i >= (page - 1) * size && i < page * size) {
                list.add(info(song));
            }
            i++;
        }
        JsonObject data = new JsonObject();
        data.add("songs", list);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    @Implementation
    protected static void setCallback() {
    }

    @Implementation
    protected static int initCopyrightedMusic(ZegoCopyrightedMusic.ZegoCopyrightedMusicConfig config) {
        int seq = SEQ.incrementAndGet();
        catalogue();
        ZegoCopyrightedMusicJNI.onInitCallback(seq, config != null && config.user != null && config.user.userID != null ? 0 : 1);
        return seq;
    }

    @Implementation
    protected static long getCacheSize() {
        return 0;
    }

    @Implementation
    protected static void clearCache() {
    }

    @Implementation
    protected static int sendExtendedRequest(String command, String params) {
        int seq = SEQ.incrementAndGet();
        catalogue();
        JsonObject p = JsonParser.parseString(params).getAsJsonObject();
        int page = p.has("page") ? p.get("page").getAsInt() : 1;
        int size = p.has("size") ? p.get("size").getAsInt() : 20;
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        if ("/top/song".equals(command)) {
            JsonArray ids = p.has("top_id") && !p.get("top_id").isJsonNull()
                    ? catalogue.getAsJsonObject("tops").getAsJsonArray(p.get("top_id").getAsString()) : null;
            if (ids == null) {
                ZegoCopyrightedMusicJNI.onSendExtendedRequestCallback(seq, 3, command, "");
                return seq;
            }
            for (JsonElement id : ids) {
                found.add(SONGS.get(id.getAsString()));
            }
        } else if ("/search/song".equals(command)) {
            String keyword = p.get("keyword").getAsString();
            for (JsonObject song : SONGS.values()) {
                if (song.get("song_name").getAsString().contains(keyword) || song.get("singer_name").getAsString().contains(keyword)) {
                    found.add(song);
                }
            }
        } else if ("/song/infos".equals(command)) {
            for (JsonElement id : p.getAsJsonArray("songs_id")) {
                JsonObject song = SONGS.get(id.getAsString());
                if (song != null) {
                    found.add(song);
                }
            }
            size = Math.max(1, found.size());
        } else {
            ZegoCopyrightedMusicJNI.onSendExtendedRequestCallback(seq, 2, command, "");
            return seq;
        }
        ZegoCopyrightedMusicJNI.onSendExtendedRequestCallback(seq, 0, command, songs(found, page, size));
        return seq;
    }

    @Implementation
    protected static int getLrcLyric(String songID) {
        int seq = SEQ.incrementAndGet();
        catalogue();
        JsonObject song = SONGS.get(songID);
        ZegoCopyrightedMusicJNI.onGetLrcLyricCallback(seq, song == null ? 1 : 0, song == null ? "" : song.get("krc").toString());
        return seq;
    }

    @Implementation
    protected static int getKrcLyricByToken(String krcToken) {
        int seq = SEQ.incrementAndGet();
        catalogue();
        JsonObject song = SONGS.get(TOKENS.get(krcToken));
        ZegoCopyrightedMusicJNI.onGetKrcLyricByTokenCallback(seq, song == null ? 1 : 0, song == null ? "" : song.get("krc").toString());
        return seq;
    }

    @Implementation
    protected static int requestSong(ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig config) {
        int seq = SEQ.incrementAndGet();
        catalogue();
        JsonObject song = SONGS.get(config.songID);
        ZegoCopyrightedMusicJNI.onRequestSongCallback(seq, song == null ? 1 : 0, song == null ? "" : accompaniment(song));
        return seq;
    }

    @Implementation
    protected static int requestAccompaniment(ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig config) {
        int seq = SEQ.incrementAndGet();
        catalogue();
        JsonObject song = SONGS.get(config.songID);
        ZegoCopyrightedMusicJNI.onRequestAccompanimentCallback(seq, song == null ? 1 : 0, song == null ? "" : accompaniment(song));
        return seq;
    }

    @Implementation
    protected static int getMusicByToken(String songToken) {
        int seq = SEQ.incrementAndGet();
        catalogue();
        JsonObject song = SONGS.get(TOKENS.get(songToken));
        ZegoCopyrightedMusicJNI.onGetMusicByTokenCallback(seq, song == null ? 1 : 0, song == null ? "" : accompaniment(song));
        return seq;
    }

    @Implementation
    protected static int download(String resourceID) {
        int seq = SEQ.incrementAndGet();
        boolean known = resource(resourceID) != null;
        if (known) {
            ZegoCopyrightedMusicJNI.onDownloadProgressUpdate(seq, resourceID, 1f);
        }
        ZegoCopyrightedMusicJNI.onDownloadCallback(seq, known ? 0 : 1);
        return seq;
    }

    @Implementation
    protected static long getDuration(String resourceID) {
        JsonObject song = resource(resourceID);
        return song == null ? 0 : song.get("duration").getAsLong();
    }

    private static JsonObject resource(String resourceID) {
        catalogue();
        for (JsonObject song : SONGS.values()) {
            for (JsonElement r : song.getAsJsonArray("resources")) {
                if (r.getAsJsonObject().get("resource_id").getAsString().equals(resourceID)) {
                    return song;
                }
            }
        }
        return null;
    }
}
