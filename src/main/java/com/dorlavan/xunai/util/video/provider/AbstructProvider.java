package com.dorlavan.xunai.util.video.provider;

import android.content.Context;

import com.dorlavan.xunai.util.video.entity.LocalVideo;

/**
 * Lists media of one kind on the device. {@link #requestVideoList()} queries synchronously (call
 * it off the main thread) and hands each item to the callback as it is read.
 */
public abstract class AbstructProvider {

    /**
     * Receives each item found, on the querying thread.
     */
    public interface OnLocalMediaCallback {
        void onLocalMediaCallback(LocalVideo video);
    }

    protected final Context context;
    protected OnLocalMediaCallback callback;

    public AbstructProvider(Context context) {
        this.context = context;
    }

    public void setOnLocalMediaCallback(OnLocalMediaCallback callback) {
        this.callback = callback;
    }

    public abstract void requestVideoList();
}
