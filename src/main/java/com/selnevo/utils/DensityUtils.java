package com.selnevo.utils;

import android.content.Context;

/**
 * Unit conversions and screen size.
 */
public class DensityUtils {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * dp to pixels by the font scale, so the size follows the user's text size setting.
     */
    public static int dp2sp(Context context, float dpValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
