// Stand-in for the SVGA animation player of package com.opensource.svgaplayer, which can't be had
// here. Written from the calls in this app; it draws no frames.
package com.opensource.svgaplayer.utils;

/**
 * A rectangle in the animation's own units.
 */
public class SVGARect {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public SVGARect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
