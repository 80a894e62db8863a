/*
 * A Gson-mapped lyric payload: lrc_format text, krc_format_offset and a list of lines, each line
 * holding its begin time, duration, content and timed words. Each field takes its value from the
 * JSON key named in its SerializedName annotation. hasKrcFormat is a separate flag that callers
 * read and write through its accessors.
 */
package com.dorlavan.xunai.ui.view.lyricview.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZGKTVLyric {

    @SerializedName("lrc_format")
    private String lrcFormat;
    private boolean hasKrcFormat = false; //是否解析到krc 格式的歌词
    public String getLrcFormat() {
        return lrcFormat;
    }

    public void setLrcFormat(String lrcFormat) {
        this.lrcFormat = lrcFormat;
    }

    public boolean isHasKrcFormat() {
        return hasKrcFormat;
    }

    public void setHasKrcFormat(boolean hasKrcFormat) {
        this.hasKrcFormat = hasKrcFormat;
    }

    @SerializedName("krc_format_offset")
    private long krcFormatOffset;

    public long getKrcFormatOffset() {
        return krcFormatOffset;
    }

    public void setKrcFormatOffset(long krcFormatOffset) {
        this.krcFormatOffset = krcFormatOffset;
    }

    /**
     * Returns the deserialized list; it stays null if the JSON had no "lines" key, because Gson
     * leaves a missing field at its default, so callers should check it before iterating.
     */
    public List<LyricSingleLineModel> getLines() {
        return lines;
    }

    @SerializedName("lines")
    private List<LyricSingleLineModel> lines;

    /**
     * Has no setters, so begin_time, duration, content and words are filled only from the JSON; an
     * absent key leaves 0 or null.
     */
    public static class LyricSingleLineModel {
        @SerializedName("begin_time")
        private long beginTime;

        public long getBeginTime() {
            return beginTime;
        }

        public long getDuration() {
            return duration;
        }

        public String getContent() {
            return content;
        }

        public List<LyricWordsModel> getWords() {
            return words;
        }

        @SerializedName("duration")
        private long duration;
        @SerializedName("content")
        private String content;
        @SerializedName("words")
        private List<LyricWordsModel> words;
    }

    /**
     * Read-only word entry; like the line model, it is populated only by deserialization, with
     * absent keys left at 0 or null.
     */
    public static class LyricWordsModel {
        @SerializedName("offset")
        private long offset;
        @SerializedName("duration")
        private long duration;

        public long getOffset() {
            return offset;
        }

        public long getDuration() {
            return duration;
        }

        public String getWord() {
            return word;
        }

        @SerializedName("word")
        private String word;
    }
}
