package com.dorlavan.entity;

/**
 * A song of the music library.
 */
public class KTVSongData {

    private String song_id;
    private String song_name;
    private String singer_name;
    private String album_img_small;
    private String album_img_medium;
    /**
     * 毫秒
     */
    private long duration;
    private KTVSongCopyrightData copyright;

    public String getSong_id() {
        return song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getAlbum_img_small() {
        return album_img_small;
    }

    public String getAlbum_img_medium() {
        return album_img_medium;
    }

    /**
     * Length in milliseconds, so 240000 is a four-minute song.
     */
    public long getDuration() {
        return duration;
    }

    public KTVSongCopyrightData getCopyright() {
        return copyright;
    }
}
