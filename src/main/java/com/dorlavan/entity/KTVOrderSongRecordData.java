/*
 * Holds one song order of a room as read from the server: the song id, solo or chorus type, a
 * state, the order time, the song's details and a user.
 */
package com.dorlavan.entity;

/**
 * One entry of a room's song order history.
 */
public class KTVOrderSongRecordData {

    private String song_id;
    /**
     * 0 独唱 1 合唱
     */
    private int type;
    private int state;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String create_time;
    private KTVSongData song_info;
    private AnchorEntity user_info;

    public String getSong_id() {
        return song_id;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getCreate_time() {
        return create_time;
    }

    public KTVSongData getSong_info() {
        return song_info;
    }

    /**
     * The only setter, so the song's details can be filled in or replaced after the record is
     * read.
     */
    public void setSong_info(KTVSongData song_info) {
        this.song_info = song_info;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }
}
