// Stand-in for the live-room SDK of package com.zego.zegoliveroom, which can't be had here (a native
// engine and the vendor's servers). Written from the calls in this app; it sends and plays nothing.
package com.zego.zegoliveroom.callback;

/**
 * Result of starting the engine; 0 is success.
 */
public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
