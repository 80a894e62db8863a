/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in), which can't be had here: an
 * image to share, only described (nothing is sent anywhere).
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * A picture to share, from a file, a drawable of the app or a web address.
 */
public class UMImage {

    private final File file;
    private final int resId;
    private final String url;

    public UMImage(Context context, File file) {
        this.file = file;
        this.resId = 0;
        this.url = null;
    }

    public UMImage(Context context, int resId) {
        this.file = null;
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.file = null;
        this.resId = 0;
        this.url = url;
    }

    @Override
    public String toString() {
        if (file != null) {
            return "image file " + file.getPath();
        } else if (url != null) {
            return "image " + url;
        }
        return "image resource " + resId;
    }
}
