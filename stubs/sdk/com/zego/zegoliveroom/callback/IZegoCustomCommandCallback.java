// Stand-in for the live-room SDK of package com.zego.zegoliveroom, which can't be had here (a native
// engine and the vendor's servers). Written from the calls in this app; it sends and plays nothing.
package com.zego.zegoliveroom.callback;

/**
 * Result of sending a custom command: code (0 is success) and the room id.
 */
public interface IZegoCustomCommandCallback {
    void onSendCustomCommand(int errorCode, String roomID);
}
