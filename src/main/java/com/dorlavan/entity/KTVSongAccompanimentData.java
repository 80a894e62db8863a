package com.dorlavan.entity;

import java.util.List;

/**
 * A song's accompaniment as the music service answers it: the song, its lyric token and the
 * resources that can be downloaded.
 */
public class KTVSongAccompanimentData {

    private String song_id;
    private String song_name;
    private String singer_name;
    /**
     * 毫秒
     */
    private long duration;
    private String krc_token;
    private List<KTVSongAccompanimentResourceData> resources;

    public String getSong_id() {
        return song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public long getDuration() {
        return duration;
    }

    public String getKrc_token() {
        return krc_token;
    }

    public List<KTVSongAccompanimentResourceData> getResources() {
        return resources;
    }
}
