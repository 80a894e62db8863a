package localserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * For the earning tests: what other areas' endpoints tell the backend (a follow, a gift) and the
 * earning area's state.
 */
public final class EarningEvents {

    private EarningEvents() {
    }

    public static void follow(LocalServer server, int uid, int target) {
        HomeEndpoints.of(server.store()).follow(uid, target);
    }

    public static boolean follows(LocalServer server, int uid, int target) {
        return HomeEndpoints.of(server.store()).follows(uid, target);
    }

    public static void gift(LocalServer server, int uid, int target, int coin) {
        EarningEndpoints.of(server.store()).gift(uid, target, coin);
    }

    public static int rankAnswers(LocalServer server) {
        return EarningEndpoints.of(server.store()).rankAnswers();
    }

    /** A field of the user's account. */
    public static int account(LocalServer server, int uid, String field) {
        synchronized (server.store()) {
            return server.store().user(uid).getAsJsonObject("user_account").get(field).getAsInt();
        }
    }

    /** The target uids of the agent's invites that wait for an answer. */
    public static List<Integer> pendingInvites(LocalServer server, int agent) {
        List<Integer> targets = new ArrayList<>();
        for (JsonObject invite : EarningEndpoints.of(server.store()).invites(agent)) {
            if (invite.get("status").getAsInt() == 0) {
                targets.add(invite.get("target_uid").getAsInt());
            }
        }
        return targets;
    }
}
