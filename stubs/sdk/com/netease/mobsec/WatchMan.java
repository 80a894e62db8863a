/*
 * Stand-in for the NetEase WatchMan anti-fraud SDK, which can't be had here: there is no device
 * fingerprint service on this machine. Init always succeeds, and a token is a string made on this
 * machine. Callbacks come on the main thread.
 */
package com.netease.mobsec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Device check: init once, then get a token per sensitive request.
 */
public class WatchMan {

    private static final int CODE_OK = 200;
    private static final int CODE_NOT_INITIALIZED = 201;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static volatile boolean sInitialized = false;

    private WatchMan() {
    }

    public static void init(Context context, String productId, WatchManConf conf, final InitCallback callback) {
        sInitialized = true;
        if (callback != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(CODE_OK, "初始化成功");
                }
            });
        }
    }

    /**
     * Answers with a new token, or with an error code when init has not been called.
     */
    public static void getToken(int timeout, final GetTokenCallback callback) {
        if (callback == null) {
            return;
        }
        final boolean ready = sInitialized;
        final String token = ready ? "local-watchman-" + UUID.randomUUID() : null;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    callback.onResult(CODE_OK, "成功", token);
                } else {
                    callback.onResult(CODE_NOT_INITIALIZED, "未初始化", null);
                }
            }
        });
    }
}
