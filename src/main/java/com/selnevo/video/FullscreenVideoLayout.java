/*
 * Overlays a playback control bar and a thin bottom progress bar on the video view, and keeps them
 * in step with the player state. While playing, a self-reposting runnable refreshes the seek bar,
 * progress bar and elapsed time every 200 ms, and a second runnable hides the controls 3 seconds
 * after they are shown; start, pause, stop, reset and completion start or cancel these. Touches
 * toggle between the full controls and the thin progress bar. Play clicks are gated on network
 * type: Wi-Fi starts at once, while mobile data may first show a warning dialog whose choice is
 * kept in a preference.
 */
package com.selnevo.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class FullscreenVideoLayout extends FullscreenVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {

    private static final String TAG = "FullscreenVideoLayout";

    protected View videoControlsView;

    protected View.OnTouchListener touchListener;

    protected ImageButton imgplay;
    protected ImageButton backPlay;
    protected ImageView imgfullscreen;
    protected SeekBar seekBar;
    protected HorizontalProgressBarWithNumber progressBarWithNumber;
    protected TextView textTotal, textElapsed;
    /**
     * Both handlers are static and therefore shared by every instance. Each instance posts and
     * removes only its own runnables, so stopping one view's timers leaves the others' timers
     * running.
     */
    protected static final Handler TIME_THREAD = new Handler();
    protected static final Handler dissController = new Handler();
    /**
     * Reposts itself every 200 ms until stopCounter removes it, so startCounter must run only once
     * per playback session; two posts would run two refresh loops.
     */
    protected Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCounter();
            TIME_THREAD.postDelayed(this, 200);
        }
    };

    protected Runnable dissmissRunnable = new Runnable() {
        @Override
        public void run() {
            // The state is rechecked when the timer fires, so a pause in the meantime keeps the
            // controls visible.
            if (getCurrentState() == State.STARTED) {
                hideControls();
            }
        }
    };

    protected RelativeLayout topController;

    protected void startDissmissTimer(long time) {
        dissController.postDelayed(dissmissRunnable, time);
    }

    protected void stopDissmissTimer() {
        dissController.removeCallbacks(dissmissRunnable);
    }

    protected RelativeLayout playInfo;
    protected TextView playCount;
    protected TextView playDuration;

    protected RelativeLayout playController;

    protected LinearLayout completeLayout;
    protected TextView replayVideo;
    protected TextView shareVideo;


    public FullscreenVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenVideoLayout(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        Log.d(TAG, "init");
        super.init();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so it can be added with bottom-aligned params. The progress
        // bar is added after it and therefore draws on top, but it stays GONE until hideControls
        // shows it.
        videoControlsView = inflater.inflate(R.layout.view_videocontrols, this, false);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(videoControlsView, params);
        progressBarWithNumber = (HorizontalProgressBarWithNumber) inflater.inflate(R.layout.video_progress, this, false);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(progressBarWithNumber, progressParams);
        progressBarWithNumber.setVisibility(GONE);
        seekBar = videoControlsView.findViewById(R.id.vcv_seekbar);
        imgfullscreen = videoControlsView.findViewById(R.id.vcv_img_fullscreen);
        imgplay = videoControlsView.findViewById(R.id.vcv_img_play);
        textTotal = videoControlsView.findViewById(R.id.vcv_txt_total);
        textElapsed = videoControlsView.findViewById(R.id.vcv_txt_elapsed);
        topController = videoControlsView.findViewById(R.id.top_controller);
        backPlay = videoControlsView.findViewById(R.id.back);


        // Registers through super because this class overrides setOnTouchListener to store an
        // external listener; calling the override would only store this view and never register
        // it.
        super.setOnTouchListener(this);
        imgplay.setOnClickListener(this);
        imgfullscreen.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        backPlay.setOnClickListener(this);

        playInfo = videoControlsView.findViewById(R.id.play_info);
        playCount = videoControlsView.findViewById(R.id.play_count);
        playDuration = videoControlsView.findViewById(R.id.play_duration);


        playController = videoControlsView.findViewById(R.id.playController);

        completeLayout = videoControlsView.findViewById(R.id.complete_layout);
        replayVideo = videoControlsView.findViewById(R.id.replayVideo);
        shareVideo = videoControlsView.findViewById(R.id.shareVideo);
        replayVideo.setOnClickListener(this);
        shareVideo.setOnClickListener(this);

        playController.setOnClickListener(this);

        showControls();

    }

    protected void startCounter() {
        Log.d(TAG, "startCounter");
        TIME_THREAD.postDelayed(updateTimeRunnable, 200);
    }

    protected void stopCounter() {
        Log.d(TAG, "stopCounter");
        TIME_THREAD.removeCallbacks(updateTimeRunnable);
    }

    protected void updateCounter() {
        int ms = getCurrentPosition();
        // Positions of 0, or at or past the duration, leave the display unchanged. Example:
        // 3725400 ms rounds to 3725 s, which shows as 1:02:05; the hour value wraps at 24.
        if (ms > 0 && ms < getDuration()) {
            seekBar.setProgress(ms);
            progressBarWithNumber.setProgress(ms);
            int seconds = Math.round((float) ms / 1000);
            long sec = seconds % 60;
            long min = (seconds / 60) % 60;
            long hour = (seconds / 3600) % 24;
            if (hour > 0) {
                textElapsed.setText(String.format(Locale.US, "%d:%02d:%02d", hour, min, sec));
            } else {
                textElapsed.setText(String.format(Locale.US, "%02d:%02d", min, sec));
            }

        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Does not register l with the view. It is kept only so onTouch can forward events to it
        // after handling the show and hide logic.
        touchListener = l;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        super.onCompletion(mp);
        stopCounter();
        // A final refresh after the counter stops. It changes the display only if the reported
        // position is still strictly below the duration.
        updateCounter();
        showControls();

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean value = super.onError(mp, what, extra);
        stopCounter();
        showControls();
        return value;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The counter is stopped here only in the END state; in any other state the 200 ms loop
        // keeps being posted after detaching.
        if (getCurrentState() == State.END) {
            Log.d(TAG, "onDetachedFromWindow END");
            stopCounter();
        }
    }

    @Override
    protected void tryToPrepare() {
        Log.d(TAG, "tryToPrepare");
        super.tryToPrepare();
        // The seek bar and progress bar maxima are set to the duration in milliseconds, so their
        // progress values are playback positions. The total time truncates rather than rounds:
        // 125999 ms gives 125 s and shows as 02:05.
        if (getCurrentState() == State.PREPARED || getCurrentState() == State.STARTED) {
            int duration = getDuration();
            if (duration > 0) {
                seekBar.setMax(duration);
                seekBar.setProgress(0);
                progressBarWithNumber.setMax(duration);
                progressBarWithNumber.setProgress(0);
                int seconds = duration / 1000;
                long sec = seconds % 60;
                long min = (seconds / 60) % 60;
                long hour = (seconds / 3600) % 24;
                if (hour > 0) {
                    textElapsed.setText("00:00:00");
                    textTotal.setText(String.format(Locale.US, "%d:%02d:%02d", hour, min, sec));
                } else {
                    textElapsed.setText("00:00");
                    textTotal.setText(String.format(Locale.US, "%02d:%02d", min, sec));
                }
            }
            videoControlsView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        Log.d(TAG, "start");
        // The isPlaying guard keeps repeated start calls from posting a second counter loop or a
        // second hide timer.
        if (!isPlaying()) {
            super.start();
            startCounter();
            showControls();
            startDissmissTimer(3000);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        Log.d(TAG, "pause");
        if (isPlaying()) {
            // The counter stops before the player pauses, so no refresh runs against the pausing
            // player. The hide timer is also cancelled, so the controls stay up while paused.
            stopCounter();
            super.pause();
            showControls();
            stopDissmissTimer();
        }
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset");
        super.reset();
        stopCounter();
        showControls();
        stopDissmissTimer();
    }

    @Override
    public void stop() throws IllegalStateException {
        Log.d(TAG, "stop");
        super.stop();
        stopCounter();
        showControls();
        stopDissmissTimer();
    }

    @Override
    public void release() {
        super.release();
        showControls();
    }

    protected void updateControls() {
        Drawable play;
        if (getCurrentState() == State.STARTED) {
            play = context.getResources().getDrawable(R.drawable.fvl_selector_pause);
        } else {
            play = context.getResources().getDrawable(R.drawable.fvl_selector_play);
        }
        imgplay.setBackgroundDrawable(play);


        // The play button is hidden once playback completes, because the completion layout then
        // offers replay.
        if (getCurrentState() == State.PLAYBACKCOMPLETED) {
            imgplay.setVisibility(View.GONE);
        } else {
            imgplay.setVisibility(View.VISIBLE);
        }

    }

    public void hideControls() {
        Log.d(TAG, "hideControls");
        if (videoControlsView != null) {
            videoControlsView.setVisibility(INVISIBLE);
            // Hiding swaps the full control bar for the thin progress bar, which the counter keeps
            // updating.
            progressBarWithNumber.setVisibility(VISIBLE);
        }
    }

    public void showControls() {
        Log.d(TAG, "showControls");
        if (videoControlsView != null) {
            if (getCurrentState() == State.PREPARING) {
                // While PREPARING the bar is GONE rather than visible. Every sub-area is refreshed
                // from the current state, and the thin progress bar is removed so only one
                // progress display shows.
                videoControlsView.setVisibility(GONE);
            } else {
                videoControlsView.setVisibility(VISIBLE);
            }
            updateTopController();
            updatePlayController();
            updatePlayInfo();
            updateCompleteLayout();
            updateControls();
            progressBarWithNumber.setVisibility(GONE);
        }
    }

    public void updateTopController() {
        if (isFullscreen()) {
            topController.setVisibility(View.VISIBLE);
        } else {
            topController.setVisibility(View.GONE);
        }
    }

    public void updatePlayController() {
        if (getCurrentState() == State.STARTED || getCurrentState() == State.PAUSED) {
            playController.setVisibility(View.VISIBLE);
        } else {
            playController.setVisibility(View.GONE);
        }
    }

    public void updatePlayInfo() {
        // The play count and duration show only before playback, in any state other than STARTED,
        // PAUSED and PLAYBACKCOMPLETED.
        if (getCurrentState() != State.STARTED && getCurrentState() != State.PAUSED && getCurrentState() != State.PLAYBACKCOMPLETED) {
            playInfo.setVisibility(View.VISIBLE);
        } else {
            playInfo.setVisibility(View.GONE);
        }
    }

    public void updateCompleteLayout() {
        if (getCurrentState() == State.PLAYBACKCOMPLETED) {
            completeLayout.setVisibility(View.VISIBLE);
        } else {
            completeLayout.setVisibility(View.GONE);
        }
    }

    public void setPlayInfo(int count, String duration) {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(String.format(Locale.US, "%d %s", count, "次播放"));
        SpannableString textSpan = new SpannableString(textBuilder.toString());
        int[] myNum = new int[]{count};
        // Highlight the play count digits
        ForegroundColorSpan fcs = new ForegroundColorSpan(this.getResources().getColor(R.color.origer));
        // The colour span covers exactly the decimal digits of count. For 1234 the text is "1234
        // 次播放" and the span runs over indices 0 to 4; a negative count also includes its minus
        // sign.
        textSpan.setSpan(fcs, 0, String.valueOf(myNum[0]).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        playCount.setText(textSpan);
        playDuration.setText(duration);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles. Visible controls hide only while STARTED. Hidden controls
        // reappear in every state except PREPARING and PREPARED, and the hide timer is removed
        // before being posted again so that just one hide is pending.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoControlsView != null) {
                if (videoControlsView.getVisibility() == VISIBLE) {
                    if (getCurrentState() == State.STARTED) {
                        hideControls();
                    }
                } else {
                    if (getCurrentState() != State.PREPARING && getCurrentState() != State.PREPARED) {
                        showControls();
                        stopDissmissTimer();
                        startDissmissTimer(3000);
                    }
                }
            }
        }
        if (touchListener != null) {
            return touchListener.onTouch(this, event);
        } else {
            // With no external listener the touch is consumed so the view keeps receiving the rest
            // of the gesture.
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vcv_img_play) {
            if (isPlaying()) {
                pause();
            } else {
                // Wi-Fi starts playback directly, mobile data goes through the traffic warning,
                // and with neither connection a toast is shown instead.
                if (NetWorkUtils.isWifiConnected(getContext())) {
                    start();
                } else if (NetWorkUtils.isMobileConnected(getContext())) {
                    showMobileTipsDialog(getContext());
                } else {
                    ToastUtils.showLongToast(getContext(), "网络不可用");
                }
            }
        } else if (v.getId() == R.id.vcv_img_fullscreen) {
            if (isPlaying()) {
                // While playing, the video is paused before the fullscreen switch. start is posted
                // to this thread's message queue, so it runs after the switch has been processed.
                pause();
                setFullscreen(!isFullscreen());
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });

            } else {
                setFullscreen(!isFullscreen());
            }
            updateFullScreenButton();
            updateTopController();
        } else if (v.getId() == R.id.back) {
            // The back button reuses the fullscreen click path, so it toggles fullscreen. The top
            // controller that holds it is visible only in fullscreen.
            imgfullscreen.performClick();
        } else if (v.getId() == R.id.replayVideo) {
            start();
        } else if (v.getId() == R.id.shareVideo) {
            if (shareVideoListener != null) {
                shareVideoListener.onShareVideo();
            }
        }
    }

    private void updateFullScreenButton() {
        if (isFullscreen()) {
            imgfullscreen.setImageResource(R.drawable.exit_full_screen);
        } else {
            imgfullscreen.setImageResource(R.drawable.enter_full_screen);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(TAG, "onProgressChanged " + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the counter keeps the 200 ms refresh from overwriting the thumb position while
        // it is being dragged.
        stopCounter();
        stopDissmissTimer();
        Log.d(TAG, "onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in milliseconds because the seek bar maximum is the duration, so it goes
        // straight to seekTo. The counter and hide timer resume only if playback is running.
        seekTo(seekBar.getProgress());
        if (isPlaying()) {
            startCounter();
            startDissmissTimer(3000);
        }
        Log.d(TAG, "onStopTrackingTouch");
    }

    IShareVideoListener shareVideoListener;

    public interface IShareVideoListener {
        void onShareVideo();
    }

    public void setIShareVideoListener(IShareVideoListener listener) {
        this.shareVideoListener = listener;
    }

    private void showMobileTipsDialog(Context context) {
        // Mobile data is checked again here; if it is no longer the connection, nothing happens
        // and playback does not start.
        if (NetWorkUtils.isMobileConnected(context)) {
            if (shouldShowTrafficDialog()) {
                new AlertDialog.Builder(context)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back and search key events are consumed so those keys cannot
                                // close the dialog. Either button or a cancel still leads to
                                // start.
                                return keyCode == KeyEvent.KEYCODE_SEARCH ||
                                        keyCode == KeyEvent.KEYCODE_BACK;
                            }
                        })
                        .setTitle("提醒")
                        .setMessage("您现在是3G/4G网络，会比较消耗您的手机流量！")
                        .setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores false so that later mobile-data plays skip the dialog and
                                // start directly.
                                setShowTrafficDialog(false);
                                dialog.dismiss();
                                start();
                            }
                        })
                        .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                start();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                start();
                            }
                        })
                        .setCancelable(true)
                        .show();
            } else {
                start();
            }
        }
    }

    public boolean shouldShowTrafficDialog() {
        // Reads the "show_traffic" flag and defaults to true, so the warning appears until the
        // user chooses not to be reminded again.
        return SettingUtils.getSharedPreferences(getContext(), "show_traffic", true);
    }

    public void setShowTrafficDialog(boolean value) {
        SettingUtils.setEditor(getContext(), "show_traffic", value);
    }
}
