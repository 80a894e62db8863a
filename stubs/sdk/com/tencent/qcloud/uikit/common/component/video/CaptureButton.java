// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.component.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.qcloud.uikit.common.component.video.listener.CaptureListener;

/**
 * The round shutter button of the camera screen. A tap takes a picture; pressing and holding
 * records, with a ring showing the time used, until release or the longest duration. Which of the
 * two it does is set with {@link #setButtonFeatures}.
 */
public class CaptureButton extends View {
    /** Taps take pictures; long presses do nothing. */
    private static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    /** Long presses record; taps do nothing. */
    private static final int BUTTON_STATE_ONLY_RECORDER = 258;
    /** Both. */
    private static final int BUTTON_STATE_BOTH = 259;

    private static final long LONG_PRESS_TIME = 500;

    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private CaptureListener captureListener;
    private int features = BUTTON_STATE_BOTH;
    private int minDuration = 1500;
    private int duration = 10 * 1000;
    private boolean pressed;
    private boolean recording;
    private long recordStartTime;
    private float downY;
    private float progress;
    private ValueAnimator progressAnimator;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (pressed && features != BUTTON_STATE_ONLY_CAPTURE) {
                startRecord();
            }
        }
    };

    /**
     * size is the button's width and height in pixels.
     */
    public CaptureButton(Context context, int size) {
        super(context);
        this.size = size;
    }

    public void setCaptureLisenter(CaptureListener listener) {
        captureListener = listener;
    }

    /**
     * One of {@link #BUTTON_STATE_ONLY_CAPTURE}, {@link #BUTTON_STATE_ONLY_RECORDER} and
     * {@link #BUTTON_STATE_BOTH}.
     */
    public void setButtonFeatures(int features) {
        this.features = features;
    }

    /**
     * Shortest recording in milliseconds; shorter ones end with recordShort.
     */
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /**
     * Longest recording in milliseconds; recording stops by itself then.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = size / 2f;
        float stroke = size / 15f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFEEEEEE);
        canvas.drawCircle(center, center, center, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(center, center, recording ? center * 0.5f : center * 0.75f, paint);
        if (recording) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFF00C853);
            ringBounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
            canvas.drawArc(ringBounds, -90, 360 * progress, false, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downY = event.getY();
                postDelayed(longPress, LONG_PRESS_TIME);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && captureListener != null) {
                    captureListener.recordZoom(downY - event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                removeCallbacks(longPress);
                if (recording) {
                    stopRecord();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && features != BUTTON_STATE_ONLY_RECORDER && captureListener != null) {
                    captureListener.takePictures();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        recording = true;
        recordStartTime = SystemClock.elapsedRealtime();
        if (captureListener != null) {
            captureListener.recordStart();
        }
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
                if (progress >= 1f && recording) {
                    stopRecord();
                }
            }
        });
        progressAnimator.start();
        invalidate();
    }

    private void stopRecord() {
        recording = false;
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        progress = 0;
        invalidate();
        long time = Math.min(SystemClock.elapsedRealtime() - recordStartTime, duration);
        if (captureListener == null) {
            return;
        }
        if (time < minDuration) {
            captureListener.recordShort(time);
        } else {
            captureListener.recordEnd(time);
        }
    }
}
