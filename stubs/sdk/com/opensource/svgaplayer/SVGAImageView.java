// Stand-in for the SVGA animation player of package com.opensource.svgaplayer, which can't be had
// here. Written from the calls in this app; it draws no frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays an {@link SVGAVideoEntity}. The stand-in draws nothing: starting shows the entity's one
 * frame (onStep) and, unless it loops forever (0 loops), finishes (onFinished) right after, all on
 * the main thread.
 */
public class SVGAImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How many times the animation plays; 0 repeats until stopped.
     */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    /**
     * Whether the view is blanked when the animation stops.
     */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        stepToFrame(0, true);
    }

    /**
     * Shows a frame, and plays on from it when andPlay.
     */
    public void stepToFrame(final int frame, boolean andPlay) {
        if (videoItem == null) {
            return;
        }
        animating = andPlay;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStep(frame, 1.0);
                }
                if (animating && loops > 0) {
                    animating = false;
                    if (clearsAfterStop) {
                        setImageDrawable(null);
                    }
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }
        });
    }

    public void pauseAnimation() {
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /**
     * Stops the animation; clear blanks the view.
     */
    public void stopAnimation(boolean clear) {
        animating = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (clear) {
            setImageDrawable(null);
        }
    }
}
