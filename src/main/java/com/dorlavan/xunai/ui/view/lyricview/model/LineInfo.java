/*
 * One lyric line: its text, start time, duration and per-word timing list.
 */
package com.dorlavan.xunai.ui.view.lyricview.model;

import java.util.List;

public class LineInfo {
    public String content;
    public long start;
    public long duration;
    public List<WordInfo> words;

    /**
     * Prints content, start and duration only; the words list is left out, so the output stays one
     * short line.
     */
    @Override
    public String toString() {
        return "LineInfo{" +
                "content='" + content + '\'' +
                ", start=" + start +
                ", duration=" + duration +
                '}';
    }
}
