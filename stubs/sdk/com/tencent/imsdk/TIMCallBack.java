// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

/**
 * Result of an IM call that returns no value. The stand-in calls it on the main thread.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
