// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;

/**
 * The accompaniment player of the KTV rooms. The stand-in has no audio to play: a started song
 * reports start, is loaded and ends at once (its length is 0), all on the main thread. Settings
 * are kept and the play position is tracked, so getters answer what was set.
 */
public class ZegoMediaPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback callback;
    private int index;
    private int playerType;
    private int playVolume = 100;
    private int audioStream;
    private long processInterval;
    private boolean playing;
    private long position;

    /**
     * playerType: 0 plays locally only, 1 also mixes into the published stream. index tells
     * players apart in the callbacks.
     */
    public void init(int playerType, int index) {
        this.playerType = playerType;
        this.index = index;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    /**
     * How often, in milliseconds, the play position is reported while playing.
     */
    public void setProcessInterval(long interval) {
        processInterval = interval;
    }

    /**
     * 0 to 200, 100 being the file's own level.
     */
    public void setPlayVolume(int volume) {
        playVolume = Math.max(0, Math.min(200, volume));
    }

    /**
     * Which audio track plays (for songs with an original and an accompaniment track).
     */
    public void setAudioStream(int streamIndex) {
        audioStream = streamIndex;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    /**
     * Starts a downloaded copyrighted song from startPosition (milliseconds).
     */
    public void startCopyrightedMusic(String resourceID, long startPosition) {
        playing = true;
        position = Math.max(0, startPosition);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null || !playing) {
                    return;
                }
                callback.onPlayStart(index);
                callback.onLoadComplete(index);
                playing = false;
                callback.onPlayEnd(index);
            }
        });
    }

    public void seekTo(long position) {
        final long target = Math.max(0, position);
        this.position = target;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSeekComplete(0, target, index);
                }
            }
        });
    }

    /**
     * The play position in milliseconds.
     */
    public long getCurrentDuration() {
        return position;
    }

    /**
     * Stops playback; a playing song reports stop.
     */
    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        position = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPlayStop(index);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
