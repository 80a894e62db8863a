package com.dorlavan.xunai.util;

import android.content.res.Resources;

/**
 * Converts density-independent pixels with the screen's density.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
