package com.dorlavan.xunai.util.video.entity;

import java.io.Serializable;

/**
 * A video file on the device, as the media store lists it. It is passed between screens as a
 * Serializable intent extra.
 */
public class LocalVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String cover;
    private String mimeType;
    /**
     * Length in milliseconds.
     */
    private long duration;
    private int width;
    private int height;
    /**
     * Rotation in degrees (0, 90, 180 or 270) that the player applies to the frames.
     */
    private int rotation;

    public LocalVideo(String path, String mimeType, long duration, int width, int height, int rotation) {
        this.path = path;
        this.mimeType = mimeType;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the path of the picture shown for the video, once one was made
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
