package com.dorlavan.entity;

/**
 * A song ordered in a KTV room: the order id (oid), who ordered it, the song, how it is sung
 * (type 0 solo, 1 chorus) and what is needed to fetch its accompaniment (record_id, token).
 */
public class KTVOrderSongData {

    private int oid;
    private int uid;
    private int type;
    private String song_id;
    /**
     * 点歌记录 id，开始点歌时使用
     */
    private int record_id;
    /**
     * 分享歌曲的令牌，空时需先开始点歌
     */
    private String token;
    private KTVSongData song_info;
    private AnchorEntity user_info;

    public int getOid() {
        return oid;
    }

    public int getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getSong_id() {
        return song_id;
    }

    public int getRecord_id() {
        return record_id;
    }

    public String getToken() {
        return token;
    }

    public KTVSongData getSong_info() {
        return song_info;
    }

    public void setSong_info(KTVSongData song_info) {
        this.song_info = song_info;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }
}
