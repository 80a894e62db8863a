// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

/**
 * Events of a {@link ZegoMediaPlayer}; index is the player's index. Times are in milliseconds.
 */
public interface IZegoMediaPlayerWithIndexCallback {
    void onPlayStart(int index);

    void onPlayError(int errorCode, int index);

    void onVideoBegin(int index);

    void onAudioBegin(int index);

    void onPlayEnd(int index);

    void onPlayStop(int index);

    void onBufferBegin(int index);

    void onBufferEnd(int index);

    void onSeekComplete(int errorCode, long position, int index);

    void onSnapshot(Bitmap bitmap, int index);

    void onLoadComplete(int index);

    void onPlayPause(int index);

    void onPlayResume(int index);

    void onProcessInterval(long position, int index);

    void onReadEOF(int index);
}
