// Stand-in for the live-room SDK of package com.zego.zegoliveroom, which can't be had here (a native
// engine and the vendor's servers). Written from the calls in this app; it sends and plays nothing.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

/**
 * Events of the played streams.
 */
public interface IZegoLivePlayerCallback {
    /**
     * stateCode 0: playing started; anything else is an error.
     */
    void onPlayStateUpdate(int stateCode, String streamID);

    void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality);

    void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID);

    void onVideoSizeChangedTo(String streamID, int width, int height);
}
