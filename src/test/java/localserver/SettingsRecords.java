package localserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the local backend's settings area kept, for the tests to look at, and a user's coins to set. */
public final class SettingsRecords {

    private SettingsRecords() {
    }

    private static SettingsEndpoints area(LocalServer server) {
        return SettingsEndpoints.of(server.store());
    }

    public static List<JsonObject> reports(LocalServer server) {
        SettingsEndpoints area = area(server);
        synchronized (area) {
            return new ArrayList<>(area.reports);
        }
    }

    public static List<JsonObject> logUploads(LocalServer server) {
        SettingsEndpoints area = area(server);
        synchronized (area) {
            return new ArrayList<>(area.logUploads);
        }
    }

    public static Map<Integer, Integer> coverViews(LocalServer server) {
        SettingsEndpoints area = area(server);
        synchronized (area) {
            return new LinkedHashMap<>(area.coverViews);
        }
    }

    public static List<JsonObject> guardChecks(LocalServer server) {
        SettingsEndpoints area = area(server);
        synchronized (area) {
            return new ArrayList<>(area.guardChecks);
        }
    }

    /** Whether the user's account is still there. */
    public static boolean hasUser(LocalServer server, int uid) {
        return server.store().user(uid) != null;
    }

    /** Gives the user coins, as a recharge would. */
    public static void setCoins(LocalServer server, int uid, long coins) {
        Store store = server.store();
        synchronized (store) {
            store.user(uid).getAsJsonObject("user_account").addProperty("coin_total", coins);
        }
    }
}
