package com.zego.zegoavkit2.copyrightedmusic;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Native bridge for ZegoCopyrightedMusic; callbacks are matched by request sequence number.
 */
final class ZegoCopyrightedMusicJNI {

    /**
     * Volatile so a handler set or cleared on one thread is seen by native callback threads and
     * the main thread; only onDownloadProgressUpdate reads it.
     */
    private static volatile IZegoCopyrightedMusicEventHandler mHandler = null;

    /**
     * Each map holds callbacks waiting for a reply, keyed by the seq returned from the native
     * request; entries leave only when their reply is delivered, so a callback whose reply never
     * arrives stays in the map.
     */
    private static volatile ConcurrentHashMap<Integer, IZegoCopyrightedMusicInitCallback> initCallbackHashMap = new ConcurrentHashMap<>();

    private static volatile ConcurrentHashMap<Integer, IZegoCopyrightedMusicSendExtendedRequestCallback> sendExtendedRequestCallbackHashMap = new ConcurrentHashMap<>();

    private static volatile ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetLrcLyricCallback> getLrcLyricCallbackHashMap = new ConcurrentHashMap<>();

    private static volatile ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetKrcLyricByTokenCallback> getKrcLyricByTokenCallbackHashMap = new ConcurrentHashMap<>();
    
    private static volatile ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestSongCallback> requestSongCallbackHashMap = new ConcurrentHashMap<>();

    private static volatile ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestAccompanimentCallback> requestAccompanimentCallbackHashMap = new ConcurrentHashMap<>();

    private static volatile ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetMusicByTokenCallback> getMusicByTokenCallbackHashMap = new ConcurrentHashMap<>();

    private static volatile ConcurrentHashMap<Integer, IZegoCopyrightedMusicDownloadCallback> downloadCallbackHashMap = new ConcurrentHashMap<>();

    public static  void setEventHandler(IZegoCopyrightedMusicEventHandler handler) {
        mHandler = handler;
    }

    public static void initCopyrightedMusic(ZegoCopyrightedMusic.ZegoCopyrightedMusicConfig config, IZegoCopyrightedMusicInitCallback callback){
        // The native call runs first because its return value is the key; the callback is stored
        // only afterwards.
        int seq = initCopyrightedMusic(config);
        initCallbackHashMap.put(seq, callback);
        // setCallback is called only on this init path, after the init callback is stored, and
        // again on every init call.
        setCallback();
    }

    public static void sendExtendedRequest(String command, String params,IZegoCopyrightedMusicSendExtendedRequestCallback callback){
        int seq = sendExtendedRequest(command, params);
        // Same order as init: the request is issued, then the callback is filed under its seq. The
        // lookup happens later on the main thread, so a callback not yet stored when the posted
        // task runs is skipped and never called; a caller on the main thread is covered, since the
        // posted task cannot run before the caller's code returns.
        sendExtendedRequestCallbackHashMap.put(seq, callback);
    }

    public static void getLrcLyric(String songID,IZegoCopyrightedMusicGetLrcLyricCallback callback){
        int seq = getLrcLyric(songID);
        getLrcLyricCallbackHashMap.put(seq, callback);
    }

    public static void getKrcLyricByToken(String krcToken,IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback){
        int seq = getKrcLyricByToken(krcToken);
        getKrcLyricByTokenCallbackHashMap.put(seq, callback);
    }

    public static void requestSong(ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig config,IZegoCopyrightedMusicRequestSongCallback callback){
        int seq = requestSong(config);
        requestSongCallbackHashMap.put(seq, callback);
    }

    public static void requestAccompaniment(ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig config,IZegoCopyrightedMusicRequestAccompanimentCallback callback){
        int seq = requestAccompaniment(config);
        requestAccompanimentCallbackHashMap.put(seq, callback);
    }

    public static void getMusicByToken(String songToken,IZegoCopyrightedMusicGetMusicByTokenCallback callback){
        int seq = getMusicByToken(songToken);
        getMusicByTokenCallbackHashMap.put(seq, callback);
    }

    public static void download(String resourceID,IZegoCopyrightedMusicDownloadCallback callback){
        int seq = download(resourceID);
        downloadCallbackHashMap.put(seq, callback);
    }

