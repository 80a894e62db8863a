// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import java.util.List;

/**
 * Told of messages that arrive for the logged-in user. {@link TIMManager} calls it on the main
 * thread.
 */
public interface TIMMessageListener {
    void onNewMessages(List<TIMMessage> msgs);
}
