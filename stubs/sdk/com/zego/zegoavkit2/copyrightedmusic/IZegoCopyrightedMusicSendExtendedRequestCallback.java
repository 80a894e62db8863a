// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.copyrightedmusic;

/**
 * Result of {@link ZegoCopyrightedMusic#sendExtendedRequest}: code (0 is success), the command and the result JSON.
 */
public interface IZegoCopyrightedMusicSendExtendedRequestCallback {
    void onSendExtendedRequestCallback(int errorCode, String command, String result);
}
