/*
 * Stand-in for the Heytap (Oppo) push SDK, which can't be had here: there is no vendor push
 * service on this machine, so it answers that push is not supported.
 */
package com.heytap.msp.push;

import android.content.Context;

/**
 * Vendor push set-up: init does nothing and isSupportPush answers false.
 */
public class HeytapPushManager {

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void requestNotificationPermission() {
    }
}
