// Stand-in for the video player SDK of package com.tencent.rtmp, which can't be had here (a native
// player). Written from the calls in this app; it decodes and shows nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays a video file or URL into a {@link TXCloudVideoView}. The stand-in decodes nothing: it
 * keeps the settings and the play state, and a video that starts playing reports playback began
 * (event 2004) to the listener on the main thread.
 */
public class TXVodPlayer {
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private int renderMode;
    private int renderRotation;
    private boolean loop;
    private boolean autoPlay = true;
    private boolean mute;
    private String url;
    private boolean playing;
    private boolean begun;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    /**
     * 0 fills the view (cropping), 1 fits the video inside it.
     */
    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    /**
     * Rotation of the picture in degrees.
     */
    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Whether startPlay starts playing at once rather than waiting for resume.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Opens a video; returns 0, or -1 for an empty URL.
     */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        playing = false;
        begun = false;
        if (autoPlay) {
            begin();
        }
        return 0;
    }

    public void pause() {
        playing = false;
    }

    /**
     * Plays on; the first play of a video not started at once reports playback began.
     */
    public void resume() {
        if (url == null || playing) {
            return;
        }
        if (begun) {
            playing = true;
        } else {
            begin();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops and closes the video; clearLastFrame blanks the view.
     */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    private void begin() {
        playing = true;
        begun = true;
        final String startedUrl = url;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && playing && startedUrl.equals(url)) {
                    listener.onPlayEvent(TXVodPlayer.this, PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
    }
}
