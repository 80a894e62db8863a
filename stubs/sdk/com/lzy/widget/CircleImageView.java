/*
 * Replacement for the CircleImageView of the lzy widget library, which no registry serves: a
 * working ImageView that shows its image cropped to a circle, with an optional ring around it.
 *
 * Layout attributes (app namespace, looked up by name, so a layout may leave them out):
 * civ_border_width (dimension, 0 when left out) and civ_border_color (color, white when left out).
 * Without android:scaleType the image is centre-cropped.
 */
package com.lzy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image, such as an avatar.
 */
public class CircleImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderWidth = 0;
    private int borderColor = Color.WHITE;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        if (attrs != null) {
            int widthAttr = attrId(context, "civ_border_width");
            if (widthAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{widthAttr});
                borderWidth = a.getDimensionPixelSize(0, 0);
                a.recycle();
            }
            int colorAttr = attrId(context, "civ_border_color");
            if (colorAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{colorAttr});
                borderColor = a.getColor(0, Color.WHITE);
                a.recycle();
            }
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Width of the ring in pixels; 0 shows no ring.
     */
    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;
            invalidate();
        }
    }

    public void setBorderColor(int borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }
}
