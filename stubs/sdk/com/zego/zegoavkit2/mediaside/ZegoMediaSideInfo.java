// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it carries side info between the engines of this
// process (com.zego.zegoliveroom.ZegoLiveRoom's stand-in) and no media.
package com.zego.zegoavkit2.mediaside;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sends small data frames along with the published stream and receives them from played streams.
 * It works with the engine that last logged in to a room (taken when made and when the flags are
 * set). A frame sent while enabled reaches, on the main thread, the callbacks of the engines that
 * play the stream that engine publishes. Unless the data comes packed (packet), the frame is
 * packed as the receivers read it: a 4-byte big-endian type 1001 before the data on an audio-only
 * stream, otherwise the 5 bytes of an H.264 SEI unit (start code 00 00 00 01, unit type 6).
 */
public class ZegoMediaSideInfo {
    /** The side info of each engine, for the receiving side. */
    private static final Map<ZegoMediaSideInfo, Boolean> ALL = Collections.synchronizedMap(new WeakHashMap<ZegoMediaSideInfo, Boolean>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ZegoLiveRoom engine = ZegoLiveRoom.current();
    private IZegoMediaSideCallback callback;
    private boolean enabled;
    private boolean onlyAudio;
    private int channelIndex;

    public ZegoMediaSideInfo() {
        ALL.put(this, Boolean.TRUE);
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        this.callback = callback;
    }

    /**
     * Whether side info is sent, whether the stream is audio only, and on which publish channel.
     */
    public void setMediaSideFlags(boolean enabled, boolean onlyAudio, int channelIndex) {
        this.engine = ZegoLiveRoom.current();
        this.enabled = enabled;
        this.onlyAudio = onlyAudio;
        this.channelIndex = channelIndex;
    }

    /**
     * Sends dataLen bytes of data, from its position, with the stream (packet says whether the
     * data is a whole packet already).
     */
    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet, int channelIndex) {
        final String stream = engine == null ? null : engine.publishingStreamID();
        if (!enabled || stream == null || data == null) {
            return;
        }
        byte[] header = packet ? new byte[0] : onlyAudio ? new byte[]{0, 0, 0x03, (byte) 0xE9} : new byte[]{0, 0, 0, 1, 6};
        final byte[] frame = new byte[header.length + dataLen];
        System.arraycopy(header, 0, frame, 0, header.length);
        for (int i = 0; i < dataLen; i++) {
            frame[header.length + i] = data.get(data.position() + i);
        }
        List<ZegoMediaSideInfo> all;
        synchronized (ALL) {
            all = new ArrayList<>(ALL.keySet());
        }
        for (ZegoLiveRoom player : ZegoLiveRoom.playersOf(stream)) {
            for (final ZegoMediaSideInfo receiver : all) {
                if (receiver.engine == player) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (receiver.callback != null) {
                                ByteBuffer received = ByteBuffer.allocateDirect(frame.length);
                                received.put(frame).flip();
                                receiver.callback.onRecvMediaSideInfo(stream, received, frame.length);
                            }
                        }
                    });
                }
            }
        }
    }
}
