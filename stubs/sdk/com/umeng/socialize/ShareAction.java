/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in), which can't be had here: there
 * is no WeChat app on this machine to share to. A share is taken as the stand-in WeChat would take
 * it: the listener gets onStart and then onResult on the main thread, so the app goes on as after a
 * share (it tells its server, which counts the share). Nothing leaves the machine; the shared
 * content is only written to the log. A share with no platform or no content gets onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share: platform, content and listener, then {@link #share()}.
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final boolean complete = target != null && media != null;
        if (complete) {
            Log.i(TAG, "share to " + target + ": " + media);
        }
        if (listener == null) {
            return;
        }
        final UMShareListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onStart(target);
                if (complete) {
                    l.onResult(target);
                } else {
                    l.onError(target, new Throwable("分享内容不完整"));
                }
            }
        });
    }
}
