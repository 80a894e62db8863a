/*
 * Builds a four-column grid of the device's local videos and lets the user pick one to return to
 * the caller. onCreate sets up the list and adapter, then starts a video scan on an io thread
 * through a VideoProvider. Each video the provider reports enters mMediaCallback, which moves to
 * the main thread, keeps only mp4, 3gp, mov and flv MIME types, and appends it to the list that
 * the adapter shares. The adapter sets the activity result when an item is picked; onDestroy
 * cancels its pending thumbnail loads.
 */
package com.dorlavan.xunai.util.video.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.DisplayUtil;
import com.dorlavan.xunai.util.imageselect.BaseImageActivity;
import com.dorlavan.xunai.util.video.adapter.LocalVideosAdapter;
import com.dorlavan.xunai.util.video.entity.LocalVideo;
import com.dorlavan.xunai.util.video.provider.AbstructProvider;
import com.dorlavan.xunai.util.video.provider.VideoProvider;
import com.dorlavan.xunai.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalVideosActivity extends BaseImageActivity {

    public static final String SELECT_RESULT = "SELECT_RESULT";

    @BindView(R.id.recycler_video)
    RecyclerView recycler_video;

    private GridLayoutManager layoutManager;
    private LocalVideosAdapter mAdapter;

    private List<LocalVideo> listVideos = new ArrayList<>();

    /**
     * Called once per video the provider reports; each one is wrapped in a single-item Observable
     * so the list and adapter are touched only on the main thread.
     */
    private VideoProvider.OnLocalMediaCallback mMediaCallback = new VideoProvider.OnLocalMediaCallback() {
        @Override
        public void onLocalMediaCallback(LocalVideo video) {

            Subscription subscribe = Observable.just(video)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<LocalVideo, Boolean>() {
                        @Override
                        public Boolean call(LocalVideo video) {
                            // Suffix test on the MIME type, e.g. "video/mp4" passes and
                            // "video/webm" is dropped.
                            return video.getMimeType().endsWith("mp4") ||
                                    video.getMimeType().endsWith("3gp") ||
                                    video.getMimeType().endsWith("mov") ||
                                    video.getMimeType().endsWith("flv");
                        }
                    })
                    .doOnNext(new Action1<LocalVideo>() {
                        @Override
                        public void call(LocalVideo video) {
                            // listVideos is the same list object the adapter was built with, so
                            // appending here is what makes the new row visible.
                            listVideos.add(video);
                        }
                    })
                    .doOnNext(new Action1<LocalVideo>() {
                        @Override
                        public void call(LocalVideo video) {
                            mAdapter.setLocalVideos(listVideos);
                            // Notifies only the new last row, e.g. the first accepted video makes
                            // the size 1 and inserts position 0.
                            mAdapter.notifyItemInserted(listVideos.size() - 1);
                        }
                    })
                    .subscribe(new Subscriber<LocalVideo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(LocalVideo video) {

                        }
                    });

            addSubscription(subscribe);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWindowStat();

        // Four columns match the adapter, which sizes each cell's height to a quarter of the
        // screen width so cells come out square.
        layoutManager = new GridLayoutManager(this, 4);

        recycler_video.addItemDecoration(new DividerGridItemDecoration(this, DisplayUtil.dip2px(1)));
        recycler_video.setLayoutManager(layoutManager);

        if (listVideos != null) {
            mAdapter = new LocalVideosAdapter(this, listVideos);
            recycler_video.setAdapter(mAdapter);
        }

        // The emitted value is ignored; it only triggers the scan, and subscribeOn runs it on an
        // io thread instead of the UI thread.
        Subscription subscribe = Observable.just("")
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Emptied before the scan so results start from a blank list.
                        listVideos.clear();
                        AbstructProvider provider = new VideoProvider(LocalVideosActivity.this);
                        // The callback is attached before requestVideoList so no reported video is
                        // missed.
                        provider.setOnLocalMediaCallback(mMediaCallback);
                        provider.requestVideoList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });

        addSubscription(subscribe);
    }

    /**
     * On API 19 and later the status bar is made translucent; older versions keep the default
     * window.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindowStat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops every thumbnail load the adapter still has in flight for this screen.
        if (mAdapter != null) {
            mAdapter.release();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_videos;
    }


    /**
     * Leaves without calling setResult, so the caller receives Android's default RESULT_CANCELED.
     */
    @OnClick({R.id.back})
    public void backBtnOnClick() {
        finish();
    }
}
