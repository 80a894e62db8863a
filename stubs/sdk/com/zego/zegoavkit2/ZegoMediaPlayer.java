// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zego.zegoavkit2.copyrightedmusic.ZegoCopyrightedMusic;

/**
 * The accompaniment player of the KTV rooms. The stand-in has no audio to play: a started song
 * reports start and load, its position by the clock and its end, all on the main thread. Settings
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
    /** The clock time at which position 0 played, and which start the ticks belong to. */
    private long startedAt;
    private int runs;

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
     * Starts a downloaded copyrighted song from startPosition (milliseconds): reports start and
     * load, then the position by the clock every process interval, and the end at the song's
     * length (as the song service gives it).
     */
    public void startCopyrightedMusic(String resourceID, long startPosition) {
        playing = true;
        position = Math.max(0, startPosition);
        final long duration = new ZegoCopyrightedMusic().getDuration(resourceID);
        final int run = ++runs;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null || !playing || run != runs) {
                    return;
                }
                callback.onPlayStart(index);
                callback.onLoadComplete(index);
                startedAt = SystemClock.uptimeMillis() - position;
                tick(run, duration);
            }
        });
    }

    private void tick(final int run, final long duration) {
        if (callback == null || !playing || run != runs) {
            return;
        }
        position = Math.min(duration, SystemClock.uptimeMillis() - startedAt);
        callback.onProcessInterval(position, index);
        if (position >= duration) {
            playing = false;
            callback.onPlayEnd(index);
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(run, duration);
            }
        }, processInterval > 0 ? processInterval : 100);
    }

    public void seekTo(long position) {
        final long target = Math.max(0, position);
        this.position = target;
        startedAt = SystemClock.uptimeMillis() - target;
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
