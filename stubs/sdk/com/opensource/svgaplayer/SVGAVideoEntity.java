// Stand-in for the SVGA animation player of package com.opensource.svgaplayer, which can't be had
// here. Written from the calls in this app; it draws no frames.
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

/**
 * A parsed animation. The stand-in does not decode the movie, so its canvas is a fixed 750 × 750
 * and it has a single frame.
 */
public class SVGAVideoEntity {
    private static final double DEFAULT_SIZE = 750;

    private final SVGARect videoSize = new SVGARect(0, 0, DEFAULT_SIZE, DEFAULT_SIZE);

    SVGAVideoEntity() {
    }

    /**
     * The animation's canvas size.
     */
    public SVGARect getVideoSize() {
        return videoSize;
    }
}
