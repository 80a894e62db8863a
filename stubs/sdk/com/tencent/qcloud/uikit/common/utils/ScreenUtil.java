// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.common.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen helpers of the kit.
 */
public class ScreenUtil {

    /**
     * The screen's width and height in pixels, as {width, height}.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
