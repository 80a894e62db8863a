// Stand-in for the SVGA animation player of package com.opensource.svgaplayer, which can't be had
// here. Written from the calls in this app; it draws no frames.
package com.opensource.svgaplayer;

/**
 * Playback events of an {@link SVGAImageView}, on the main thread.
 */
public interface SVGACallback {
    void onPause();

    /**
     * The last loop ended.
     */
    void onFinished();

    void onRepeat();

    /**
     * A frame was shown; percentage is how far through the animation it is (0 to 1).
     */
    void onStep(int frame, double percentage);
}
