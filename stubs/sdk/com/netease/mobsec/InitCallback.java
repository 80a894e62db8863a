/*
 * Stand-in for the NetEase WatchMan anti-fraud SDK, which can't be had here: the init callback.
 */
package com.netease.mobsec;

/**
 * Result of WatchMan.init: retcode 200 is success.
 */
public interface InitCallback {
    void onResult(int retcode, String msg);
}
