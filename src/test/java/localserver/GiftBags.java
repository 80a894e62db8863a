package localserver;

/**
 * For the gift tests: puts gifts of the gift list in a user's gift bag, as a smash-egg win does
 * (the bag is the home area's, the gifts the gift area's).
 */
public final class GiftBags {

    private GiftBags() {
    }

    public static void put(LocalServer server, int uid, int giftId, int count) {
        HomeEndpoints.of(server.store()).addToBag(uid, "gift", GiftEndpoints.of(server).gift(giftId), count);
    }
}
