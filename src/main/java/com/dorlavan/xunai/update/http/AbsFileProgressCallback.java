package com.dorlavan.xunai.update.http;

/**
 * Callbacks of a file download by {@link DownloadFileUtils}; all of them run on the main thread.
 */
public abstract class AbsFileProgressCallback {

    /**
     * The request is about to be sent.
     */
    public abstract void onStart();

    /**
     * Bytes written so far.
     *
     * @param current bytes written
     * @param total   length of the file, or -1 when the server does not say
     * @param done    true with the last call
     */
    public abstract void onProgress(long current, long total, boolean done);

    /**
     * The file is complete at the given path.
     */
    public abstract void onSuccess(String filePath);

    /**
     * The download was cancelled.
     */
    public abstract void onCancle();

    /**
     * The download failed; nothing was left at the target path.
     */
    public abstract void onFailed(String errorMsg);
}
