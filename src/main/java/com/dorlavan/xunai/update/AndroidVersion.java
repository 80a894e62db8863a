package com.dorlavan.xunai.update;

import android.os.Build;

/**
 * Checks of the running Android version.
 */
public class AndroidVersion {

    /**
     * Android 5.0 (API 21) or later.
     */
    public static final boolean AT_LEASET_21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private AndroidVersion() {
    }
}
