// Local stand-in for the app's backend, which can't be had here: the feed (posts, labels, likes,
// comments, shares, views, ad clicks), the share link and the city list.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The posts (dynamics) in memory, seeded from feed.json: the recommended feed (with the ads), a
 * label's or a user's posts, one post with its label, its comments; publishing, deleting, liking,
 * commenting (or replying to a user), sharing and the views the app reports in batches.
 */
final class FeedEndpoints {

    private final LocalServer s;
    private final JsonArray cities;
    private final Map<Integer, JsonObject> labels = new LinkedHashMap<>();
    /** The posts by id; a deleted post is gone. */
    private final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    private final Map<Integer, Set<Integer>> favors = new HashMap<>();
    private final Map<Integer, Set<Integer>> shares = new HashMap<>();
    private int nextId;

    private FeedEndpoints(LocalServer s) {
        this.s = s;
        JsonObject seed = s.store().seedFile("feed.json");
        cities = seed.getAsJsonArray("cities");
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            labels.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            int id = post.get("id").getAsInt();
            post.addProperty("create_timestamp", now - post.remove("minutes_ago").getAsLong() * 60);
            JsonArray seeded = post.has("comments") ? post.remove("comments").getAsJsonArray() : new JsonArray();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : seeded) {
                list.add(c.getAsJsonObject());
            }
            comments.put(id, list);
            post.addProperty("comment_count", list.size());
            favors.put(id, new HashSet<>());
            shares.put(id, new HashSet<>());
            posts.put(id, post);
            nextId = Math.max(nextId, id + 1);
            if (post.get("aid").getAsInt() == 0) {
                countPost(post.get("uid").getAsInt(), 1);
            }
        }
    }

    static void register(LocalServer s) {
        FeedEndpoints f = new FeedEndpoints(s);
        s.on("/dynamic/list/recommend", call -> call.ok(f.page(call, p -> true, null)));
        s.on("/dynamic/list", call -> {
            int labelId = call.intParam("label_id", 0);
            int targetUid = call.intParam("target_uid", 0);
            JsonObject label = labelId > 0 ? f.label(labelId) : null;
            if (labelId > 0 && label == null) {
                call.error(404, "圈子不存在");
                return;
            }
            call.ok(f.page(call, p -> p.get("aid").getAsInt() == 0
                    && (labelId == 0 || p.get("label_id").getAsInt() == labelId)
                    && (targetUid == 0 || p.get("uid").getAsInt() == targetUid), label));
        });
        s.on("/dynamic/info", call -> {
            JsonObject post = f.post(call);
            if (post == null) {
                call.error(404, "动态不存在或已删除");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("info", f.shown(post, viewer(call)));
            data.add("label", f.label(post.get("label_id").getAsInt()));
            call.ok(data);
        });
        s.on("/dynamic/commentList", call -> {
            JsonObject post = f.post(call);
            if (post == null) {
                call.error(404, "动态不存在或已删除");
                return;
            }
            call.ok(f.commentPage(post.get("id").getAsInt(), call.intParam("page", 1), call.intParam("count", 20)));
        });
        s.on("/dynamic/labelList", call -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            synchronized (f) {
                for (int id : f.labels.keySet()) {
                    list.add(f.label(id));
                }
            }
            data.add("label_list", list);
            call.ok(data);
        });
        s.on("/dynamic/create", call -> {
            String refused = f.create(viewer(call), call);
            if (refused != null) {
                call.error(400, refused);
            } else {
                call.ok(new JsonObject());
            }
        });
        s.on("/dynamic/delete", call -> {
            JsonObject post = f.post(call);
            if (post == null) {
                call.error(404, "动态不存在或已删除");
            } else if (post.get("uid").getAsInt() != viewer(call)) {
                call.error(403, "只能删除自己的动态");
            } else {
                f.delete(post.get("id").getAsInt());
                call.ok(new JsonObject());
            }
        });
        s.on("/dynamic/favor", call -> {
            JsonObject post = f.post(call);
            if (post == null) {
                call.error(404, "动态不存在或已删除");
                return;
            }
            f.mark(f.favors, post, viewer(call), call.intParam("favor", 1) == 1);
            call.ok(new JsonObject());
        });
        s.on("/dynamic/share", call -> {
            JsonObject post = f.post(call);
            if (post == null) {
                call.error(404, "动态不存在或已删除");
                return;
            }
            f.share(post, viewer(call));
            call.ok(new JsonObject());
        });
        s.on("/dynamic/comment", call -> {
            JsonObject post = f.post(call);
            String content = call.param("content", "");
            int replyTo = call.intParam("replyto_uid", 0);
            if (post == null) {
                call.error(404, "动态不存在或已删除");
            } else if (content.isEmpty()) {
                call.error(400, "请输入内容");
            } else if (replyTo > 0 && s.store().user(replyTo) == null) {
                call.error(404, "回复的用户不存在");
            } else {
                f.comment(post.get("id").getAsInt(), viewer(call), content, replyTo);
                call.ok(new JsonObject());
            }
        });
        s.on("/dynamic/view", call -> {
            List<Integer> ids = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(call.param("dynamic_ids", "[]")).getAsJsonArray()) {
                    ids.add(e.getAsInt());
                }
            } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                call.error(400, "参数错误");
                return;
            }
            f.view(ids);
            call.ok(new JsonObject());
        });
        s.on("/ad/click", call -> {
            if (!f.clickAd(call.intParam("aid", 0))) {
                call.error(404, "广告不存在");
            } else {
                call.ok(new JsonObject());
            }
        });
        s.onPublic("/share/page", call -> call.send(200, "text/html; charset=utf-8",
                ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>恋缘</title></head>\n"
                        + "<body><p>来恋缘看看TA的动态吧</p></body></html>\n").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        s.on("/location/cities", call -> call.ok(f.cities.deepCopy()));
    }

    private static int viewer(LocalServer.Call call) {
        return call.user().get("uid").getAsInt();
    }

    private synchronized JsonObject post(LocalServer.Call call) {
        return posts.get(call.intParam("dynamic_id", 0));
    }

    /** The label with its counts of posts and of users who posted there, or null. */
    private synchronized JsonObject label(int id) {
        JsonObject label = labels.get(id);
        if (label == null) {
            return null;
        }
        label = label.deepCopy();
        int count = 0;
        Set<Integer> authors = new HashSet<>();
        for (JsonObject p : posts.values()) {
            if (p.get("aid").getAsInt() == 0 && p.get("label_id").getAsInt() == id) {
                count++;
                authors.add(p.get("uid").getAsInt());
            }
        }
        label.addProperty("dynamic_count", count);
        label.addProperty("act_count", authors.size());
        return label;
    }

    /** One page of the posts that pass, newest first, as the viewer sees them. */
    private synchronized JsonObject page(LocalServer.Call call, Predicate<JsonObject> filter, JsonObject label) {
        List<JsonObject> passing = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (filter.test(p)) {
                passing.add(p);
            }
        }
        passing.sort((a, b) -> Long.compare(b.get("create_timestamp").getAsLong(), a.get("create_timestamp").getAsLong()));
        int count = Math.max(1, call.intParam("count", 20));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * count;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(passing.size(), from + count); i++) {
            data.add(shown(passing.get(i), viewer(call)));
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", passing.size());
        list.add("data", data);
        JsonObject page = new JsonObject();
        page.add("label_info", label == null ? JsonNull.INSTANCE : label);
        page.add("list", list);
        return page;
    }

    /** The post with its author and whether the viewer liked or shared it. */
    private synchronized JsonObject shown(JsonObject post, int viewer) {
        JsonObject p = post.deepCopy();
        int id = p.get("id").getAsInt();
        p.addProperty("is_favored", favors.get(id).contains(viewer) ? 1 : 0);
        p.addProperty("is_shared", shares.get(id).contains(viewer) ? 1 : 0);
        p.add("user_info", userInfo(p.get("uid").getAsInt()));
        p.add("account_info", accountInfo(p.get("uid").getAsInt()));
        return p;
    }

    /** The user as others see them (no phone, no tokens). */
    private JsonObject userInfo(int uid) {
        synchronized (s.store()) {
            JsonObject user = s.store().user(uid);
            if (user == null) {
                return null;
            }
            JsonObject shown = user.deepCopy();
            shown.remove("phone");
            shown.remove("login_token");
            shown.remove("tls_usersig");
            return shown;
        }
    }

    private JsonElement accountInfo(int uid) {
        synchronized (s.store()) {
            JsonObject user = s.store().user(uid);
            JsonObject account = user == null || !user.has("user_account") ? new JsonObject()
                    : user.getAsJsonObject("user_account").deepCopy();
            account.addProperty("uid", uid);
            return account;
        }
    }

    private synchronized JsonObject commentPage(int id, int page, int count) {
        List<JsonObject> list = comments.get(id);
        count = Math.max(1, count);
        int from = (Math.max(1, page) - 1) * count;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + count); i++) {
            JsonObject c = list.get(i);
            JsonObject shown = new JsonObject();
            shown.add("content", c.get("content"));
            shown.add("create_time", c.get("create_time"));
            shown.add("user_info", userInfo(c.get("uid").getAsInt()));
            shown.add("account_info", accountInfo(c.get("uid").getAsInt()));
            int replyTo = c.has("replyto_uid") ? c.get("replyto_uid").getAsInt() : 0;
            shown.add("replyto_userinfo", replyTo > 0 ? userInfo(replyTo) : JsonNull.INSTANCE);
            data.add(shown);
        }
        JsonObject pageData = new JsonObject();
        pageData.addProperty("total", list.size());
        pageData.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("page", pageData);
        return answer;
    }

    /** Comments are listed oldest first; the post's count follows. */
    private synchronized void comment(int id, int uid, String content, int replyTo) {
        JsonObject c = new JsonObject();
        c.addProperty("uid", uid);
        c.addProperty("content", content);
        c.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (replyTo > 0) {
            c.addProperty("replyto_uid", replyTo);
        }
        comments.get(id).add(c);
        posts.get(id).addProperty("comment_count", comments.get(id).size());
    }

    /** Adds (or takes back) the user's like; the post's count is the number of users who like it. */
    private synchronized void mark(Map<Integer, Set<Integer>> sets, JsonObject post, int uid, boolean on) {
        int id = post.get("id").getAsInt();
        Set<Integer> set = sets.get(id);
        if (on) {
            set.add(uid);
        } else {
            set.remove(uid);
        }
        post.addProperty("favor_count", set.size());
    }

    /** Every share counts; the user is marked as having shared the post. */
    private synchronized void share(JsonObject post, int uid) {
        shares.get(post.get("id").getAsInt()).add(uid);
        post.addProperty("share_count", post.get("share_count").getAsInt() + 1);
    }

    private synchronized void view(List<Integer> ids) {
        for (int id : ids) {
            JsonObject post = posts.get(id);
            if (post != null) {
                post.addProperty("view_count", post.get("view_count").getAsInt() + 1);
            }
        }
    }

    private synchronized boolean clickAd(int aid) {
        for (JsonObject p : posts.values()) {
            if (aid > 0 && p.get("aid").getAsInt() == aid) {
                p.addProperty("click_count", (p.has("click_count") ? p.get("click_count").getAsInt() : 0) + 1);
                return true;
            }
        }
        return false;
    }

    private synchronized void delete(int id) {
        JsonObject post = posts.remove(id);
        comments.remove(id);
        favors.remove(id);
        shares.remove(id);
        countPost(post.get("uid").getAsInt(), -1);
    }

    /** Keeps the author's dynamic_count in step with their posts. */
    private void countPost(int uid, int by) {
        synchronized (s.store()) {
            JsonObject user = s.store().user(uid);
            if (user != null) {
                user.addProperty("dynamic_count", Math.max(0, user.get("dynamic_count").getAsInt() + by));
            }
        }
    }

    /**
     * Publishes the post (type 0 text with title, 1 images, 2 a video) at once, or answers why not.
     * Files must be ones this server stores (uploaded first).
     */
    private synchronized String create(int uid, LocalServer.Call call) {
        int type = call.intParam("type", -1);
        JsonObject label = labels.get(call.intParam("label_id", 0));
        String title = call.param("title", "");
        String text = call.param("text", "");
        if (label == null) {
            return "请选择圈子";
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", nextId);
        post.addProperty("uid", uid);
        post.addProperty("type", type);
        post.addProperty("title", type == 0 ? title : "");
        post.addProperty("text", text);
        post.add("images", new JsonArray());
        post.add("image_infos", new JsonArray());
        post.add("video", JsonNull.INSTANCE);
        try {
            if (type == 0) {
                if (title.length() < 4 || title.length() > 50 || text.isEmpty()) {
                    return "请输入标题和短文内容";
                }
            } else if (type == 1) {
                JsonArray infos = new JsonArray();
                JsonArray images = JsonParser.parseString(call.param("images", "[]")).getAsJsonArray();
                JsonArray sizes = JsonParser.parseString(call.param("image_infos", "[]")).getAsJsonArray();
                if (images.size() == 0 || images.size() > 9) {
                    return "请添加图片";
                }
                for (int i = 0; i < images.size(); i++) {
                    JsonObject size = i < sizes.size() ? sizes.get(i).getAsJsonObject() : new JsonObject();
                    JsonObject info = new JsonObject();
                    info.add("url", images.get(i));
                    info.addProperty("width", size.has("w") ? size.get("w").getAsInt() : 0);
                    info.addProperty("height", size.has("h") ? size.get("h").getAsInt() : 0);
                    infos.add(info);
                }
                post.add("images", images);
                post.add("image_infos", infos);
            } else if (type == 2) {
                JsonObject v = JsonParser.parseString(call.param("video", "{}")).getAsJsonObject();
                if (!v.has("url") || v.get("url").isJsonNull() || v.get("url").getAsString().isEmpty()) {
                    return "请添加视频";
                }
                JsonObject video = new JsonObject();
                video.add("url", v.get("url"));
                video.add("cover", v.has("cover") ? v.get("cover") : JsonNull.INSTANCE);
                video.addProperty("realtime", v.has("realtime") ? v.get("realtime").getAsInt() : 0);
                video.addProperty("width", v.has("w") ? v.get("w").getAsInt() : 0);
                video.addProperty("height", v.has("h") ? v.get("h").getAsInt() : 0);
                video.addProperty("time", v.has("time") ? v.get("time").getAsInt() : 0);
                post.add("video", video);
            } else {
                return "参数错误";
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
            return "参数错误";
        }
        post.addProperty("label_id", label.get("id").getAsInt());
        post.add("label", label.get("label"));
        post.addProperty("city", call.param("city", ""));
        post.addProperty("lng", call.param("lng", ""));
        post.addProperty("lat", call.param("lat", ""));
        post.addProperty("view_count", 0);
        post.addProperty("comment_count", 0);
        post.addProperty("favor_count", 0);
        post.addProperty("share_count", 0);
        // a second's ties are broken by id, so the newest is first
        long newest = System.currentTimeMillis() / 1000;
        for (JsonObject p : posts.values()) {
            newest = Math.max(newest, p.get("create_timestamp").getAsLong() + 1);
        }
        post.addProperty("create_timestamp", newest);
        post.addProperty("aid", 0);
        post.add("ad_info", JsonNull.INSTANCE);
        posts.put(nextId, post);
        comments.put(nextId, new ArrayList<>());
        favors.put(nextId, new HashSet<>());
        shares.put(nextId, new HashSet<>());
        nextId++;
        countPost(uid, 1);
        return null;
    }
}
