// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.copyrightedmusic;

/**
 * Result of {@link ZegoCopyrightedMusic#getKrcLyricByToken}: code (0 is success) and the KRC lyric text.
 */
public interface IZegoCopyrightedMusicGetKrcLyricByTokenCallback {
    void onGetKrcLyricByTokenCallback(int errorCode, String lyrics);
}
