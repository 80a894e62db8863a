// Stand-in for the media SDK of package com.zego.zegoavkit2, which can't be had here (a native
// engine). Written from the calls in this app; it plays and sends nothing.
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

/**
 * Sends small data frames along with the published stream and receives them from played streams.
 * The stand-in publishes and plays no stream, so nothing is sent and nothing arrives; the flags
 * are kept.
 */
public class ZegoMediaSideInfo {
    private IZegoMediaSideCallback callback;
    private boolean enabled;
    private boolean onlyAudio;
    private int channelIndex;

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        this.callback = callback;
    }

    /**
     * Whether side info is sent, whether the stream is audio only, and on which publish channel.
     */
    public void setMediaSideFlags(boolean enabled, boolean onlyAudio, int channelIndex) {
        this.enabled = enabled;
        this.onlyAudio = onlyAudio;
        this.channelIndex = channelIndex;
    }

    /**
     * Sends dataLen bytes of data with the stream (packet says whether the data is a whole
     * packet). Without a published stream here it goes nowhere.
     */
    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet, int channelIndex) {
    }
}
