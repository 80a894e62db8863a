/*
 * Wraps one MediaPlayer in a black layout with a centred SurfaceView child. init creates both and
 * registers this view as the player's prepared, error and completion listener and as the surface
 * callback. Preparation completes only after both onPrepared and surfaceCreated have happened, in
 * either order; tryToPrepare checks two flags before moving PREPARING to PREPARED and fitting the
 * surface. This class never assigns PREPARING itself, so code that starts preparing the protected
 * mediaPlayer must also set currentState to PREPARING. The playback methods check currentState
 * first, so calls made in the wrong state are ignored.
 */
package com.selnevo.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;


/**
 * Video player view: a MediaPlayer drawing into a SurfaceView centred in this layout, keeping the
 * video's aspect ratio. It tracks the player's state and can move itself over the whole window in
 * landscape (fullscreen) and back. Detaching it from the window releases the player.
 */
public class FullscreenVideoView extends RelativeLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * The player's state, following MediaPlayer's own state machine.
     */
    public enum State {
        IDLE, PREPARING, PREPARED, STARTED, STOPPED, PAUSED, PLAYBACKCOMPLETED, ERROR, END
    }

    /**
     * Used by setFullscreen to find the hosting Activity; it may be a ContextWrapper around one.
     */
    protected Context context;
    /**
     * Null after release(); every public method checks for null, so later calls do nothing or
     * return 0 or false.
     */
    protected MediaPlayer mediaPlayer;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    /**
     * Mirrors MediaPlayer's state, so calls that MediaPlayer would reject with
     * IllegalStateException are screened out here.
     */
    protected State currentState;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed.
     */
    protected boolean surfaceIsReady;
    /**
     * Set by onPrepared. Cleared by stop, reset and release, since after each the player must be
     * prepared again.
     */
    protected boolean videoIsReady;
    protected boolean isFullscreen;

    /**
     * True only inside setFullscreen, while the view is being removed and re-added.
     */
    private boolean movingForFullscreen;
    /**
     * Where the view sat before fullscreen, and the orientation requested then. Restored on
     * leaving, so these are meaningful only while isFullscreen is true.
     */
    private ViewGroup parentView;
    private int indexInParent;
    private ViewGroup.LayoutParams initialLayoutParams;
    private int initialOrientation;

    public FullscreenVideoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FullscreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Called by every constructor.
     */
    protected void init() {
        currentState = State.IDLE;
        setBackgroundColor(Color.BLACK);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);

        surfaceView = new SurfaceView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(surfaceView, params);
        surfaceHolder = surfaceView.getHolder();
        // Surface lifecycle drives surfaceIsReady, and the surface may be created before or after
        // the player is prepared.
        surfaceHolder.addCallback(this);
    }

    public State getCurrentState() {
        return currentState;
    }

    /**
     * Moves to PREPARED once both the video and the surface are ready.
     */
    protected void tryToPrepare() {
        // The PREPARING check makes this act once. A surface recreated later finds PREPARED or a
        // later state and changes nothing here, though surfaceCreated still attaches it.
        if (surfaceIsReady && videoIsReady && currentState == State.PREPARING) {
            currentState = State.PREPARED;
            // Video dimensions are only known after prepare, so the fit is computed here.
            resizeVideo();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoIsReady = true;
        tryToPrepare();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // start() accepts PLAYBACKCOMPLETED, so playback can begin again after the end.
        currentState = State.PLAYBACKCOMPLETED;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        currentState = State.ERROR;
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // and overwrite ERROR.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Attaches the player to each newly created surface.
            mediaPlayer.setDisplay(holder);
        }
        surfaceIsReady = true;
        tryToPrepare();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detaches the player from the surface that is going away.
            mediaPlayer.setDisplay(null);
        }
        surfaceIsReady = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box changes, for example when moving to fullscreen landscape, so the fit is
        // recomputed.
        resizeVideo();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Moving in or out of fullscreen detaches the view for a moment; only a real removal ends
        // the player.
        if (!movingForFullscreen) {
            // Releasing here ends the player for good: nothing in this class creates a new one.
            release();
        }
    }

    public void start() throws IllegalStateException {
        if (mediaPlayer == null) {
            return;
        }
        // STARTED is included so a second start is harmless. IDLE, STOPPED, ERROR and END are
        // excluded because the player would need a new data source, preparing or recreating.
        if (currentState == State.PREPARED || currentState == State.PAUSED
                || currentState == State.PLAYBACKCOMPLETED || currentState == State.STARTED) {
            mediaPlayer.start();
            currentState = State.STARTED;
        }
    }

    public void pause() throws IllegalStateException {
        if (mediaPlayer != null && currentState == State.STARTED) {
            mediaPlayer.pause();
            currentState = State.PAUSED;
        }
    }

    public void stop() throws IllegalStateException {
        if (mediaPlayer != null && isPlaybackState()) {
            mediaPlayer.stop();
            currentState = State.STOPPED;
            // After stop MediaPlayer needs preparing again, so the old ready flag must not let
            // tryToPrepare pass early.
            videoIsReady = false;
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            // Back to IDLE: a data source must be set and prepared again before playback.
            mediaPlayer.reset();
            currentState = State.IDLE;
            videoIsReady = false;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoIsReady = false;
        // END is final here; every state check fails afterwards.
        currentState = State.END;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && currentState == State.STARTED;
    }

    public int getCurrentPosition() {
        // Returns 0 instead of throwing in IDLE, PREPARING, STOPPED, ERROR or END.
        return mediaPlayer != null && isPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null && isPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && isPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Fullscreen moves this view over the window's whole content, hides the status bar and turns
     * the screen to landscape; leaving puts everything back as it was.
     */
    public void setFullscreen(boolean fullscreen) {
        Activity activity = findActivity(context);
        // Nothing changes if the requested mode is already current or no Activity is found in the
        // context chain.
        if (fullscreen == isFullscreen || activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Raised before any removeView, so the detaches below do not release the player.
        movingForFullscreen = true;
        if (fullscreen) {
            initialOrientation = activity.getRequestedOrientation();
            // Precondition for entering: the view must have a parent ViewGroup.
            parentView = (ViewGroup) getParent();
            // Index and original LayoutParams are saved so leaving puts the view back in the same
            // slot with the same size rules.
            indexInParent = parentView.indexOfChild(this);
            initialLayoutParams = getLayoutParams();
            parentView.removeView(this);
            content.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // SENSOR_LANDSCAPE lets the sensor pick either landscape side.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            content.removeView(this);
            parentView.addView(this, indexInParent, initialLayoutParams);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(initialOrientation);
        }
        // Cleared only after both moves are done, so a real removal afterwards releases the player
        // again.
        movingForFullscreen = false;
        isFullscreen = fullscreen;
    }

    /**
     * States in which this class allows position, duration and seek calls on the player.
     */
    private boolean isPlaybackState() {
        return currentState == State.PREPARED || currentState == State.STARTED
                || currentState == State.PAUSED || currentState == State.PLAYBACKCOMPLETED;
    }

    private void resizeVideo() {
        // Before prepare the video size is not known.
        if (mediaPlayer == null || !videoIsReady) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int width = getWidth();
        int height = getHeight();
        // Zero sizes occur before layout or for media without video; skipping avoids dividing by
        // zero.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // The smaller ratio fits the whole frame inside the box. For example, 1920x1080 video in a
        // 1080x1920 box gives min(0.5625, 1.778) = 0.5625. The surface becomes 1080x608, and
        // CENTER_IN_PARENT leaves black bands above and below.
        float scale = Math.min(width / (float) videoWidth, height / (float) videoHeight);
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = Math.round(videoWidth * scale);
        params.height = Math.round(videoHeight * scale);
        surfaceView.setLayoutParams(params);
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapper contexts until one is an Activity; a base context that is not a wrapper
        // ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
