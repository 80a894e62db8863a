// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.qcloud.uikit.TUIKit;

import java.io.File;

/**
 * Records voice messages (AAC in an .m4a file under the app's cache) and plays recordings back,
 * one at a time. Callbacks run on the main thread.
 */
public class UIKitAudioArmMachine {
    private static final UIKitAudioArmMachine INSTANCE = new UIKitAudioArmMachine();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int recordMaxTime = 60;
    private MediaRecorder recorder;
    private AudioRecordCallback recordCallback;
    private long recordStartTime;
    private String recordAudioPath;
    private MediaPlayer player;
    private AudioPlayCallback playCallback;

    /**
     * Told when a recording ends.
     */
    public interface AudioRecordCallback {
        /**
         * duration is the recording's length in milliseconds, 0 when recording failed.
         */
        void recordComplete(long duration);
    }

    /**
     * Told when playback ends or fails.
     */
    public interface AudioPlayCallback {
        void playComplete();
    }

    private UIKitAudioArmMachine() {
    }

    public static UIKitAudioArmMachine getInstance() {
        return INSTANCE;
    }

    /**
     * Longest recording in seconds; a recording stops by itself then.
     */
    public void setRecordMaxTime(int seconds) {
        recordMaxTime = seconds;
    }

    /**
     * Starts recording to a new file. A recording already running is stopped first.
     */
    public void startRecord(AudioRecordCallback callback) {
        stopRecord();
        recordCallback = callback;
        if (TUIKit.getAppContext() == null) {
            finishRecord(0);
            return;
        }
        File dir = new File(TUIKit.getAppContext().getCacheDir(), "record");
        dir.mkdirs();
        recordAudioPath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordAudioPath);
            recorder.setMaxDuration(recordMaxTime * 1000);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecord();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
            recordStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            releaseRecorder();
            finishRecord(0);
        }
    }

    /**
     * Stops the recording, if any, and reports its length.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - recordStartTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            duration = 0;
        }
        releaseRecorder();
        finishRecord(duration);
    }

    /**
     * The file of the latest recording.
     */
    public String getRecordAudioPath() {
        return recordAudioPath;
    }

    /**
     * Plays a recording. Playback already running is stopped first.
     */
    public void playRecord(String path, AudioPlayCallback callback) {
        stopPlayRecord();
        playCallback = callback;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayRecord();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlayRecord();
        }
    }

    /**
     * Stops playback, if any, and tells its callback.
     */
    public void stopPlayRecord() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet.
            }
            player.release();
            player = null;
        }
        final AudioPlayCallback callback = playCallback;
        playCallback = null;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.playComplete();
                }
            });
        }
    }

    public boolean isPlayingRecord() {
        return player != null;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void finishRecord(final long duration) {
        final AudioRecordCallback callback = recordCallback;
        recordCallback = null;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.recordComplete(duration);
                }
            });
        }
    }
}
