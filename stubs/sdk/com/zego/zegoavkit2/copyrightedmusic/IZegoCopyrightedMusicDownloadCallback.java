// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.copyrightedmusic;

/**
 * End of {@link ZegoCopyrightedMusic#download}; 0 is success. Progress goes to the event handler.
 */
public interface IZegoCopyrightedMusicDownloadCallback {
    void onDownloadCallback(int errorCode);
}
