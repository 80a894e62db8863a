// Stand-in for the live-room SDK of package com.zego.zegoliveroom, which can't be had here (a native
// engine and the vendor's servers). Written from the calls in this app; it sends and plays nothing.
package com.zego.zegoliveroom.callback;

/**
 * A camera or microphone failed: the device name and the error.
 */
public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
