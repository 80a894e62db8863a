/*
 * Replaces ProgressBar's own drawing. onMeasure makes the height the taller of the label text and
 * the 2dp bar, plus padding. onDraw paints a reached line, the percentage label and an unreached
 * line along one vertical centre. The label moves with the progress and is clamped at the right
 * edge, where the unreached line is dropped.
 */
package com.selnevo.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin horizontal progress bar with the percentage drawn at the end of the reached part.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private static final int REACHED_COLOR = Color.parseColor("#FF9B2B");
    private static final int UNREACHED_COLOR = Color.parseColor("#66FFFFFF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;
    private final int textOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // The horizontal style attribute makes the base ProgressBar determinate, so getProgress
        // and getMax carry values.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        barHeight = (int) (2 * density + 0.5f);
        textOffset = (int) (4 * density + 0.5f);
        paint.setTextSize(10 * scaledDensity);
        paint.setColor(REACHED_COLOR);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // ascent is negative, so descent minus ascent is the full font height.
        int textHeight = (int) (paint.descent() - paint.ascent());
        int height = Math.max(textHeight, barHeight) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY spec override the computed height and an AT_MOST spec cap
        // it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max = getMax();
        // A max of 0 would divide by zero, so the ratio becomes 0 and the label shows 0%.
        float ratio = max > 0 ? getProgress() * 1.0f / max : 0f;
        // The cast truncates: progress 37 of max 80 gives 0.4625 and "46%".
        String text = (int) (ratio * 100) + "%";
        float textWidth = paint.measureText(text);
        float realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        canvas.save();
        canvas.translate(getPaddingLeft(), centerY);
        float reachedEnd = ratio * realWidth;
        // If the label would run past the right edge, the reached part shrinks so the label ends
        // exactly at realWidth, and no unreached line is drawn. With realWidth 300, label width 30
        // and ratio 0.95: 285 + 30 > 300, so reachedEnd becomes 270.
        boolean textAtEnd = reachedEnd + textWidth > realWidth;
        if (textAtEnd) {
            reachedEnd = realWidth - textWidth;
        }
        // Half the offset leaves a gap before the label; at very low progress barEnd is 0 or less
        // and the reached line is skipped.
        float barEnd = reachedEnd - textOffset / 2f;
        if (barEnd > 0) {
            paint.setColor(REACHED_COLOR);
            paint.setStrokeWidth(barHeight);
            canvas.drawLine(0, 0, barEnd, 0, paint);
        }
        // Set again because the shared paint may still hold the unreached colour from the previous
        // draw.
        paint.setColor(REACHED_COLOR);
        // Shifts the baseline so the text's vertical middle sits on y = 0, the line of the bar.
        float textY = -(paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, reachedEnd, textY, paint);
        if (!textAtEnd) {
            // The unreached line starts half an offset after the label's end.
            float start = reachedEnd + textWidth + textOffset / 2f;
            paint.setColor(UNREACHED_COLOR);
            paint.setStrokeWidth(barHeight);
            canvas.drawLine(start, 0, realWidth, 0, paint);
        }
        canvas.restore();
    }
}
