/*
 * Computes display sizes for images scaled to the screen width while keeping their aspect ratio.
 * getScreenSize(Activity) reads the display metrics into the static dm and caches width and height
 * in screens, and later calls return that cache. The Activity-free getScreenSize() and
 * getBitmapSize(float...) read the same dm, so they give real values only after the Activity
 * variant has filled it. One getBitmapSize overload returns a new array; the other writes into the
 * shared bitmapSize.
 */
package com.selnevo.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class BitmapUtils {

    /**
     * Cached width and height in pixels. Zero entries mean not yet measured; once both are
     * positive, getScreenSize(Activity) stops re-reading the display, even after rotation.
     */
    public static int[] screens = new int[2];

    public static float[] bitmapSize = new float[2];

    private static DisplayMetrics dm = new DisplayMetrics();

    /**
     * 宽度为屏幕宽度的1/rate，高度按图片原始宽高比缩放
     */
    public static float[] getBitmapConfiguration(Activity activity, Bitmap bitmap, float rate) {
        float scaleWidth;
        float scaleHeight;
        float screenWidth = getScreenSize(activity)[0];
        float defaultScaleWidth = bitmap.getWidth();
        float defaultscaleHeight = bitmap.getHeight();
        // Example: a 400x300 bitmap on a 1080-pixel-wide screen with rate 2 gives width 540 and
        // height 0.75 * 540 = 405.
        scaleHeight = defaultscaleHeight / defaultScaleWidth;
        scaleWidth = screenWidth / rate;
        scaleHeight *= scaleWidth;
        return new float[]{scaleWidth, scaleHeight};
    }

    /**
     * 使用缓存的屏幕信息计算宽度铺满屏幕（减去两侧padding）时的宽高
     */
    public static float[] getBitmapSize(float widthP, float heightP, float rate, float padding) {
        float width = widthP;
        float height = heightP;
        if (width == 0) {
            width = 1;
        }
        if (rate == 0) {
            rate = 1;
        }
        float scaleWidth;
        float scaleHeight;
        // padding is divided by rate before it is doubled. Screen 1080, padding 20 and rate 2 give
        // 1060, and a 16x9 source then yields 1060 by 596.25.
        float screenWidth = getScreenSize()[0] - 2 * padding / rate;
        float defaultScaleWidth = width;
        float defaultscaleHeight = height;
        scaleHeight = defaultscaleHeight / defaultScaleWidth;
        scaleWidth = screenWidth;
        float itemWidth = scaleWidth;
        scaleHeight *= itemWidth;
        return new float[]{itemWidth, scaleHeight};
    }

    /**
     * 计算宽度铺满屏幕（减去两侧padding）时的宽高，结果写入共享的bitmapSize数组
     */
    public static float[] getBitmapSize(Activity activity, float widthP, float heightP, float rate, float padding) {
        float width = widthP;
        float height = heightP;
        if (width == 0) {
            width = 1;
        }
        if (rate == 0) {
            rate = 1;
        }
        float scaleWidth;
        float scaleHeight;
        float screenWidth = getScreenSize(activity)[0] - 2 * padding / rate;
        float defaultScaleWidth = width;
        float defaultscaleHeight = height;
        scaleHeight = defaultscaleHeight / defaultScaleWidth;
        scaleWidth = screenWidth;
        float itemWidth = scaleWidth;
        scaleHeight *= itemWidth;
        // Every call returns the same bitmapSize array, so a later call overwrites results that an
        // earlier caller still holds.
        bitmapSize[0] = itemWidth;
        bitmapSize[1] = scaleHeight;
        return bitmapSize;
    }

    /**
     * 获取屏幕宽高并缓存，横屏时交换宽高
     *
     * @param activity
     * @return
     */
    public static int[] getScreenSize(Activity activity) {
        if (screens.length == 2 && screens[0] > 0 && screens[1] > 0) {
            return screens;
        }
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Only the requested orientation is checked. With SCREEN_ORIENTATION_LANDSCAPE the
        // measured width and height are swapped before they are cached.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            screens[0] = screenHeight;
            screens[1] = screenWidth;
        } else {
            screens[0] = screenWidth;
            screens[1] = screenHeight;
        }
        return screens;
    }

    /**
     * 与Context无关的获取屏幕宽高信息
     */
    public static int[] getScreenSize() {
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
