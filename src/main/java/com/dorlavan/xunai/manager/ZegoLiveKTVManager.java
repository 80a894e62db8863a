package com.dorlavan.xunai.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.faceunity.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicDownloadCallback;
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicEventHandler;
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicGetKrcLyricByTokenCallback;
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicGetMusicByTokenCallback;
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicInitCallback;
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicRequestAccompanimentCallback;
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicRequestSongCallback;
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicSendExtendedRequestCallback;
import com.zego.zegoavkit2.copyrightedmusic.ZegoCopyrightedMusic;
import com.zego.zegoavkit2.mediaside.IZegoMediaSideCallback;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.networktime.ZegoNetworkTime;
import com.zego.zegoavkit2.networktime.ZegoNetworkTimeInfo;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.KTVOrderSongData;
import com.dorlavan.entity.KTVOrderSongOperation;
import com.dorlavan.entity.KTVSideInfoData;
import com.dorlavan.entity.KTVSongAccompanimentData;
import com.dorlavan.entity.KTVSongAccompanimentResourceData;
import com.dorlavan.entity.KTVSongData;
import com.dorlavan.entity.response.KTVRequestSongsResponse;
import com.dorlavan.entity.response.KTVSongAccompanimentResponse;
import com.dorlavan.entity.response.OrderSongResponse;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZegoLiveKTVManager {
    private static final String TAG = "ZegoLiveKTVManager";

    /**
     * The preferences file name and key under which the music volume is stored; the constructor
     * reads them and saveVolumeParams writes them.
     */
    public static final String PREFERENCES_VOLUME = "preferences_volume";
    public static final String KEY_MUSIC_VOLUME = "MusicVolumeKey";

    /**
     * Built on demand by getMusicManager. It is set back to null when init fails and by uninitSDK,
     * so the next access builds a fresh instance with a new event handler.
     */
    private ZegoCopyrightedMusic musicManager;
    /**
     * Built on demand by getMediaPlayer. setPlayVolume checks the raw field so that changing the
     * volume does not create a player.
     */
    private ZegoMediaPlayer mediaPlayer;

    /**
     * Built on demand by getSideInfo, which also installs the receive callback that turns incoming
     * side info into sync events.
     */
    private ZegoMediaSideInfo sideInfo;

    /**
     * The server-side order set through setCurrentSong, and null after clear(). Its oid is
     * compared with currentOperation's oid to decide whether an async result still applies.
     */
    private KTVOrderSongData currentSong = null;
    /**
     * Never null; reset() rebinds it to a song. Its state goes 0 (nothing yet), 1 (resource id and
     * lyric token known), 2 (downloading), 3 (ready to play), 4 (playing), 5 (ended), 6 (stopped on the
     * server). Most transitions check state < target, so late async results cannot move it
     * backwards.
     */
    private KTVOrderSongOperation currentOperation = new KTVOrderSongOperation();
    /**
     * Pairs each song id with its resource id while a download runs, because the SDK's progress
     * events carry only the resource id. Entries are removed when a download succeeds and stay in
     * the list when it fails.
     */
    private ArrayList<ZegoLiveKTVSongData> songs = new ArrayList<>();

    /**
     * Callers waiting for initSDK to finish. All of them are notified and the list is cleared when
     * the init callback fires.
     */
    private ArrayList<IZegoKTVInitCallBack> listeners = new ArrayList<>();
    /**
     * Song event listeners. addCallBack skips a listener that is already registered, comparing by
     * reference.
     */
    private ArrayList<IZegoLiveKTVSongCallBack> callBacks = new ArrayList<>();

    /**
     * Lyric cache keyed by song id. Because sizeOf returns 1, the limit of 3 counts entries, so
     * adding a fourth lyric evicts the least recently used one.
     */
    private LruCache<String, String> lyrics = new LruCache<String, String>(3){
        @Override
        protected int sizeOf(String key, String value) {
            return 1;
        }
    };

    /**
     * Init state: 0 means not initialised or failed, 1 means init is in progress, 2 means ready.
     */
    private int initSDK;
    /**
     * Each busy flag guards one kind of request. A second call made while that request is in
     * flight returns at once and never calls its callback.
     */
    private boolean currentOrderSongLoading;
    private boolean orderSongLoading;
    private boolean orderSongResourceLoading;
    private boolean orderSongStopLoading;
    private boolean orderSongInfoLoading;
    /**
     * Earliest wall-clock time in ms at which updateCurrentOrderSong may poll again. It is set 10
     * s ahead after a success, 2 s ahead after an error, to now by updateRoomCurrentSongInfo and
     * to 0 by clear().
     */
    private long currentOrderSongLoadingTime;
    /**
     * Player volume. It starts from the stored preference (default 60) and is applied each time
     * playSong starts a track.
     */
    private int musicVolume;

    /**
     * Holder-class singleton: INSTANCE is created when the holder class is first initialised, and
     * the JVM's class-init locking ensures it is created once.
     */
    public static ZegoLiveKTVManager ins() {
        return ZegoLiveKTVManagerHolder.INSTANCE;
    }

    /**
     * Reads the stored volume, so XBApplication must already be available when ins() is first
     * called.
     */
    private ZegoLiveKTVManager() {
        _loadVolumeParams();
    }

    /**
     * Handles three cases. While init is in flight (1), the listener is only queued. Once ready
     * (2), it is answered at once with (2, 0). Otherwise init starts. For example, two screens
     * calling before the SDK answers are both queued, and both get (2, 0) on success or (0, error)
     * on failure. After a failure the state is 0 again, so the next call retries.
     */
    public void initSDK(IZegoKTVInitCallBack listener) {
        if (initSDK == 1) {
            if (listener != null) {
                listeners.add(listener);
            }
        }else if (initSDK == 2) {
            if (listener != null) {
                listener.callback(initSDK, 0);
            }
        }else {
            initSDK = 1;

            if (listener != null) {
                listeners.add(listener);
            }

            // The current user's string uid is used for both the SDK user id and the user name.
            ZegoCopyrightedMusic.ZegoCopyrightedMusicConfig config=new ZegoCopyrightedMusic.ZegoCopyrightedMusicConfig();
            ZegoCopyrightedMusic.ZegoUser user=new ZegoCopyrightedMusic.ZegoUser();
            user.userID= UserManager.ins().getStringUid();
            user.userName= UserManager.ins().getStringUid();
            config.user=user;
            getMusicManager().initCopyrightedMusic(config, new IZegoCopyrightedMusicInitCallback() {

                @Override
                public void onInitCallback(int error) {

                    if (error == 0) {
                        initSDK = 2;
                        for (IZegoKTVInitCallBack callBack: listeners) {
                            callBack.callback(initSDK, 0);
                        }
                        listeners.clear();
                    } else {
                        initSDK = 0;
                        // Dropping the handler and the manager makes the next getMusicManager call
                        // build a new instance for the retry.
                        getMusicManager().setEventHandler(null);
                        musicManager = null;
                        for (IZegoKTVInitCallBack callBack: listeners) {
                            callBack.callback(initSDK, error);
                        }
                        listeners.clear();
                    }
                }
            });
        }
    }

    /**
     * Acts only when init has started or finished. Queued init listeners are dropped without a
     * callback; the media player and side-info objects are left as they are.
     */
    public void uninitSDK() {
        if (initSDK > 0) {
            listeners.clear();
            initSDK = 0;
            musicManager.setEventHandler(null);
            musicManager = null;
        }
    }

    /**
     * Ignores null and any listener already registered, so the same object is never notified twice
     * for one event.
     */
    public void addCallBack(IZegoLiveKTVSongCallBack callBack) {

        if (callBack != null){
            for (IZegoLiveKTVSongCallBack tmp:callBacks) {
                if (tmp == callBack) {
                    return;
                }
            }

            callBacks.add(callBack);
        }
    }

    /**
     * ArrayList.remove matches by equals, while addCallBack deduplicates by reference.
     */
    public void removeCallBack(IZegoLiveKTVSongCallBack callBack) {

        if (callBack != null) {

            callBacks.remove(callBack);
        }
    }

    /**
     * Sends the extended request "/top/song" with a JSON body such as
     * {"top_id":..,"page":..,"size":20,"filter":[1]}. The page size is fixed at 20, and on a
     * non-zero retCode only the code reaches the caller.
     */
    public void getTopSongs(String topId, int page, final IZegoKTVRequestSongsCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("top_id", topId);
        params.put("page", page);
        params.put("size", 20);
        ArrayList<Integer> filter = new ArrayList<>();
        filter.add(1);
        params.put("filter", filter);
        String message = new Gson().toJson(params);
        getMusicManager().sendExtendedRequest("/top/song", message, new IZegoCopyrightedMusicSendExtendedRequestCallback() {
            @Override
            public void onSendExtendedRequestCallback(int retCode, String retMessage, String responseInfo) {
                if (retCode == 0) {
                    // The response JSON is parsed into KTVRequestSongsResponse, and only its song
                    // list is passed on.
                    KTVRequestSongsResponse response = new Gson().fromJson(responseInfo, KTVRequestSongsResponse.class);
                    if (callBack != null) {
                        callBack.onSuccess(response.getData().getSongs());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(retCode);
                    }
                }
            }
        });
    }

    /**
     * Same request shape as getTopSongs, but with "keyword" in place of "top_id" and sent to
     * "/search/song".
     */
    public void getSearchSongs(String keyword, int page, final IZegoKTVRequestSongsCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("size", 20);
        ArrayList<Integer> filter = new ArrayList<>();
        filter.add(1);
        params.put("filter", filter);
        String message = new Gson().toJson(params);
        getMusicManager().sendExtendedRequest("/search/song", message, new IZegoCopyrightedMusicSendExtendedRequestCallback() {
            @Override
            public void onSendExtendedRequestCallback(int retCode, String retMessage, String responseInfo) {
                if (retCode == 0) {
                    KTVRequestSongsResponse response = new Gson().fromJson(responseInfo, KTVRequestSongsResponse.class);
                    if (callBack != null) {
                        callBack.onSuccess(response.getData().getSongs());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(retCode);
                    }
                }
            }
        });
    }

    /**
     * Asks "/song/infos" for the given ids and re-keys the returned list by song id. If a song id
     * appears twice, the later entry wins.
     */
    public void getSongInfos(List<String> songIds, final IZegoKTVRequestSongsMapCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("songs_id", songIds);
        String message = new Gson().toJson(params);
        getMusicManager().sendExtendedRequest("/song/infos", message, new IZegoCopyrightedMusicSendExtendedRequestCallback() {
            @Override
            public void onSendExtendedRequestCallback(int retCode, String retMessage, String responseInfo) {
                if (retCode == 0) {
                    KTVRequestSongsResponse response = new Gson().fromJson(responseInfo, KTVRequestSongsResponse.class);
                    HashMap<String, KTVSongData> infos = new HashMap<>();
                    for (KTVSongData song: response.getData().getSongs()) {
                        infos.put(song.getSong_id(), song);
                    }
                    if (callBack != null) {
                        callBack.onSuccess(infos);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(retCode);
                    }
                }
            }
        });
    }

    /**
     * Fire-and-forget song request in Count billing mode; the result code and resource id are
     * ignored.
     */
    public void requestSong(String songId) {
        ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig config=new ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig();
        config.songID= songId;
        config.mode= ZegoCopyrightedMusic.ZegoCopyrightedMusicBillingMode.Count;
        getMusicManager().requestSong(config, new IZegoCopyrightedMusicRequestSongCallback() {
            @Override
            public void onRequestSongCallback(int retCode, String resourceID) {
            }
        });
    }

    /**
     * Requests accompaniment in Count billing mode, parses requestInfo as
     * KTVSongAccompanimentResponse and hands its data to the caller. startOrderSong uses this to
     * get the resource list and the lyric token.
     */
    public void requestAccompaniment(String songId, final IZegoKTVRequestAccompanimentCallback callBack) {
        ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig config=new ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig();
        config.songID= songId;
        config.mode= ZegoCopyrightedMusic.ZegoCopyrightedMusicBillingMode.Count;
        getMusicManager().requestAccompaniment(config, new IZegoCopyrightedMusicRequestAccompanimentCallback() {
            @Override
            public void onRequestAccompanimentCallback(int retCode, String requestInfo) {
                if (retCode == 0) {
                    KTVSongAccompanimentResponse response = new Gson().fromJson(requestInfo, KTVSongAccompanimentResponse.class);
                    if (callBack != null) {
                        callBack.onSuccess(response.getData());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(retCode);
                    }
                }
            }
        });
    }

    /**
     * Resolves a share token into the same accompaniment data that requestAccompaniment returns;
     * getShareSong uses it for songs that already carry a token.
     */
    public void getMusicByToken(String token, final IZegoKTVRequestAccompanimentCallback callBack) {
        getMusicManager().getMusicByToken(token, new IZegoCopyrightedMusicGetMusicByTokenCallback() {
            @Override
            public void onGetMusicByTokenCallback(int retCode, String requestInfo) {
                if (retCode == 0) {
                    KTVSongAccompanimentResponse response = new Gson().fromJson(requestInfo, KTVSongAccompanimentResponse.class);
                    if (callBack != null) {
                        callBack.onSuccess(response.getData());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(retCode);
                    }
                }
            }
        });
    }

    /**
     * Checks the cache first. On a hit it makes no SDK call and notifies listeners synchronously;
     * on a miss it fetches by token and caches the lyric under the song id, not the token.
     * showLyric is set only when oid still matches both currentOperation and currentSong, and
     * loadKrcLyric uses that flag to avoid fetching again. Listeners are told about every oid, so
     * they must filter on it themselves.
     */
    public void getKrcLyricByToken(final int oid, final String accessToken, final String songId, final IZegoKTVVoidCallback callBack) {
        String lyricContent = lyrics.get(songId);
        if (lyricContent != null) {
            if (currentOperation.getOid() == oid && currentSong.getOid() == oid) {
                currentOperation.setShowLyric(true);
            }
            for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                tmp.onLoadSongLyricSuccess(oid, songId, lyricContent);
            }
            if (callBack != null) {
                callBack.onSuccess();
            }
        }else {
            getMusicManager().getKrcLyricByToken(accessToken, new IZegoCopyrightedMusicGetKrcLyricByTokenCallback() {
                @Override
                public void onGetKrcLyricByTokenCallback(int retCode, String lyricContent) {
                    if (retCode == 0) {
                        if (currentSong != null && currentOperation.getOid() == oid && currentSong.getOid() == oid) {
                            currentOperation.setShowLyric(true);
                        }

                        lyrics.put(songId, lyricContent);

                        for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                            tmp.onLoadSongLyricSuccess(oid, songId, lyricContent);
                        }
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(retCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only one download runs at a time. A call made while another is downloading returns silently
     * without a callback. The flag is cleared in the download callback on both success and
     * failure.
     */
    public void loadSongResource(final int oid, final String songId, final String resourceId, final IZegoKTVVoidCallback callBack) {

        if (orderSongResourceLoading) {
            return;
        }
        orderSongResourceLoading = true;
        ZegoLiveKTVSongData song = null;

        // An entry already held for this song id is reused, with its resource id overwritten, so
        // repeated loads do not add duplicates to songs.
        for (ZegoLiveKTVSongData data: songs) {
            if (songId.equals(data.getSongId())) {
                song = data;
                break;
            }
        }

        if (song == null) {
            song = new ZegoLiveKTVSongData();
        }
        final ZegoLiveKTVSongData finalSong = song;
        finalSong.setSongId(songId);
        finalSong.setResourceId(resourceId);
        if (!songs.contains(finalSong)) {
            songs.add(finalSong);
        }

        Log.v(TAG, "音乐加载开始: "+resourceId);

        // Moves the operation to state 2 (downloading) only if it is still for oid and has not
        // already gone further.
        if (currentSong.getOid() == oid && currentOperation.getOid() == oid && currentOperation.getState() < 2) {

            currentOperation.setState(2);
        }

        // Download progress arrives through the event handler installed in getMusicManager, which
        // looks the resource up in songs.
        getMusicManager().download(resourceId, new IZegoCopyrightedMusicDownloadCallback() {
            @Override
            public void onDownloadCallback(int retCode) {
                orderSongResourceLoading = false;
                if (retCode == 0) {
                    Log.v(TAG, "音乐加载完成: "+resourceId);
                    // Removing the entry stops progress reports for this resource. After a failure
                    // the entry stays, and a retry reuses it.
                    songs.remove(finalSong);

                    // State 3 is what playCurrentSong and playSong require before they start
                    // playback.
                    if (currentSong != null && currentSong.getOid() == oid && currentOperation.getOid() == oid && currentOperation.getState() < 3) {

                        currentOperation.setState(3);
                    }

                    // Listeners hear about every finished download, even when oid is no longer the
                    // current operation.
                    for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                        tmp.onLoadSongSuccess(songId, resourceId);
                    }

                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }else {
                    Log.v(TAG, "音乐加载失败: "+resourceId);
                    if (callBack != null) {
                        callBack.onError(retCode);
                    }
                }
            }
        });
    }

    /**
     * Places an order on the server. Success means the response has data with an order_id above 0;
     * anything else is reported as -1, and a request failure passes on the ApiException code.
     */
    public void orderSong(String inliveId, String songId, int songType, final IZegoKTVVoidCallback callBack) {

        Api.sDefaultService
                .orderSong(HttpParams.getOrderSongParams(inliveId, songId, songType))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<OrderSongResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException t) {
                        super.onError(t);

                        if (callBack != null) {
                            callBack.onError(t.code);
                        }
                    }

                    @Override
                    public void onNext(OrderSongResponse response) {
                        super.onNext(response);

                        if (response.getData() != null && response.getData().getOrder_id() > 0) {

                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        }else {
                            if (callBack != null) {
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }

    /**
     * Runs a three-step chain: a server prestart, then an SDK accompaniment request, then a server
     * start carrying the first resource's share token and resource id. orderSongLoading stays set
     * for the whole chain and is cleared on every exit path, so overlapping calls are dropped
     * until the chain ends.
     */
    public void startOrderSong(final int oid, final String songId, final int orderId, final IZegoKTVVoidCallback callBack) {

        if (orderSongLoading) {
            return;
        }
        orderSongLoading = true;

        Api.sDefaultService
                .prestartOrderSong(HttpParams.getOrderSongOrderIdParams(orderId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException t) {
                        super.onError(t);
                        orderSongLoading = false;
                        if (callBack != null) {
                            callBack.onError(t.code);
                        }
                    }

                    @Override
                    public void onNext(RealAuthData response) {
                        super.onNext(response);

                        requestAccompaniment(songId, new IZegoKTVRequestAccompanimentCallback() {
                            @Override
                            public void onSuccess(KTVSongAccompanimentData data) {

                                // Only the first resource is used. A null or empty list, or a null
                                // first entry, falls through to the -1 error below.
                                if (data.getResources() != null && data.getResources().size() > 0) {
                                    final KTVSongAccompanimentResourceData resource = data.getResources().get(0);
                                    if (resource != null) {
                                        Api.sDefaultService
                                                .startOrderSong(HttpParams.getStartOrderSongParams(orderId, resource.getShare_token(), resource.getResource_id()))
                                                .compose(Transformer.serverTransformer())
                                                .compose(Transformer.switchSchedulers())
                                                .subscribe(new RxSubscriber<RealAuthData>() {

                                                    @Override
                                                    public void onStart() {
                                                        super.onStart();
                                                    }

                                                    @Override
                                                    public void onCompleted() {
                                                        super.onCompleted();
                                                    }

                                                    @Override
                                                    protected void onError(ApiException t) {
                                                        super.onError(t);

                                                        orderSongLoading = false;
                                                        if (callBack != null) {
                                                            callBack.onError(t.code);
                                                        }
                                                    }

                                                    @Override
                                                    public void onNext(RealAuthData response) {
                                                        super.onNext(response);
                                                        orderSongLoading = false;
                                                        // The local operation moves to state 1 only if it is
                                                        // still for oid and still at 0. Otherwise the server
                                                        // start succeeded but nothing local changes, and the
                                                        // caller still gets onSuccess.
                                                        if (currentSong != null && currentSong.getOid() == oid && currentOperation.getOid() == oid && currentOperation.getState() < 1) {
                                                            currentOperation.setState(1);
                                                            currentOperation.setResource_id(resource.getResource_id());
                                                            currentOperation.setKrcToken(data.getKrc_token());

                                                            // The audio is downloaded only when the user is on
                                                            // mic; otherwise the operation stays at state 1 with
                                                            // the resource id and token stored.
                                                            if (currentOperation.isMic()) {
                                                                loadSongResource(oid, data.getSong_id(), resource.getResource_id(), new IZegoKTVVoidCallback() {
                                                                    @Override
                                                                    public void onSuccess() {

                                                                    }

                                                                    @Override
                                                                    public void onError(int errorCode) {
                                                                        // A download error is passed to startOrderSong's
                                                                        // caller, so the same callBack can receive onSuccess
                                                                        // first and onError later.
                                                                        orderSongLoading = false;
                                                                        if (callBack != null) {
                                                                            callBack.onError(errorCode);
                                                                        }
                                                                    }
                                                                });
                                                            }

                                                            // The lyric fetch runs alongside the download, and
                                                            // its outcome reaches only the song listeners.
                                                            getKrcLyricByToken(oid, data.getKrc_token(), data.getSong_id(), new IZegoKTVVoidCallback() {
                                                                @Override
                                                                public void onSuccess() {

                                                                }

                                                                @Override
                                                                public void onError(int errorCode) {

                                                                }
                                                            });
                                                        }

                                                        if (callBack != null) {
                                                            callBack.onSuccess();
                                                        }
                                                    }
                                                });
                                        // Returning here keeps the shared error path below from
                                        // running; the inner subscriber reports the final outcome.
                                        return;
                                    }
                                }
                                orderSongLoading = false;
                                if (callBack != null) {
                                    callBack.onError(-1);
                                }
                            }

                            @Override
                            public void onError(int errorCode) {

                                orderSongLoading = false;
                                if (callBack != null) {
                                    callBack.onError(errorCode);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Used when the order already carries a share token. It resolves the token, stores the song
     * metadata on the operation and, by song type, either marks the song ready at once or
     * downloads it. orderSongLoading is cleared as soon as a usable resource is found.
     */
    public void getShareSong(final int oid, final String songId, String token, final IZegoKTVVoidCallback callBack) {

        if (orderSongLoading) {
            return;
        }
        orderSongLoading = true;

        getMusicByToken(token, new IZegoKTVRequestAccompanimentCallback() {
            @Override
            public void onSuccess(KTVSongAccompanimentData data) {

                if (data.getResources() != null && data.getResources().size() > 0) {
                    KTVSongAccompanimentResourceData resource = data.getResources().get(0);
                    if (resource != null) {
                        orderSongLoading = false;
                        if (currentSong != null && currentSong.getOid() == oid && currentOperation.getOid() == oid && currentOperation.getState() < 1) {
                            currentOperation.setState(1);
                            currentOperation.setSong_name(data.getSong_name());
                            currentOperation.setSinger_name(data.getSinger_name());
                            currentOperation.setResource_id(resource.getResource_id());
                            currentOperation.setKrcToken(data.getKrc_token());
                            currentOperation.setDuration(data.getDuration());

                            // For type 0 the state goes straight from 1 to 3 within this call,
                            // with no download, and listeners get onLoadSongSuccess at once. For
                            // type 1, loadSongResource downloads the audio and raises the state to
                            // 3 when done. Other types stay at 1.
                            switch (currentSong.getType()) {
                                case 0:
                                    if (currentSong.getOid() == oid && currentOperation.getOid() == oid && currentOperation.getState() < 3) {

                                        currentOperation.setState(3);
                                    }

                                    for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                                        tmp.onLoadSongSuccess(songId, resource.getResource_id());
                                    }
                                    break;
                                case 1:
                                    loadSongResource(oid, data.getSong_id(), resource.getResource_id(), new IZegoKTVVoidCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(int errorCode) {
                                            orderSongLoading = false;
                                            if (callBack != null) {
                                                callBack.onError(errorCode);
                                            }
                                        }
                                    });
                                    break;
                            }

                            getKrcLyricByToken(oid, data.getKrc_token(), data.getSong_id(), new IZegoKTVVoidCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int errorCode) {

                                }
                            });
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                            return;
                        }
                    }
                }
                // Also reached when a resource exists but the operation is no longer for oid or is
                // past state 0, so a stale result is reported as -1.
                orderSongLoading = false;
                if (callBack != null) {
                    callBack.onError(-1);
                }
            }

            @Override
            public void onError(int errorCode) {

                orderSongLoading = false;
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * Asks the server to stop order oid. On success the operation moves to state 6, but only if it
     * is still for oid. orderSongStopLoading drops overlapping stop requests.
     */
    public void stopOrderSong(final int oid, final IZegoKTVVoidCallback callBack) {

        if (orderSongStopLoading) {
            return;
        }
        orderSongStopLoading = true;
        Api.sDefaultService
                .stopOrderSong(HttpParams.getOrderSongIdParams(oid))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException t) {
                        super.onError(t);

                        orderSongStopLoading = false;
                        if (callBack != null) {
                            callBack.onError(t.code);
                        }
                    }

                    @Override
                    public void onNext(RealAuthData response) {
                        super.onNext(response);

                        orderSongStopLoading = false;
                        if (currentSong != null && currentSong.getOid() == oid && currentOperation.getOid() == oid && currentOperation.getState() < 6) {
                            currentOperation.setState(6);
                        }

                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                });
    }

    /**
     * Looks up the operation's own song id, not one tied to oid; oid only decides whether the
     * answer is still wanted. On success it fills in the name, singer, cover image and duration.
     */
    public void getCurrentSongInfo(final int oid, final IZegoKTVVoidCallback callBack) {

        if (orderSongInfoLoading) {
            return;
        }
        orderSongInfoLoading = true;

        String songId = currentOperation.getSong_id();

        ArrayList<String> ids = new ArrayList<>();
        ids.add(songId);

        getSongInfos(ids, new IZegoKTVRequestSongsMapCallBack() {
            @Override
            public void onSuccess(Map<String, KTVSongData> songs) {

                orderSongInfoLoading = false;
                final KTVSongData song = songs.get(songId);
                // If the operation moved on or the song is missing, the info is discarded and the caller gets -1.
                if (song != null && currentOperation.getOid() == oid) {
                    currentOperation.setAlbum_img_medium(song.getAlbum_img_medium());
                    currentOperation.setSong_name(song.getSong_name());
                    currentOperation.setSinger_name(song.getSinger_name());
                    currentOperation.setDuration(song.getDuration());

                    // Gson serialises the whole operation object, so listeners get every field it
                    // holds, not only the ones just set.
                    String songInfoJson = new Gson().toJson(currentOperation);
                    for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                        tmp.onLoadSongInfo(currentOperation.getSong_id(), songInfoJson);
                    }

                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }else {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {

                orderSongInfoLoading = false;
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * Sets the next allowed poll time to now, lifting any back-off so the next
     * updateCurrentOrderSong call polls at once.
     */
    public void updateRoomCurrentSongInfo() {
        currentOrderSongLoadingTime = new Date().getTime();
    }

    /**
     * Throttled poll of the room's current order. For example, a success at t=1000 ms sets the
     * next time to 11000, so calls at t=5000 return early and one at t=11000 polls. An error at
     * t=1000 allows a retry from t=3000.
     */
    public void updateCurrentOrderSong(String liveRoomId) {

        if (currentOrderSongLoading) {
            return;
        }

        long nowTime = new Date().getTime();
        if (nowTime < currentOrderSongLoadingTime) {
            return;
        }

        currentOrderSongLoading = true;

        Api.sDefaultService
                .getCurrentOrderSongByRoom(HttpParams.getLiveRoomIdParams(liveRoomId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<KTVOrderSongData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException t) {
                        super.onError(t);

                        currentOrderSongLoading = false;
                        currentOrderSongLoadingTime = new Date().getTime() + 2000;
                    }

                    @Override
                    public void onNext(KTVOrderSongData data) {
                        super.onNext(data);

                        currentOrderSongLoading = false;

                        currentOrderSongLoadingTime = new Date().getTime() + 10000;
                        // An oid of 0 or below means no song, so listeners get null as the new
                        // data. This method does not change currentSong; listeners receive the old
                        // and new orders and decide.
                        if (data != null && data.getOid() <= 0) {
                            data = null;
                        }
                        for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                            tmp.onServerCurrentSongChanged(currentSong, data);
                        }
                    }
                });
    }

    /**
     * Plays only when the operation matches currentSong and is at state 3 (ready). Playback starts
     * at position 0 with the stored volume and track index. The state becomes 4 at once, while the
     * playing flag waits for onPlayStart.
     */
    public void playSong(final String resourceId, final long timestamp, boolean isOwner) {

        if (currentSong.getOid() == currentOperation.getOid() && currentOperation.getState() == 3) {

            Log.v(TAG, "音乐播放:"+resourceId);
            getMediaPlayer().setPlayVolume(musicVolume);
            getMediaPlayer().startCopyrightedMusic(resourceId, 0);
            getMediaPlayer().setAudioStream(currentOperation.getTrackIndex());

            // For a type 0 song the owner gets player type 1; every other case uses type 0.
            switch (currentSong.getType()) {

                case 0:

                    if (isOwner) {
                        getMediaPlayer().setPlayerType(1);
                    }else {
                        getMediaPlayer().setPlayerType(0);
                    }
                    break;
                case 1:
                    getMediaPlayer().setPlayerType(0);
                    break;
            }
            currentOperation.setState(4);
        }
    }

    /**
     * Seeks only once onPlayStart has set the playing flag while the operation is at state 4.
     */
    public void seekSongTo(long position) {

        if (currentSong.getOid() == currentOperation.getOid() && currentOperation.getState() == 4 && currentOperation.isPlaying()) {
            getMediaPlayer().seekTo(position);
        }
    }

    /**
     * Reads the position from the SDK player, creating the player first if needed.
     */
    public long getCurrentDuration() {

        return getMediaPlayer().getCurrentDuration();
    }

    /**
     * Turns side-info sending on or off for this stream; the other two SDK arguments are fixed.
     */
    public void setMediaSideFlags(boolean send) {

        getSideInfo().setMediaSideFlags(send, false, 0);
    }

    /**
     * Sends JSON {t:1, id:oid, c:networkTime, p:position, i:trackIndex}, which getSideInfo's
     * receiver accepts when t is 1 and id matches. It does nothing until network time is synced
     * (timestamp 0). Type 1 songs are limited to one send per 1000 ms: if the last send was at
     * 5000, a call at 5600 is skipped and one at 6000 goes out.
     */
    public void sendMusicProgressBySideInfo(long timeMillisecond) {

        ZegoNetworkTimeInfo info = ZegoNetworkTime.getNetworkTimeInfo();
        if(info.timestamp == 0){
            return;
        }
        if (currentOperation == null) {
            return;
        }
        if (currentSong != null && currentSong.getType() == 1 && info.timestamp - currentOperation.getLastSendNetworkTimestamp() < 1000) {
            return;
        }

        // A position of 0 marks the start of the song, so its network time is kept as the
        // operation's start reference.
        if (timeMillisecond == 0) {
            currentOperation.setNetworkTimestamp(info.timestamp);
        }
        currentOperation.setLastSendNetworkTimestamp(info.timestamp);

        KTVSideInfoData infoData = new KTVSideInfoData();

        infoData.setT(1);
        infoData.setId(currentOperation.getOid());
        infoData.setC(info.timestamp);
        infoData.setP(timeMillisecond);
        infoData.setI(currentOperation.getTrackIndex());
        String message = new Gson().toJson(infoData);
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] sendData = message.getBytes();

        // A direct buffer holds exactly the message. flip() sets the limit to its length and the
        // position to 0 so the SDK reads from the start. Calling flip through Buffer binds to the
        // method that every runtime has, not the ByteBuffer override added in Java 9.
        ByteBuffer byteBufferSideInfo = ByteBuffer.allocateDirect(sendData.length);
        byteBufferSideInfo.put(sendData, 0, sendData.length);
        ((Buffer) byteBufferSideInfo).flip();
        getSideInfo().sendMediaSideInfo(byteBufferSideInfo, sendData.length, false, 0);
        Log.v(TAG, "音乐SideInfo发送："+timeMillisecond);
    }

    /**
     * Moves the current song forward from whatever state it is in. State 0 fetches info, then
     * starts the order: an owner on mic uses startOrderSong, or getShareSong when a token exists,
     * and a non-owner uses getShareSong only when a token exists. State 1 downloads, and state 3
     * plays. States 2, 4, 5 and 6 do nothing.
     */
    public void playCurrentSong(boolean mic) {

        if (currentSong == null) {
            return;
        }
        // A new order id means a new song: reset rebinds the operation to currentSong and starts
        // it again from state 0.
        if (currentSong.getOid() != currentOperation.getOid()) {
            currentOperation.reset(currentSong);
        }
        currentOperation.setMic(mic);
        AnchorEntity userEntity = UserManager.ins().getUserEntity();
        // The owner is the user whose uid matches the one who ordered the song.
        boolean isOwner = currentSong.getUid() == userEntity.getUid();

        switch (currentOperation.getState()){

            case 0:
                if (TextUtils.isEmpty(currentOperation.getSong_name())) {
                    getCurrentSongInfo(currentOperation.getOid(), new IZegoKTVVoidCallback() {
                        @Override
                        public void onSuccess() {


                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    });
                }

                if (isOwner) {
                    if (mic) {
                        if (TextUtils.isEmpty(currentSong.getToken())) {
                            startOrderSong(currentOperation.getOid(), currentSong.getSong_id(), currentSong.getRecord_id(), new IZegoKTVVoidCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int errorCode) {

                                }
                            });
                        }else {
                            getShareSong(currentOperation.getOid(), currentSong.getSong_id(), currentSong.getToken(), new IZegoKTVVoidCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int errorCode) {

                                }
                            });
                        }
                    }else {
                        // The owner has to be on mic to start singing, so only a prompt toast is
                        // shown and the state stays at 0.
                        ToastUtil.showToast(XBApplication.getInstance().getApplicationContext(),"请上麦开始K歌");
                    }
                }else {
                    if (!TextUtils.isEmpty(currentSong.getToken())) {
                        getShareSong(currentOperation.getOid(), currentSong.getSong_id(), currentSong.getToken(), new IZegoKTVVoidCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(int errorCode) {

                            }
                        });
                    }
                }
                break;
            case 1:

                // State 1 is, for example, where loadCurrentSongOffMic leaves a non-owner after
                // they leave the mic, so this downloads again using the stored resource id.
                loadSongResource(currentOperation.getOid(), currentOperation.getSong_id(), currentOperation.getResource_id(), new IZegoKTVVoidCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
                break;
            case 3:

                // For type 0 only the owner plays the audio; non-owners stay at state 3. For type
                // 1 every user plays it.
                switch (currentSong.getType()) {

                    case 0:

                        if (isOwner) {
                            playSong(currentOperation.getResource_id(), 0, isOwner);
                        }
                        break;

                    case 1:

                        playSong(currentOperation.getResource_id(), 0, isOwner);
                        break;
                }
                break;
        }
    }

    /**
     * Called when the user is not on mic. An operation last used on mic is stopped, and an owner
     * goes no further. Anyone else is wound back to state 1 so a later playCurrentSong downloads
     * again. At state 0 it loads the song info and, for a non-owner with a token, the shared song.
     */
    public void loadCurrentSongOffMic() {

        if (currentSong == null) {
            return;
        }

        if (currentSong.getOid() != currentOperation.getOid()) {
            currentOperation.reset(currentSong);
            // The mic flag is cleared only when a new operation is created; an existing one keeps
            // its flag for the check below.
            currentOperation.setMic(false);
        }

        AnchorEntity userEntity = UserManager.ins().getUserEntity();

        boolean isOwner = currentSong.getUid() == userEntity.getUid();

        if (currentOperation.isMic()) {
            stopCurrentSong();
            if (isOwner) {
                return;
            }
            // States above 1 drop to 1 but keep the resource id and lyric token, so downloading
            // again needs no server calls.
            if (currentOperation.getState() > 1) {
                currentOperation.setState(1);
            }
        }

        if (currentOperation.getState() == 0) {
            if (TextUtils.isEmpty(currentOperation.getSong_name())) {
                getCurrentSongInfo(currentSong.getOid(), new IZegoKTVVoidCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
            }

            if (!isOwner && !TextUtils.isEmpty(currentSong.getToken())) {
                getShareSong(currentOperation.getOid(), currentSong.getSong_id(), currentSong.getToken(), new IZegoKTVVoidCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
            }
        }
    }

    /**
     * At state 4 the operation moves to 5 and the player stops and goes back to type 0. Then, at
     * any state up to 5, the order's owner also stops it on the server, which moves it to 6. A
     * second call after that server stop therefore does nothing. An owner whose song never started
     * (states 0 to 3) still ends the server order.
     */
    public void stopCurrentSong() {

        if (currentSong != null && currentOperation.getOid() == currentSong.getOid() && currentOperation.getState() == 4) {
            currentOperation.setState(5);
            Log.v(TAG, "音乐停止:"+currentOperation.getResource_id());
            getMediaPlayer().stop();
            getMediaPlayer().setPlayerType(0);
        }

        if (currentOperation.getState() <= 5) {

            AnchorEntity userEntity = UserManager.ins().getUserEntity();
            if (currentOperation.getUid() == userEntity.getUid()) {

                stopOrderSong(currentOperation.getOid(), new IZegoKTVVoidCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
            }
        }
    }

    /**
     * Fetches the lyric again only once a token is known (state 1 or above) and while no lyric has
     * been shown for this operation.
     */
    public void loadKrcLyric() {
        if (currentSong.getOid() == currentOperation.getOid() && !currentOperation.isShowLyric() && currentOperation.getState() >= 1) {

            getKrcLyricByToken(currentOperation.getOid(), currentOperation.getKrcToken(), currentOperation.getSong_id(), new IZegoKTVVoidCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int errorCode) {

                }
            });
        }
    }

    /**
     * The index is always stored. During playback (state 4) it is applied at once; otherwise
     * playSong applies it, and it is sent in each side-info message.
     */
    public void setTrackIndex(int index) {
        currentOperation.setTrackIndex(index);
        if (currentOperation.getState() == 4) {

            getMediaPlayer().setAudioStream(currentOperation.getTrackIndex());
        }
    }

    public int getPlayVolume() {
        return musicVolume;
    }

    /**
     * Applied at once only if a player already exists. The value is saved to preferences only when
     * saveVolumeParams is called.
     */
    public void setPlayVolume(int play) {
        this.musicVolume = play;
        if (mediaPlayer != null) {
            getMediaPlayer().setPlayVolume(musicVolume);
        }
    }

    /**
     * stopCurrentSong runs first, while currentSong is still set, so a playing track and the
     * owner's server order can still be stopped. orderSongStopLoading and orderSongInfoLoading are
     * not reset, so requests still in flight clear their own flags.
     */
    public void clear() {

        stopCurrentSong();

        currentOrderSongLoading = false;
        orderSongLoading = false;
        orderSongResourceLoading = false;
        currentOrderSongLoadingTime = 0;

        currentSong = null;
        songs.clear();
        lyrics.evictAll();
        currentOperation.reset(null);
    }

    /**
     * commit() writes to disk synchronously; its boolean result is ignored.
     */
    public void saveVolumeParams() {

        SharedPreferences preferences = XBApplication.getInstance().getSharedPreferences(PREFERENCES_VOLUME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(KEY_MUSIC_VOLUME, musicVolume);
        edit.commit();
    }

    /**
     * Defaults to 60 when no volume has been stored.
     */
    private void _loadVolumeParams() {

        SharedPreferences preferences = XBApplication.getInstance().getSharedPreferences(PREFERENCES_VOLUME, Activity.MODE_PRIVATE);
        musicVolume = preferences.getInt(KEY_MUSIC_VOLUME, 60);
    }

    /**
     * Decodes bytes 4 to length-1 with the default charset, using absolute get, so the buffer
     * position is not changed. For example, a length of 10 gives six bytes from indexes 4 to 9; a
     * length of 0 gives "".
     */
    private String _getStringFrom(ByteBuffer buffer, int length) {
        if (length == 0) {
            return "";
        }else {
            byte[] array = new byte[length - 4];
            for (int i = 0 ; i < length - 4 ;i++) {
                array[i] = buffer.get(i + 4);
            }
            return new String(array);
        }
    }


    /**
     * Reads the first four bytes as a big-endian int; the & 0xff stops sign extension. For
     * example, bytes 00 00 03 E9 give 1001. A length of 0 gives -1.
     */
    private int _getIntFrom(ByteBuffer buffer, int length) {
        if (length == 0) {
            return -1;
        }else {

            return  ((buffer.get(0) & 0xff) << 24)
                    | ((buffer.get(1) & 0xff) << 16)
                    | ((buffer.get(2) & 0xff) << 8 )
                    | (buffer.get(3) & 0xff  );
        }
    }

    /**
     * Creates the side-info object on first use. Its callback turns received messages into
     * play-progress and track-index sync events for the current operation.
     */
    public ZegoMediaSideInfo getSideInfo() {

        if (sideInfo == null) {
            sideInfo = new ZegoMediaSideInfo();
            sideInfo.setZegoMediaSideCallback(new IZegoMediaSideCallback() {
                @Override
                public void onRecvMediaSideInfo(String s, ByteBuffer byteBuffer, int size) {
                    // Messages under 5 bytes are dropped so the 4-byte header read and the reads
                    // from offset 5 stay in range; sizes beyond the buffer's capacity are dropped
                    // too.
                    if (byteBuffer == null || size < 5 || size > byteBuffer.capacity()) {
                        return;
                    }
                    String message = null;
                    // When the leading int is 1001 or 1002 the text starts at byte 4; for any
                    // other value it starts at byte 5.
                    int sideInfoType = _getIntFrom(byteBuffer, size);
                    if (1001 == sideInfoType) {
                        message = _getStringFrom(byteBuffer, size);
                    }else if (1002 == sideInfoType) {
                        message = _getStringFrom(byteBuffer, size);
                    }else {
                        // 通过byteBuffer获取数据
                        byte[] aaa = new byte[size - 5];
                        for (int i = 0; i < size - 5; i++) {
                            aaa[i] = byteBuffer.get(i + 5);
                        }
                        message = new String(aaa);
                    }
                    KTVSideInfoData data;
                    // Malformed JSON is dropped silently. Gson returns null for empty input, which
                    // the null check below handles.
                    try {
                        data = new Gson().fromJson(message, KTVSideInfoData.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    // Only type 1 messages are handled, and only for the operation's oid; the
                    // check uses currentOperation, not currentSong.
                    if (data.getT() == 1) {
                        if (data.getId() != currentOperation.getOid()) {
                            return;
                        }
                        for (IZegoLiveKTVSongCallBack tmp: callBacks) {
                            tmp.onSynchronizeLeadSongPlay(data.getId(), data.getC(), data.getP());
                            // Track-index sync is sent only when the operation's type is 0;
                            // progress sync goes out for every type.
                            if (currentOperation.getType() == 0) {
                                tmp.onSynchronizeLeadSongTrackIndex(data.getId(), data.getI());
                            }
                        }
                    }
                }
            });
        }
        return sideInfo;
    }

    /**
     * Creates the SDK instance on first use. Its event handler reports download progress only for
     * resources that loadSongResource is tracking in songs.
     */
    public ZegoCopyrightedMusic getMusicManager() {

        if (musicManager == null) {
            musicManager = new ZegoCopyrightedMusic();
            musicManager.setEventHandler(new IZegoCopyrightedMusicEventHandler() {
                @Override
                public void onDownloadProgressUpdate(String resourceID, float progress) {

                    super.onDownloadProgressUpdate(resourceID, progress);
                    Log.v(TAG, "音乐下载进度："+resourceID+"，"+progress);

                    ZegoLiveKTVSongData song = null;
                    for (ZegoLiveKTVSongData data: songs) {

                        if (data.getResourceId().equals(resourceID)) {
                            song = data;
                            break;
                        }
                    }
                    if (song != null) {

                        for (IZegoLiveKTVSongCallBack tmp: callBacks) {
                            tmp.onLoadSongProgressUpdate(song.getSongId(), song.getResourceId(), progress);
                        }
                    }
                }
            });
        }

        return musicManager;
    }

    /**
     * Creates and initialises the player on first use and installs its event callback. The 50 ms
     * process interval makes onProcessInterval report the position about 20 times a second.
     */
    public ZegoMediaPlayer getMediaPlayer() {

        if (mediaPlayer == null) {
            mediaPlayer = new ZegoMediaPlayer();
            mediaPlayer.init(0, 0);

            mediaPlayer.setEventWithIndexCallback(new IZegoMediaPlayerWithIndexCallback() {
                @Override
                public void onPlayStart(int i) {

                    Log.v(TAG, "音乐播放成功");
                    // The playing flag, which seekSongTo requires, is set only when the operation
                    // still matches currentSong.
                    if (currentSong != null && currentSong.getOid() == currentOperation.getOid()) {
                        currentOperation.setPlaying(true);
                    }
                    // Progress 0 at start lets listeners reset their progress display.
                    for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                        tmp.onPlaybackProgressUpdate(0);
                    }
                }

                // onPlayStop and onPlayEnd both map to onSongPlayEnd, so listeners cannot tell a
                // manual stop from a natural end. Neither changes the operation state.
                @Override
                public void onPlayStop(int i) {

                    Log.v(TAG, "音乐播放用户结束");
                    for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                        tmp.onSongPlayEnd();
                    }
                }

                @Override
                public void onPlayError(int i, int i1) {

                    // The callback's first integer goes to onSongPlayError; the second is not
                    // passed on.
                    Log.v(TAG, "音乐播放失败:"+i);
                    for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                        tmp.onSongPlayError(i);
                    }
                }

                @Override
                public void onPlayPause(int i) {

                }

                @Override
                public void onPlayResume(int i) {

                }

                @Override
                public void onBufferBegin(int i) {

                }

                @Override
                public void onBufferEnd(int i) {

                }

                @Override
                public void onPlayEnd(int i) {

                    Log.v(TAG, "音乐播放结束");
                    for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                        tmp.onSongPlayEnd();
                    }
                }

                @Override
                public void onAudioBegin(int i) {

                }

                @Override
                public void onSnapshot(Bitmap bitmap, int i) {

                }

                @Override
                public void onLoadComplete(int i) {

                }

                @Override
                public void onProcessInterval(long l, int i) {
                    // Progress is posted to the main looper before listeners see it; the other
                    // player callbacks call listeners on the thread they arrive on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            for (IZegoLiveKTVSongCallBack tmp: callBacks) {

                                tmp.onPlaybackProgressUpdate(l);
                            }
                        }
                    });
                }

                @Override
                public void onVideoBegin(int i) {

                }

                @Override
                public void onSeekComplete(int i, long l, int i1) {

                }

                @Override
                public void onReadEOF(int i) {

                }
            });
            mediaPlayer.setProcessInterval(50);
        }

        return mediaPlayer;
    }

    public KTVOrderSongData getCurrentSong() {
        return currentSong;
    }

    /**
     * Replaces the order without touching currentOperation; playCurrentSong and
     * loadCurrentSongOffMic reconcile the two by comparing oid.
     */
    public void setCurrentSong(KTVOrderSongData currentSong) {
        this.currentSong = currentSong;
    }

    private static class ZegoLiveKTVManagerHolder {
        private static final ZegoLiveKTVManager INSTANCE = new ZegoLiveKTVManager();
    }

    /**
     * Listener for song events. Loading events come from downloads, share-token loads, lyric
     * fetches and info lookups; playback events come from the player; sync events come from
     * received side info; onServerCurrentSongChanged comes from updateCurrentOrderSong polling.
     */
    public interface IZegoLiveKTVSongCallBack {
        void onLoadSongSuccess(String songId, String resourceId);
        void onLoadSongProgressUpdate(String songId, String resourceId, float progress);
        void onLoadSongInfo(String songId, String songInfoJson);
        void onLoadSongLyricSuccess(int oid, String songId, String lyric);

        void onSongPlay(int oid);
        void onSongPlayError(int oid);
        void onSongPlayEnd();
        void onPlaybackProgressUpdate(long progress);
        void onSynchronizeLeadSongPlay(int id, long networkTimestamp, long progress);
        void onSynchronizeLeadSongTrackIndex(int id, int trackIndex);

        void onServerCurrentSongChanged(KTVOrderSongData oldData, KTVOrderSongData data);
    }

    /**
     * Completion callback for async operations. Busy-guarded methods can return without calling
     * either method.
     */
    public interface IZegoKTVVoidCallback {
        void onSuccess();
        void onError(int errorCode);
    }

    public interface IZegoKTVRequestAccompanimentCallback {
        void onSuccess(KTVSongAccompanimentData data);
        void onError(int errorCode);
    }

    public interface IZegoKTVRequestSongsMapCallBack {
        void onSuccess(Map<String, KTVSongData> map);
        void onError(int errorCode);
    }

    public interface IZegoKTVRequestSongsCallBack {
        void onSuccess(List<KTVSongData> items);
        void onError(int errorCode);
    }

    /**
     * The state uses the initSDK values: 2 with error 0 on success, and 0 with the SDK's error
     * code on failure.
     */
    public interface IZegoKTVInitCallBack {
        void callback(int state, int error);
    }

    /**
     * Pairs a song id with its download resource id while a download runs. It does not override
     * equals, so the contains and remove calls on songs match by reference.
     */
    public class ZegoLiveKTVSongData {

        private String songId;
        private String resourceId;

        public String getSongId() {
            return songId;
        }

        public void setSongId(String songId) {
            this.songId = songId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }
    }
}
