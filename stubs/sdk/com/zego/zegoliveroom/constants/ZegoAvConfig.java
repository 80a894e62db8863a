// Stand-in for the live-room SDK of package com.zego.zegoliveroom, which can't be had here (a native
// engine and the vendor's servers). Written from the calls in this app; it sends and plays nothing.
package com.zego.zegoliveroom.constants;

/**
 * Video capture and encode settings. A level gives the starting values, which the setters change.
 */
public class ZegoAvConfig {

    /**
     * Preset quality level: capture and encode size, frame rate and bitrate (bps).
     */
    public enum Level {
        High(540, 960, 15, 1200 * 1000);

        final int width;
        final int height;
        final int fps;
        final int bitrate;

        Level(int width, int height, int fps, int bitrate) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
        }
    }

    private int captureWidth;
    private int captureHeight;
    private int encodeWidth;
    private int encodeHeight;
    private int fps;
    private int bitrate;

    public ZegoAvConfig(Level level) {
        captureWidth = level.width;
        captureHeight = level.height;
        encodeWidth = level.width;
        encodeHeight = level.height;
        fps = level.fps;
        bitrate = level.bitrate;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoFPS(int fps) {
        this.fps = fps;
    }

    /**
     * Bits per second.
     */
    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