    /**
     * Called with the seq of a finished init request; it only posts work, so the callback itself
     * always runs on the main thread, whichever thread calls this.
     */
    public static void onInitCallback(final int seq, final int code) {
        if (null != initCallbackHashMap) {
            // A new Handler bound to the main Looper is made per reply, so posting works from any
            // thread, including one without a Looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IZegoCopyrightedMusicInitCallback callback = initCallbackHashMap.get(seq);
                    if (null != callback){
                        callback.onInitCallback(code);
                        // Removal follows the call, so each seq is answered once; if the callback
                        // throws, its entry is left in the map.
                        initCallbackHashMap.remove(seq);
                    }
                }
            });
        }
    }

    public static void onSendExtendedRequestCallback(final int seq, final int code, final String command, final String result) {
        if (null != sendExtendedRequestCallbackHashMap) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // For example, if sendExtendedRequest returned seq 7, a reply with seq 7
                    // reaches that callback with code, command and result, and entry 7 is removed;
                    // a second reply with 7 finds nothing and does nothing.
                    IZegoCopyrightedMusicSendExtendedRequestCallback callback = sendExtendedRequestCallbackHashMap.get(seq);
                    if (null != callback){
                        callback.onSendExtendedRequestCallback(code,command,result);
                        sendExtendedRequestCallbackHashMap.remove(seq);
                    }
                }
            });
        }
    }

    public static void onGetLrcLyricCallback(final int seq, final int code, final String lyrics) {
        if (null != getLrcLyricCallbackHashMap) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IZegoCopyrightedMusicGetLrcLyricCallback callback = getLrcLyricCallbackHashMap.get(seq);
                    if (null != callback){
                        callback.onGetLrcLyricCallback(code,lyrics);
                        getLrcLyricCallbackHashMap.remove(seq);
                    }
                }
            });
        }
    }

    public static void onGetKrcLyricByTokenCallback(final int seq, final int code, final String lyrics) {
        if (null != getKrcLyricByTokenCallbackHashMap) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback = getKrcLyricByTokenCallbackHashMap.get(seq);
                    if (null != callback){
                        callback.onGetKrcLyricByTokenCallback(code,lyrics);
                        getKrcLyricByTokenCallbackHashMap.remove(seq);
                    }
                }
            });
        }
    }

    public static void onRequestSongCallback(final int seq, final int code, final String resource) {
        if (null != requestSongCallbackHashMap) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Lookups are per map, so the same seq held in another request type's map is
                    // not touched.
                    IZegoCopyrightedMusicRequestSongCallback callback = requestSongCallbackHashMap.get(seq);
                    if (null != callback){
                        callback.onRequestSongCallback(code,resource);
                        requestSongCallbackHashMap.remove(seq);
                    }
                }
            });
        }
    }

    public static void onRequestAccompanimentCallback(final int seq, final int code, final String resource) {
        if (null != requestAccompanimentCallbackHashMap) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IZegoCopyrightedMusicRequestAccompanimentCallback callback = requestAccompanimentCallbackHashMap.get(seq);
                    if (null != callback){
                        callback.onRequestAccompanimentCallback(code,resource);
                        requestAccompanimentCallbackHashMap.remove(seq);
                    }
                }
            });
        }
    }

    public static void onGetMusicByTokenCallback(final int seq, final int code, final String resource) {
        if (null != getMusicByTokenCallbackHashMap) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IZegoCopyrightedMusicGetMusicByTokenCallback callback = getMusicByTokenCallbackHashMap.get(seq);
                    if (null != callback){
                        callback.onGetMusicByTokenCallback(code,resource);
                        getMusicByTokenCallbackHashMap.remove(seq);
                    }
                }
            });
        }
    }

    public static void onDownloadCallback(final int seq, final int code) {
        if (null != downloadCallbackHashMap) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IZegoCopyrightedMusicDownloadCallback callback = downloadCallbackHashMap.get(seq);
                    if (null != callback){
                        callback.onDownloadCallback(code);
                        downloadCallbackHashMap.remove(seq);
                    }
                }
            });
        }
    }

    /**
     * Progress is not matched to a download request; every update goes to the single handler from
     * setEventHandler, with resourceID telling downloads apart.
     */
    public static void onDownloadProgressUpdate(final int seq,
                            final String resourceID,
                            final float progressRate) {
        if (null != mHandler) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task because setEventHandler(null) may run between
                    // posting and running, which would otherwise throw NullPointerException here.
                    if (mHandler != null){
                        mHandler.onDownloadProgressUpdate(resourceID, progressRate);
                    }
                }
            });
        }
    }

    /**
     * Native entry points; the int-returning request methods give the seq used as the map key
     * above.
     */
    public static native void setCallback();
    public static native int initCopyrightedMusic(ZegoCopyrightedMusic.ZegoCopyrightedMusicConfig config);

    public static native long getCacheSize();

    public static native void clearCache();

    public static native int sendExtendedRequest(String command, String params);

    public static native int getLrcLyric(String songID);

    public static native int getKrcLyricByToken(String krcToken);

    public static native int requestSong(ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig config);

    public static native int requestAccompaniment(ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig config);

    public static native int getMusicByToken(String songToken);

    public static native int download(String resourceID);

    public static native long getDuration(String resourceID);
}
