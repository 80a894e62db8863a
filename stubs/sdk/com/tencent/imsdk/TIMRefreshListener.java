// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

/**
 * Told on the main thread when conversations changed without a new message: read marks set,
 * a conversation deleted, the history loaded at login.
 */
public interface TIMRefreshListener {
    void onRefresh();
}
