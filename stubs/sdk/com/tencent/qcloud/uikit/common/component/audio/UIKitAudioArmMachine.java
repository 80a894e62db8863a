// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.qcloud.uikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Records voice messages (a WAV file under the app's cache; the microphone, a device, stands in as
 * silence for the held time) and plays recordings back, one at a time. Callbacks run on the main
 * thread.
 */
public class UIKitAudioArmMachine {
    private static final UIKitAudioArmMachine INSTANCE = new UIKitAudioArmMachine();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int recordMaxTime = 60;
    private boolean recording;
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };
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
     * Starts recording to a new file. A recording already running is stopped first. The
     * microphone is a device that can't be had here: the recording is silence for as long as it
     * is held.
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
        recordAudioPath = new File(dir, System.currentTimeMillis() + ".wav").getAbsolutePath();
        recording = true;
        recordStartTime = SystemClock.elapsedRealtime();
        mainHandler.postDelayed(maxTimeReached, recordMaxTime * 1000L);
    }

    /**
     * Stops the recording, if any, writes it and reports its length.
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        mainHandler.removeCallbacks(maxTimeReached);
        long duration = Math.min(SystemClock.elapsedRealtime() - recordStartTime, recordMaxTime * 1000L);
        try {
            writeSilence(new File(recordAudioPath), duration);
        } catch (IOException e) {
            duration = 0;
        }
        finishRecord(duration);
    }

    /** 8 kHz 16-bit mono PCM silence of the given length, in a WAV file. */
    private static void writeSilence(File file, long durationMs) throws IOException {
        int dataSize = (int) (durationMs * 16);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataSize]);
        }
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
