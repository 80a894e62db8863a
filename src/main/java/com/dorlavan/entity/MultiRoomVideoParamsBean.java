package com.dorlavan.entity;

import java.io.Serializable;

/**
 * Video encoding parameters of a multi-user room. A trtc_resolution of 0 means the server set
 * none.
 */
public class MultiRoomVideoParamsBean implements Serializable {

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
