package localserver;

import com.google.gson.JsonObject;

/**
 * For the home tests: the floating notices that the backend puts when a gift is sent, a recharge is
 * paid or a smash-egg prize is won (those endpoints belong to the rooms', gifts' and wallet's areas).
 */
public final class HomeEvents {

    private HomeEvents() {
    }

    public static void gift(LocalServer server, int from, int to, String giftName, int count) {
        JsonObject gift = new JsonObject();
        gift.addProperty("id", 1);
        gift.addProperty("name", giftName);
        gift.addProperty("cover", server.baseUrl() + "/static/banner/1.png");
        gift.addProperty("coin_price", 10);
        JsonObject info = new JsonObject();
        info.addProperty("uid", from);
        info.addProperty("target_uid", to);
        info.add("gift_info", gift);
        info.addProperty("count", count);
        HomeEndpoints.of(server.store()).notice(3001, info);
    }

    /** A recharge of the given amount in fen. */
    public static void recharge(LocalServer server, int uid, int priceFen) {
        JsonObject order = new JsonObject();
        order.addProperty("price", priceFen);
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.add("order_info", order);
        HomeEndpoints.of(server.store()).notice(2001, info);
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
