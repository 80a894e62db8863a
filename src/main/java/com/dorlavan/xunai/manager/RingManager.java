package com.dorlavan.xunai.manager;

import android.content.Context;
import android.media.MediaPlayer;

import com.dorlavan.xunai.R;

public class RingManager {
    public static final int RING_CALL = R.raw.ring;
    public static final int RING_HANG_UP = R.raw.hangup_call;

    private MediaPlayer mediaPlayer;

    public void startPlay(Context context, int ring, boolean isLooping) {
        // A new call replaces the current sound; the old player is released before a new one is
        // created.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(context, ring);
        mediaPlayer.setLooping(isLooping);
        mediaPlayer.start();
    }

    /**
     * Calling this again after a stop does nothing, since the player is nulled.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
