package localserver;

import com.google.gson.JsonObject;

/**
 * For the home tests: the floating notice that the backend puts when a smash-egg prize is won (the
 * draw is by chance).
 */
public final class HomeEvents {

    private HomeEvents() {
    }

    public static void smashEggWin(LocalServer server, int uid, String giftName, String roomId) {
        JsonObject gift = new JsonObject();
        gift.addProperty("id", 2);
        gift.addProperty("name", giftName);
        gift.addProperty("cover", server.baseUrl() + "/static/banner/2.png");
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.add("gift_info", gift);
        info.addProperty("live_room_id", roomId);
        HomeEndpoints.of(server.store()).notice(4001, info);
    }
}
