/*
 * Adapter that shows one square cell per local video, with a cached thumbnail and an mm:ss
 * duration label. Thumbnails are cached as the video path plus "_.jpg"; a missing file is
 * generated off the main thread and then loaded with Glide. Each bind cancels the holder's
 * previous load and records the new one both on the holder and in a CompositeSubscription, which
 * release cancels as a whole. Videos strictly between 3 and 30 seconds can be picked, which
 * returns them to the activity with RESULT_OK; longer or shorter ones show a mask whose click only
 * shows a toast.
 */
package com.dorlavan.xunai.util.video.adapter;

import android.provider.MediaStore;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.lib.utils.image.AppManager;
import com.selnevo.video.ToastUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.BitmapUtil;
import com.dorlavan.xunai.util.EmptyUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.VideoUtils;
import com.dorlavan.xunai.util.glide.GlideUtil;
import com.dorlavan.xunai.util.video.activity.LocalVideosActivity;
import com.dorlavan.xunai.util.video.entity.LocalVideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LocalVideosAdapter extends RecyclerView.Adapter {

    private List<LocalVideo> mLocalVideos;
    /**
     * Durations are in milliseconds; isShortDuration uses strict bounds, so exactly 3000 or 30000
     * ms counts as out of range.
     */
    private final int MIN_DURATION = 3 * 1000;
    private final int MAX_DURATION = 30 * 1000;
    private Activity activity;

    /**
     * Holds every in-flight thumbnail load; once release has unsubscribed it, RxJava unsubscribes
     * anything added later straight away.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public LocalVideosAdapter(Activity activity, List<LocalVideo> mLocalVideos) {
        this.activity = activity;
        this.mLocalVideos = mLocalVideos;
    }

    /**
     * Stores the reference only; the caller must send its own notify calls.
     */
    public void setLocalVideos(List<LocalVideo> videos) {
        mLocalVideos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_local_video_pre, parent, false);

        // Height is a quarter of the screen width, e.g. 1080 px gives 270 px, making square cells
        // in the four-column grid.
        int width = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.height = width;

        itemView.setLayoutParams(lp);

        LocalVideoHolder holder = new LocalVideoHolder(itemView);
        holder.video_pre_img = itemView.findViewById(R.id.video_pre_img);
        holder.video_duration = itemView.findViewById(R.id.video_duration);
        holder.much_duration = itemView.findViewById(R.id.much_duration);

        holder.video_pre_img.setOnClickListener(holder);
        holder.much_duration.setOnClickListener(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof LocalVideoHolder)) return;

        final int pos = position;
        final LocalVideoHolder videoHolder = (LocalVideoHolder) holder;
        // A recycled holder may still be loading the thumbnail of its previous item; cancelling it
        // stops a late result landing in the reused ImageView.
        if (videoHolder.thumbSubscription != null) {
            videoHolder.thumbSubscription.unsubscribe();
            if (mCompositeSubscription != null) {
                mCompositeSubscription.remove(videoHolder.thumbSubscription);
            }
            videoHolder.thumbSubscription = null;
        }
        final LocalVideo video = mLocalVideos.get(pos);

        if (video == null) return;

        handleVideoMask(videoHolder, video);

        // Cache file next to the video, e.g. clip.mp4 maps to clip.mp4_.jpg; the click handler
        // uses the same name as the cover path.
        final File file = new File(video.getPath() + "_.jpg");

        //先获取文件，存在就直接去加载，不存在去创建
        Subscription subscription = Observable.just(video)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LocalVideo, Boolean>() {
                    @Override
                    public Boolean call(LocalVideo video) {
                        // If the cache exists it is loaded at once and the chain stops here,
                        // skipping any decoding.
                        if (file.exists()) {
                            String path = "file://" + file.getAbsolutePath();
                            GlideUtil.updateImageFromLocal(videoHolder.video_pre_img, path);
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<LocalVideo, Bitmap>() {
                    @Override
                    public Bitmap call(LocalVideo video) {
                        return VideoUtils.getVideoThumbnail(video.getPath(), 120, 120, MediaStore.Video.Thumbnails.MINI_KIND);
                    }
                })
                .doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // A null bitmap is not saved, so the next filter finds no file and ends
                        // the chain without touching the view.
                        if (bitmap != null) {
                            BitmapUtil.saveBitmapToDisk(file, bitmap);
                        }
                    }
                })
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        if (file.exists()) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        String path = "file://" + file.getAbsolutePath();
                        GlideUtil.updateImageFromLocal(videoHolder.video_pre_img, path);
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error ends the load with no change to the view.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {

                    }
                });

        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
        // Kept so the next bind of this holder can cancel it.
        videoHolder.thumbSubscription = subscription;
    }

    /**
     * 视频预览的遮罩处理
     * 1. 预览后面的时长
     * 2. 时长不在范围内时显示的遮罩view
     */
    private void handleVideoMask(LocalVideoHolder videoHolder, LocalVideo video) {
        long duration = video.getDuration();

        String minute = formatTime(duration);

        // The mask is shown for any duration outside the open 3 to 30 second range and catches
        // clicks for those cells.
        if (!isShortDuration(duration)) {
            videoHolder.much_duration.setVisibility(View.VISIBLE);
        } else {
            videoHolder.much_duration.setVisibility(View.GONE);
        }

        videoHolder.video_duration.setText(minute);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * True when either dimension is 0, or when the frame is displayed landscape: e.g. 1920x1080 at
     * rotation 0 and 1080x1920 at rotation 90 pass, while 1080x1920 at rotation 0 and any non-zero
     * square size fail.
     */
    private boolean isLegalWH(LocalVideo video) {
        if (video.getWidth() == 0 || video.getHeight() == 0) {
            return true;
        }

        if (video.getWidth() > video.getHeight() && video.getRotation() != 90 && video.getRotation() != 270) {
            return true;
        }

        if (video.getWidth() < video.getHeight() && (video.getRotation() == 90 || video.getRotation() == 270)) {
            return true;
        }

        return false;
    }

    /**
     * Formats milliseconds in GMT so no local offset is added, e.g. 75000 gives "01:15"; mm is
     * minute-of-hour, so 3675000 also gives "01:15".
     */
    public static String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    @Override
    public int getItemCount() {
        return mLocalVideos.size();
    }

    public void release() {
        // After this every later bind's load is unsubscribed as soon as it is added to the
        // composite.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 判断视频时长
     */
    private boolean isShortDuration(long duration) {
        return (duration < MAX_DURATION) && (duration > MIN_DURATION);
    }

    private class LocalVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView video_pre_img;
        private TextView video_duration;
        private View much_duration;
        private Subscription thumbSubscription;

        public LocalVideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_pre_img: {
                    // The position is checked against the live list because it can be -1 or stale
                    // after the data changes.
                    final int pos = getAdapterPosition();
                    if (EmptyUtil.isEmpty(mLocalVideos) || (pos >= mLocalVideos.size()) || pos < 0) {
                        return;
                    }

                    LocalVideo video = mLocalVideos.get(pos);


                    // Only in-range videos are returned; other videos are left alone here, since
                    // their visible mask handles the click instead.
                    if (isShortDuration(video.getDuration())) {  //短视频
                        // The cover path is set whether or not the thumbnail file has been written
                        // yet.
                        video.setCover(video.getPath() + "_.jpg");
                        Intent intent = new Intent();
                        intent.putExtra(LocalVideosActivity.SELECT_RESULT, video);
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    }
                    break;
                }
                case R.id.much_duration:
                    // The toast is shown on the activity AppManager reports as current and states
                    // the allowed 3 to 30 second range.
                    ToastUtils.showLongToast(AppManager.getInstance().currentActivity(),"视频必须3至30秒之间");
                    break;
            }
        }
    }
}
