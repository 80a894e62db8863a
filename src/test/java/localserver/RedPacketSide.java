package localserver;

/** What the backend's red-packet account (红包助手) does, for tests that play it. */
public final class RedPacketSide {

    private RedPacketSide() {
    }

    /** The red-packet account writes to the user, as the backend's own accounts write through the IM cloud. */
    public static void message(LocalServer server, int from, int to, String text) {
        ImCloudEndpoints.of(server).sendC2C(from, to, ImCloudEndpoints.textElem(text));
    }
}
