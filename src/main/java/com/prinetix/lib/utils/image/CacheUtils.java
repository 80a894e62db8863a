package com.prinetix.lib.utils.image;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Finds (and creates) the app's cache folders.
 */
public class CacheUtils {

    /**
     * The folder dirName under the app's cache directory: the external one when preferExternal,
     * the storage is mounted and writable by the app, else the internal one. The folder is made
     * if missing.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal, String dirName) {
        File cacheRoot = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context)) {
            cacheRoot = context.getExternalCacheDir();
        }
        if (cacheRoot == null) {
            cacheRoot = context.getCacheDir();
        }
        File dir = dirName == null ? cacheRoot : new File(cacheRoot, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
