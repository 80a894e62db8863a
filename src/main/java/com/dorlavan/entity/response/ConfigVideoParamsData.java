package com.dorlavan.entity.response;

import java.io.Serializable;

/**
 * Video encoding parameters of the global config (low, normal, high) for the video call. A
 * trtc_resolution of 0 means the server set none.
 */
public class ConfigVideoParamsData implements Serializable {

    private int trtc_resolution;
    private int width;
    private int height;
    private int fps;
    private int bitrate;

    public int getTrtc_resolution() {
        return trtc_resolution;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }
}
