package com.dorlavan.xunai.ui.view.lyricview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorlavan.xunai.ui.view.lyricview.model.LineInfo;
import com.dorlavan.xunai.ui.view.lyricview.model.LyricInfo;
import com.dorlavan.xunai.ui.view.lyricview.model.ZGKTVLyric;

import java.util.List;

/**
 * Scrolling karaoke lyrics. The line being sung sits in the middle in the highlight size; with
 * word timing (KRC) it fills with the highlight colour word by word, without it (LRC) the whole
 * line is highlighted. In the last moments before the next line starts, the lines scroll up by
 * one row. Without lyrics the view shows the text given to reset.
 */
public class ZegoLyricView extends View {

    /**
     * Longest time the move to the next line takes; a shorter gap between two lines moves faster.
     */
    private static final long SCROLL_MILLIS = 300;

    private final Paint mDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLineSpace;

    private LyricInfo mLyricInfo;
    private String mDefaultText = "";
    private long mCurrentTime;

    public ZegoLyricView(Context context) {
        this(context, null);
    }

    public ZegoLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZegoLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultPaint.setTextAlign(Paint.Align.CENTER);
        mHighLightPaint.setTextAlign(Paint.Align.CENTER);
        mDefaultPaint.setColor(Color.GRAY);
        mHighLightPaint.setColor(Color.WHITE);
        mDefaultPaint.setTextSize(dp(15));
        mHighLightPaint.setTextSize(dp(17));
        mLineSpace = dp(10);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setHighLightTextSizeDp(float size) {
        mHighLightPaint.setTextSize(dp(size));
        invalidate();
    }

    public void setDefaultTextSizeDp(float size) {
        mDefaultPaint.setTextSize(dp(size));
        invalidate();
    }

    public void setLineSpaceDp(float space) {
        mLineSpace = dp(space);
        invalidate();
    }

    public void setHighLightTextColor(int color) {
        mHighLightPaint.setColor(color);
        invalidate();
    }

    public void setDefaultTextColor(int color) {
        mDefaultPaint.setColor(color);
        invalidate();
    }

    /**
     * Loads a song's lyrics, word-timed when the lyric has the KRC form, line-timed otherwise,
     * and goes back to the start.
     */
    public void setupLyric(ZGKTVLyric lyric) {
        mLyricInfo = lyric.isHasKrcFormat()
                ? ZegoLyricViewHelper.parseKrcLyric(lyric)
                : ZegoLyricViewHelper.parseLrcLyric(lyric);
        mCurrentTime = 0;
        invalidate();
    }

    public void setCurrentTimeMillis(long timeMillis) {
        mCurrentTime = timeMillis;
        invalidate();
    }

    /**
     * Drops the lyrics and shows defaultText (nothing when empty) in their place.
     */
    public void reset(String defaultText) {
        mLyricInfo = null;
        mDefaultText = defaultText;
        mCurrentTime = 0;
        invalidate();
    }

    /**
     * The last line started at the current time, or -1 before the first line.
     */
    private int currentLine(List<LineInfo> lines) {
        int current = -1;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).start <= mCurrentTime) {
                current = i;
            } else {
                break;
            }
        }
        return current;
    }

    /**
     * How far the rows have moved towards the line after current, from 0 to 1. The move takes the
     * last SCROLL_MILLIS of the gap between the end of the current line and the start of the next,
     * or the whole gap when it is shorter.
     */
    private float scrollFraction(List<LineInfo> lines, int current) {
        if (current < 0 || current + 1 >= lines.size()) {
            return 0;
        }
        long window = Math.min(ZegoLyricViewHelper.getScrollDuration(mLyricInfo, current, current + 1), SCROLL_MILLIS);
        long untilNext = lines.get(current + 1).start - mCurrentTime;
        if (window <= 0 || untilNext >= window) {
            return 0;
        }
        return 1f - (float) untilNext / window;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        if (mLyricInfo == null || mLyricInfo.song_lines == null || mLyricInfo.song_lines.isEmpty()) {
            if (!TextUtils.isEmpty(mDefaultText)) {
                canvas.drawText(mDefaultText, centerX, baseline(mDefaultPaint, centerY), mDefaultPaint);
            }
            return;
        }

        List<LineInfo> lines = mLyricInfo.song_lines;
        int current = currentLine(lines);
        float position = Math.max(current, 0) + scrollFraction(lines, current);
        float rowHeight = Math.max(mDefaultPaint.getTextSize(), mHighLightPaint.getTextSize()) + mLineSpace;

        for (int i = 0; i < lines.size(); i++) {
            float y = centerY + (i - position) * rowHeight;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            String content = lines.get(i).content == null ? "" : lines.get(i).content;
            if (i != current) {
                canvas.drawText(content, centerX, baseline(mDefaultPaint, y), mDefaultPaint);
                continue;
            }
            // The sung part is drawn over the whole line in the highlight colour, clipped to the
            // sung fraction of the line's width.
            float progress = 1f;
            if (lines.get(i).words != null && !lines.get(i).words.isEmpty()) {
                progress = ZegoLyricViewHelper.calculateCurrentKrcProgress(mCurrentTime, lines.get(i));
            }
            int highLightColor = mHighLightPaint.getColor();
            float baseline = baseline(mHighLightPaint, y);
            mHighLightPaint.setColor(mDefaultPaint.getColor());
            canvas.drawText(content, centerX, baseline, mHighLightPaint);
            mHighLightPaint.setColor(highLightColor);
            float width = mHighLightPaint.measureText(content);
            float left = centerX - width / 2f;
            canvas.save();
            canvas.clipRect(left, y - rowHeight / 2f, left + width * progress, y + rowHeight / 2f);
            canvas.drawText(content, centerX, baseline, mHighLightPaint);
            canvas.restore();
        }
    }

    /**
     * The baseline that centres a line of paint's text on centerY.
     */
    private static float baseline(Paint paint, float centerY) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return centerY - (fm.ascent + fm.descent) / 2f;
    }
}
