package com.dorlavan.xunai.update.utils;

import android.content.Context;

import java.io.File;

/**
 * File locations for downloads.
 */
public class MNUtils {

    private MNUtils() {
    }

    /**
     * @return the app's cache folder for downloaded files, ending with a separator: the external
     * cache folder when there is one, otherwise the internal one. The folder is made if needed.
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
