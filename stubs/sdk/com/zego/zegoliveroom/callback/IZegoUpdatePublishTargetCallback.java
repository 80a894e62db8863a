// Stand-in for the live-room SDK of package com.zego.zegoliveroom, which can't be had here (a native
// engine and the vendor's servers). Written from the calls in this app; it sends and plays nothing.
package com.zego.zegoliveroom.callback;

/**
 * Result of adding or removing a relay target of the published stream: code (0 is success) and the stream id.
 */
public interface IZegoUpdatePublishTargetCallback {
    void onUpdatePublishTargetState(int errorCode, String streamID);
}
