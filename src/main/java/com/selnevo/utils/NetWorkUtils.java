/*
 * Answers one yes/no question about connectivity by asking ConnectivityManager about the active
 * network.
 */
package com.selnevo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class NetWorkUtils {

    /**
     * True when some network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service there is nothing to ask, so it reports not connected.
        if (cm == null) {
            return false;
        }
        // This is null when there is no default network; both null and a network that is not yet
        // connected give false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
