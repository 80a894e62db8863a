/*
 * Holds per-user call settings: a uid, two prices, a star value, a star type, and int enable flags
 * for video and voice. It is a Serializable bag of primitives, so every field reads 0 until set.
 */
package com.dorlavan.entity;

import java.io.Serializable;

public class StarInfo implements Serializable {

    private int uid;
    private int price;
    /**
     * price and audio_price are independent, unlike RoomInfo, which keeps a single price per room.
     */
    private int audio_price;
    private int star;
    private int star_type;
    /**
     * video_enable and voice_enable are ints rather than booleans, so callers must compare them
     * against a value instead of testing them directly.
     */
    private int video_enable;
    private int voice_enable;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAudio_price() {
        return audio_price;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStar_type() {
        return star_type;
    }

    public void setStar_type(int star_type) {
        this.star_type = star_type;
    }

    public int getVideo_enable() {
        return video_enable;
    }

    public void setVideo_enable(int video_enable) {
        this.video_enable = video_enable;
    }

    public int getVoice_enable() {
        return voice_enable;
    }

    public void setVoice_enable(int voice_enable) {
        this.voice_enable = voice_enable;
    }
}
