/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in), which can't be had here: the
 * sign-in callback as the callers implement it.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Result of a third-party sign-in. Called on the main thread.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    /**
     * @param data the platform's answer: "openid", "uid" (union id), "accessToken",
     *             "refreshToken"
     */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
