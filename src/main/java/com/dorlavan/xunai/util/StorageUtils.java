package com.dorlavan.xunai.util;

import android.content.Context;

import java.io.File;

/**
 * Folders where the app keeps its own files.
 */
public class StorageUtils {

    private StorageUtils() {
    }

    /**
     * @return the folder for pictures the app makes (e.g. cropped photos): "images" in the
     * app's external files folder, or in its internal one when there is no external storage
     */
    public static String getImagePath() {
        Context context = GlobalContext.getAppContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "images").getAbsolutePath();
    }
}
