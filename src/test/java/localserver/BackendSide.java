package localserver;

/** What other areas' endpoints do to the chat area's state, for tests that play them. */
public final class BackendSide {

    private BackendSide() {
    }

    /** Raises two users' intimacy, as a gift or a paid call between them does. */
    public static void raiseIntimacy(LocalServer server, int uid, int target, int amount) {
        ChatEndpoints.of(server).raiseIntimacy(uid, target, amount);
    }
}
