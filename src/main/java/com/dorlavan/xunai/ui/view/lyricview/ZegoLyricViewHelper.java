/*
 * Converts a ZGKTVLyric into LyricInfo lines for the lyric view and does the timing maths for
 * scrolling and per-word highlighting. KRC input is copied model by model with its offset taken
 * from each line's start time. LRC text is split into lines, and each one is parsed for header
 * tags or a leading [mm:ss.xx] timestamp. getScrollDuration and calculateCurrentKrcProgress work
 * on the LineInfo start, duration and word offsets this produces.
 */
package com.dorlavan.xunai.ui.view.lyricview;

import android.util.Log;

import com.dorlavan.xunai.ui.view.lyricview.model.LineInfo;
import com.dorlavan.xunai.ui.view.lyricview.model.LyricInfo;
import com.dorlavan.xunai.ui.view.lyricview.model.WordInfo;
import com.dorlavan.xunai.ui.view.lyricview.model.ZGKTVLyric;

import java.util.ArrayList;
import java.util.List;

public class ZegoLyricViewHelper {
    private static final String TAG = "ZegoLyricViewHelper";

    public static LyricInfo parseKrcLyric(ZGKTVLyric zgktvLyric) {
        LyricInfo lyricInfo = new LyricInfo();
        lyricInfo.song_lines = new ArrayList<>();
        lyricInfo.song_offset = zgktvLyric.getKrcFormatOffset();
        List<ZGKTVLyric.LyricSingleLineModel> lineModels = zgktvLyric.getLines();
        for (int i = 0; i < lineModels.size(); i++) {
            ZGKTVLyric.LyricSingleLineModel model = lineModels.get(i);
            LineInfo line = new LineInfo();
            line.start = model.getBeginTime();
            // Shifts lines by the format offset, e.g. begin 12000 with offset 500 starts at 11500.
            // Word offsets are copied unchanged, staying relative to the line start.
            line.start -= zgktvLyric.getKrcFormatOffset();
            line.duration = model.getDuration();
            line.content = model.getContent();
            line.words = new ArrayList<>();
            List<ZGKTVLyric.LyricWordsModel> wordsModels = model.getWords();
            for (int j = 0; j < wordsModels.size(); j++) {
                ZGKTVLyric.LyricWordsModel wordsModel = wordsModels.get(j);
                WordInfo wordInfo = new WordInfo();
                wordInfo.offset = wordsModel.getOffset();
                wordInfo.duration = wordsModel.getDuration();
                wordInfo.word = wordsModel.getWord();
                line.words.add(wordInfo);
            }
            lyricInfo.song_lines.add(line);
        }
        return lyricInfo;
    }

    public static LyricInfo parseLrcLyric(ZGKTVLyric zgktvLyric) {
        LyricInfo lyricInfo = new LyricInfo();
        lyricInfo.song_lines = new ArrayList<>();
        // Splits only on CRLF, so text that uses bare LF line breaks arrives as a single line.
        for (String line : zgktvLyric.getLrcFormat().split("\r\n")) {
            analyzeLyric(lyricInfo, line);
        }
        return lyricInfo;
    }

    private static void analyzeLyric(LyricInfo lyricInfo, String line) {
        if (line == null) {
            Log.e(TAG, "analyzeLyric line = null ");
            return;
        }
        // Header tags are read up to the last ']'. An offset value that is not a number makes
        // parseLong throw.
        int index = line.lastIndexOf("]");
        if (line.startsWith("[offset:")) {
            lyricInfo.song_offset = Long.parseLong(line.substring(8, index).trim());
        } else if (line.startsWith("[ti:")) {
            lyricInfo.song_title = line.substring(4, index).trim();
        } else if (line.startsWith("[ar:")) {
            lyricInfo.song_artist = line.substring(4, index).trim();
        } else if (line.startsWith("[al:")) {
            lyricInfo.song_album = line.substring(4, index).trim();
        } else if (line.startsWith("[by:")) {
        } else {
            // A timestamp line needs its last ']' at index 9 or later and some text after it.
            // Lines that fail either test are dropped.
            if (index < 9 || line.trim().length() <= index + 1) {
                return;
            }
            //[00:02.33]
            LineInfo lineInfo = new LineInfo();
            lineInfo.content = line.substring(index + 1);
            // The time is read from the first '[' at fixed positions, so with several stamps such
            // as [00:01.00][00:02.00] only the first is used. Lines made here get no duration or
            // words.
            lineInfo.start = measureStartTimeMillis(line.substring(line.indexOf("["), index));
            lyricInfo.song_lines.add(lineInfo);
        }
    }


    /**
     * Expects mm:ss.xx right after the '['. Example: [01:02.33] gives 60000 + 2000 + 330 = 62330
     * ms.
     */
    private static long measureStartTimeMillis(String line) {
        // the two digits after the dot are hundredths of a second
        return (Long.parseLong(line.substring(1, 3)) * 60 * 1000) + (Long.parseLong(line.substring(4, 6)) * 1000) + Long.parseLong(line.substring(7, 9)) * 10;
    }


    /**
     * The gap between the end of the current line and the start of the target line. Example: start
     * 1000 with duration 2000, and a target at 3500, give 500. Overlaps, bad indexes and any other
     * exception give 0.
     */
    public static long getScrollDuration(LyricInfo lyricInfo, int curLineIndex, int targetLineIndex) {
        long scrollDuration = 0;
        try {
            LineInfo line = lyricInfo.song_lines.get(curLineIndex);
            long diff = lyricInfo.song_lines.get(targetLineIndex).start - (line.start + line.duration);
            if (diff > 0) {
                scrollDuration = diff;
            }
        } catch (Exception e) {
        }
        return scrollDuration;
    }

    /**
     * Returns the sung share of a line from 0 to 1, with equal weight for each word. Inside word i
     * it is i/n plus that word's elapsed fraction divided by n. Example: 4 words, halfway through
     * the second gives 0.25 + 0.125 = 0.375.
     */
    public static float calculateCurrentKrcProgress(long curtime, LineInfo lineInfo) {
        long targetStartTime;
        List<WordInfo> words = lineInfo.words;
        long now = curtime - lineInfo.start;
        if (words.size() > 0) {
            WordInfo lastWord = words.get(words.size() - 1);
            targetStartTime = lastWord.offset + lastWord.duration;
        } else {
            targetStartTime = 0;
        }
        // At or past the end of the last word the line counts as complete. With no words the end
        // is 0, so the result is 0 before the line starts and 1 after.
        if (now < targetStartTime) {
            float progress = 0.0f;
            for (int i = 0; i < words.size(); i++) {
                WordInfo wordInfo = words.get(i);
                if (now < wordInfo.offset || now > wordInfo.offset + wordInfo.duration) {
                    if (i < words.size() - 1) {
                        WordInfo nexWord = words.get(i + 1);
                        // In the gap after word i the progress holds at (i+1)/n. Before the first
                        // word it stays 0.
                        if (now > wordInfo.offset + wordInfo.duration && now < nexWord.offset) {
                            progress = ((float) (i + 1)) / ((float) words.size());
                        }
                    }
                } else {
                    progress = (((float) i) / ((float) words.size())) + ((float) (now - wordInfo.offset)) / wordInfo.duration * (1.0f / ((float) words.size()));
                    break;
                }
            }
            return progress;
        }
        return 1.0f;
    }
}
