/*
 * Stand-in for the NetEase WatchMan anti-fraud SDK, which can't be had here: the token callback.
 */
package com.netease.mobsec;

/**
 * Result of WatchMan.getToken: retcode 200 is success and token is then set.
 */
public interface GetTokenCallback {
    void onResult(int retcode, String msg, String token);
}
