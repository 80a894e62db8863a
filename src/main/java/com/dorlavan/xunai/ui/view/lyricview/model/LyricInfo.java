/*
 * Holds a song's title, artist, album, offset and its list of lyric lines.
 */
package com.dorlavan.xunai.ui.view.lyricview.model;

import java.util.List;

public class LyricInfo {
    public String song_title;
    public String song_artist;
    public String song_album;
    public long song_offset;
    public List<LineInfo> song_lines;
}
