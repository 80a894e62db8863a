/*
 * One lyric word with its text, offset and duration.
 */
package com.dorlavan.xunai.ui.view.lyricview.model;

public class WordInfo {
    public String word;
    public long offset;
    public long duration;
}
