/*
 * Draws a pulsing ripple of concentric circles around the view's centre. start() runs a
 * self-reposting task that adds a timestamped Circle every mSpeed milliseconds while mIsRunning
 * holds. onDraw sizes and fades each circle from its age, drops circles older than mDuration, and
 * redraws every 10 ms while any circle remains. stop() only ends creation, so circles already on
 * screen finish growing. stopImmediately() also empties the list.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    private float mCircleWidth;
    /**
     * Lifetime of one circle in milliseconds; it grows from the initial to the maximum radius over
     * this span.
     */
    private long mDuration = 2000;
    private float mInitialRadius;
    private boolean mIsRunning;
    private long mLastCreateTime;
    private float mMaxRadius;
    private float mMaxRadiusRate = 0.85f;
    /**
     * Set by setMaxRadius so that a later layout pass keeps the explicit radius instead of
     * deriving one from the view size.
     */
    private boolean mMaxRadiusSet;
    private Paint mPaint;
    private List<Circle> mCircleList = new ArrayList<>();
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Posts itself again after each circle, so circles appear every mSpeed ms until mIsRunning
     * turns false; the pending post is not removed on stop.
     */
    private Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    private class Circle {
        /**
         * Age is measured from construction, so a circle is born at the moment newCircle adds it.
         */
        private long mCreateTime = System.currentTimeMillis();

        Circle() {
        }

        /**
         * Fades from 255 toward 0 as the radius grows, applying the interpolator to the radius
         * fraction. Example: initial 10, max 100, width 2, radius 57 gives 47/92 ≈ 0.511 with a
         * linear interpolator, so 255 − 130.3 truncates to 124.
         */
        int getAlpha() {
            return (int) (255.0f - (WaveView.this.mInterpolator.getInterpolation((getCurrentRadius() - WaveView.this.mInitialRadius) / ((WaveView.this.mMaxRadius - WaveView.this.mInitialRadius) + WaveView.this.mCircleWidth)) * 255.0f));
        }

        /**
         * Interpolated share of the lifetime scaled onto the radius range, plus the stroke width.
         * Example: initial 10, max 100, width 2, linear, 1000 of 2000 ms elapsed gives 10 + 0.5·90
         * + 2 = 57.
         */
        float getCurrentRadius() {
            return WaveView.this.mInitialRadius + (WaveView.this.mInterpolator.getInterpolation((((float) (System.currentTimeMillis() - this.mCreateTime)) * 1.0f) / WaveView.this.mDuration) * (WaveView.this.mMaxRadius - WaveView.this.mInitialRadius)) + WaveView.this.mCircleWidth;
        }
    }

    public WaveView(Context context, AttributeSet set) {
        super(context, set);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public WaveView(Context context) {
        super(context);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setStyle(Paint.Style style) {
        this.mPaint.setStyle(style);
    }

    /**
     * The stroke width also enters the radius maths, so it should be set before setMaxRadius,
     * which subtracts it once and keeps the result.
     */
    public void setCircleWidth(float width) {
        this.mCircleWidth = width;
        this.mPaint.setStrokeWidth(width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!this.mMaxRadiusSet) {
            // Example: a 400×600 view, rate 0.85 and width 2 gives 400·0.85/2 − 4 = 166.
            // setMaxRadiusRate only matters if called before this runs.
            this.mMaxRadius = ((((float) Math.min(w, h)) * this.mMaxRadiusRate) / 2.0f) - (this.mCircleWidth * 2.0f);
        }
    }

    public void setMaxRadiusRate(float rate) {
        this.mMaxRadiusRate = rate;
    }

    public void setColor(int color) {
        this.mPaint.setColor(color);
    }

    public void start() {
        if (!this.mIsRunning) {
            this.mIsRunning = true;
            // Runs the first step synchronously, so a circle appears at once rather than after
            // mSpeed ms.
            this.mCreateCircle.run();
        }
    }

    public void stop() {
        this.mIsRunning = false;
    }

    public void stopImmediately() {
        this.mIsRunning = false;
        this.mCircleList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> it = this.mCircleList.iterator();
        while (it.hasNext()) {
            Circle circle = it.next();
            float currentRadius = circle.getCurrentRadius();
            // Age is checked rather than radius, so removal follows mDuration even when a custom
            // interpolator overshoots.
            if (System.currentTimeMillis() - circle.mCreateTime < this.mDuration) {
                this.mPaint.setAlpha(circle.getAlpha());
                canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), currentRadius, this.mPaint);
            } else {
                it.remove();
            }
        }
        // Keeps the animation ticking while circles exist. Once the list empties, drawing stops
        // until newCircle invalidates again.
        if (this.mCircleList.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    public void setInitialRadius(float radius) {
        this.mInitialRadius = radius;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        this.mMaxRadius = maxRadius - (this.mCircleWidth * 2.0f);
        this.mMaxRadiusSet = true;
    }

    public void setSpeed(int speed) {
        this.mSpeed = speed;
    }

    private void newCircle() {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttles creation so that no two circles start less than mSpeed ms apart, even if the
        // creating task runs more often. mLastCreateTime starts at 0, so the first call always
        // adds a circle.
        if (currentTimeMillis - this.mLastCreateTime >= ((long) this.mSpeed)) {
            this.mCircleList.add(new Circle());
            invalidate();
            this.mLastCreateTime = currentTimeMillis;
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
        // A null argument falls back to linear, so the Circle maths never dereferences a missing
        // interpolator.
        if (this.mInterpolator == null) {
            this.mInterpolator = new LinearInterpolator();
        }
    }
}
