/*
 * Callback taking a line count and the LineInfo of a finished lyric line.
 */
package com.dorlavan.xunai.ui.view.lyricview.listener;

import com.dorlavan.xunai.ui.view.lyricview.model.LineInfo;

public interface OnLyricLineFinishedListener {
    void onLyricLineFinished(int lineCount, LineInfo lineInfo);
}
