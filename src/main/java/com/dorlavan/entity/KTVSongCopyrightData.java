/*
 * Holds three integer settings for a song (channel, recording and lyric), each returned exactly as
 * set.
 */
package com.dorlavan.entity;

/**
 * Description: ktv歌曲版权信息
 */
public class KTVSongCopyrightData {
    /**
     * These are ints, not booleans. The code assigns no meaning to any value, and each defaults to
     * 0 when unset.
     */
    private int channel;
    private int recording;
    private int song_lyric;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getRecording() {
        return recording;
    }

    public void setRecording(int recording) {
        this.recording = recording;
    }

    public int getSong_lyric() {
        return song_lyric;
    }

    public void setSong_lyric(int song_lyric) {
        this.song_lyric = song_lyric;
    }
}
