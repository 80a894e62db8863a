package localserver;

import com.google.gson.JsonObject;

/**
 * For the room tests only, until the gift area's endpoint is merged: /gift/list answers room.json's
 * gift tabs (the same ids and shape as the gift area's gift.json), all or those of the type.
 */
public final class RoomTestGiftList {
    private RoomTestGiftList() {
    }

    public static void register(LocalServer s) {
        if (s.endpoint("/gift/list") != null) {
            return;
        }
        s.on("/gift/list", call -> {
            int type = call.intParam("type", -1);
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement tab : s.store().seedFile("room.json").getAsJsonArray("gift_tabs")) {
                if (type < 0 || tab.getAsJsonObject().get("type").getAsInt() == type) {
                    list.add(tab);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            call.ok(data);
        });
    }
}
