package com.dorlavan.entity;

/**
 * Local playing state of the room's current ordered song, rebound to each new song by reset().
 * state goes 0 (nothing yet), 1 (resource id and lyric token known), 2 (downloading), 3 (ready),
 * 4 (playing), 5 (ended), 6 (stopped on the server). Sent as JSON to the lyric view, which reads the song
 * info and the track from it.
 */
public class KTVOrderSongOperation {

    private int oid;
    private int uid;
    /**
     * 0 独唱 1 合唱
     */
    private int type;
    private String song_id;
    private String song_name;
    private String singer_name;
    private String album_img_medium;
    /**
     * 毫秒
     */
    private long duration;
    private String resource_id;
    private String krcToken;
    private int state;
    /**
     * 1 原唱 0 伴奏
     */
    private int trackIndex;
    /**
     * 是否在麦上
     */
    private boolean mic;
    private boolean playing;
    private boolean showLyric;
    /**
     * 开始播放时的网络时间
     */
    private long networkTimestamp;
    /**
     * 最近一次发送 SideInfo 时的网络时间
     */
    private long lastSendNetworkTimestamp;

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

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getAlbum_img_medium() {
        return album_img_medium;
    }

    public void setAlbum_img_medium(String album_img_medium) {
        this.album_img_medium = album_img_medium;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getKrcToken() {
        return krcToken;
    }

    public void setKrcToken(String krcToken) {
        this.krcToken = krcToken;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public boolean isMic() {
        return mic;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isShowLyric() {
        return showLyric;
    }

    public void setShowLyric(boolean showLyric) {
        this.showLyric = showLyric;
    }

    public void setNetworkTimestamp(long networkTimestamp) {
        this.networkTimestamp = networkTimestamp;
    }

    public long getLastSendNetworkTimestamp() {
        return lastSendNetworkTimestamp;
    }

    public void setLastSendNetworkTimestamp(long lastSendNetworkTimestamp) {
        this.lastSendNetworkTimestamp = lastSendNetworkTimestamp;
    }

    /**
     * Binds this operation to the given song (or to none) and starts it over: the song's ids are
     * taken and everything learned or done for the previous song is cleared.
     */
    public void reset(KTVOrderSongData song) {
        oid = song != null ? song.getOid() : 0;
        uid = song != null ? song.getUid() : 0;
        type = song != null ? song.getType() : 0;
        song_id = song != null ? song.getSong_id() : null;
        song_name = null;
        singer_name = null;
        album_img_medium = null;
        duration = 0;
        resource_id = null;
        krcToken = null;
        state = 0;
        trackIndex = 0;
        mic = false;
        playing = false;
        showLyric = false;
        networkTimestamp = 0;
        lastSendNetworkTimestamp = 0;
    }
}
