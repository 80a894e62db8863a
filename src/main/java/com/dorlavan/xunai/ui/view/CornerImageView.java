/*
 * Image view that clips its drawing to a rounded rectangle with one radius, in pixels, for all
 * four corners. The radius comes from the first attribute of the CornerImageView styleable or from
 * setRadius, which redraws.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dorlavan.xunai.R;

public class CornerImageView extends AppCompatImageView {
    private int radius;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // radius is still 0 here, so this converts 0 and the styleable default below is 0.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, radius, getResources().getDisplayMetrics());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView, defStyle, 0);
        // first attribute of the CornerImageView styleable: the corner radius
        radius = ta.getDimensionPixelSize(0, radius);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Clips only when both sides are at least twice the radius. With radius 20 a 40 by 40 view
        // is rounded, while a 30 px wide one is drawn unclipped.
        if (width >= radius * 2 && height >= radius * 2) {
            RectF rectF = new RectF(0, 0, width, height);
            Path path = new Path();
            // Eight values are the x and y radii for each of the four corners in turn, all the
            // same here.
            path.addRoundRect(rectF, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CCW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
