/*
 * Stand-in for the JPush SDK, which can't be had here: there is no push service on this machine.
 * Every call is accepted and does nothing; the device never gets a registration id and no
 * notification ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Entry point of the push SDK: set-up, alias and click reporting, all without effect.
 */
public class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * The id the push service gave this device; "" while it gave none, which here is always.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /**
     * Would bind the device to the alias; with no push service there is nothing to bind.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    /**
     * Would count a click on a notification; no notification is ever shown here.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
