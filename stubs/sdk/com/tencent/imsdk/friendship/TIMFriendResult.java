// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk.friendship;

/**
 * Outcome for one user of a list change (adding to or removing from the black list).
 */
public class TIMFriendResult {
    private final String identifier;

    public TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }
}
