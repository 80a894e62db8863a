/*
 * Writes bitmaps into a cache directory and works out image display sizes from the screen width.
 * The width comes either from an Activity's window or from the application's resources.
 */
package com.prinetix.lib.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.prinetix.lib.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>Title: BitmapUtils</p>
 */
public class BitmapUtils {
    /**
     * 保存bitmap到sd卡中
     *
     * @param bitmap
     * @param name
     * @param imgForm
     */
    public static String saveToSdCard(Context context, Bitmap bitmap, String path, String name, Bitmap.CompressFormat imgForm) {

        // The name is used unchanged, so an existing file of that name is truncated and rewritten.
        // The absolute path is returned even when compress returns false or an IOException is
        // caught.
        File dir = CacheUtils.getCacheDirectory(context, true, path);
        File file = new File(dir, name);

        try (final FileOutputStream fileoutputStream = new FileOutputStream(file)) {
            if (bitmap.compress(imgForm, 100, fileoutputStream)) {
                fileoutputStream.flush();
                fileoutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    public static float[] getBitmapConfiguration(Activity activity, Bitmap bitmap, float viewWidth) {
        int screenWidth = getScreenSize(activity)[0];
        // Aspect ratio as height over width. Example: screen 1080, viewWidth 2 and a 400x300
        // bitmap give scale 0.75, w 540 and h 405.
        float scale = bitmap.getHeight() / (float) (bitmap.getWidth());
        float w = (float) screenWidth / viewWidth;
        float h = w * scale;
        return new float[]{w, h};
    }

    public static float[] getBitmapSize(float width, float height, float columnSpace, float rowSpace) {
        // A zero width or column space is replaced by 1 so no division by zero occurs. Example:
        // screen 1080, rowSpace 10, columnSpace 2, width 100 and height 50 give w = 1080 - 20/2 =
        // 1070 and h = 50/100*1070 = 535.
        float h = width == 0 ? 1 : height;
        float w = columnSpace == 0 ? 1 : columnSpace;
        w = getScreenSize()[0] - rowSpace * 2 / w;
        h = h / (width == 0 ? 1 : width) * w;
        return new float[]{w, h};
    }

    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int[] getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the metrics from the application's resources, so no Activity is needed.
        dm = BaseApplication.getsInstance().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
