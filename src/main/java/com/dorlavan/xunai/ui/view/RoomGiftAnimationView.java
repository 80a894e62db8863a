/*
 * Queues gift notices for one IM group and plays each one as one of three overlay animations: an
 * SVGA clip, a large fading cover image, or a sliding banner row. onNotice sorts each message into
 * a queue. startAnimation is the one dispatcher: every arrival, and every finished, cancelled or
 * failed animation, calls it to start the next item. Busy flags shared by all paths allow at most
 * one SVGA or big animation in the center slot, and at most two banners, one per lane. SVGA clips
 * are looked up in a three-entry memory cache, then in a disk file named by the MD5 of the URL,
 * and are downloaded otherwise.
 */
package com.dorlavan.xunai.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.SVGARect;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.GiftMessageData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.MessageParser;
import com.dorlavan.xunai.update.http.AbsFileProgressCallback;
import com.dorlavan.xunai.update.http.DownloadFileUtils;
import com.dorlavan.xunai.update.utils.MNUtils;
import com.dorlavan.xunai.util.MD5Utils;
import com.dorlavan.xunai.util.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class RoomGiftAnimationView extends FrameLayout implements MessageParser.INoticeMessageHandler {

    /**
     * Containers from the inflated layout. Banner rows and big covers are added to them and
     * removed from them while the view runs.
     */
    private FrameLayout flSmallGiftView, flBigGiftView, flSvgaGiftView;

    /**
     * topMargin is added to the screen height when sizing the SVGA player. lastSvgaGiftRecordId
     * holds the record id of the last SVGA clip that became ready to play, and is used to drop
     * repeats of the same gift record.
     */
    private int topMargin, lastSvgaGiftRecordId;
    private String imGroupId;

    /**
     * animationAvailable is true only between attach and detach. animationTop and animationBottom
     * mark the two banner lanes as taken. animationBig and animationSvga mark the shared center
     * slot, and each is cleared by its animation's end, cancel or error path.
     */
    private boolean animationAvailable, animationTop, animationBottom, animationBig, animationSvga;

    /**
     * Decoded clips, keyed by the MD5 of the SVGA URL.
     */
    private LruCache<String, SVGAVideoEntity> cache;
    /**
     * FIFO queues: onNotice appends to them and startAnimation always takes element 0.
     */
    private List<GiftMessageData> expensiveGiftArray, poorGiftArray, svgaGiftArray;
    private SVGAParser parser;
    private SVGAImageView player;

    public RoomGiftAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_room_gift_animation, this);
        flSmallGiftView = findViewById(R.id.fl_small_gift);
        flBigGiftView = findViewById(R.id.fl_big_gift);
        flSvgaGiftView = findViewById(R.id.fl_svga_gift);

        animationBig = false;
        animationTop = false;
        animationBottom = false;
        animationSvga = false;
        lastSvgaGiftRecordId = 0;

        expensiveGiftArray = new ArrayList<>();
        poorGiftArray = new ArrayList<>();
        svgaGiftArray = new ArrayList<>();
        // Because sizeOf returns 1, the limit of 3 counts entries, so decoding a fourth distinct
        // clip evicts the least recently used one.
        cache = new LruCache<String, SVGAVideoEntity>(3) {
            @Override
            protected int sizeOf(String key, SVGAVideoEntity value) {
                return 1;
            }
        };
        parser = new SVGAParser(context);
        player = findViewById(R.id.svgaiv_player);
        // Each clip plays once and clears its frame when it stops. onFinished then frees the
        // center slot and asks the dispatcher for the next gift.
        player.setLoops(1);
        player.setClearsAfterStop(true);
        player.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
                animationSvga = false;
                startAnimation();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animationAvailable = true;
        // Notices arrive only while the view is attached. Detaching unregisters the handler and
        // stops startAnimation from starting anything, but queued items stay in their lists.
        MessageParser.addNoticeHandler(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationAvailable = false;
        MessageParser.removeNoticeHandler(this);
    }

    @Override
    public void onNotice(String groupId, Object object) {
        // Nothing matches until setImGroupId has been called, since equals against a null
        // imGroupId is false.
        if (groupId.equals(imGroupId) && object instanceof GiftMessageData) {
            GiftMessageData data = (GiftMessageData) object;
            // Type 2 gifts go to the SVGA queue unless the record id equals the last played one.
            // Other gifts are split by coin price: 900 goes to the banner queue and 901 to the
            // big-cover queue.
            if (data.getData().getGift_info().getType() == 2) {
                if (data.getData().getGift_record_id() != lastSvgaGiftRecordId) {
                    svgaGiftArray.add(data);
                }
            } else if (data.getData().getGift_info().getCoin_price() > 900) {
                expensiveGiftArray.add(data);
            } else {
                poorGiftArray.add(data);
            }
            startAnimation();
        }
    }

    /**
     * Priority is SVGA first, then big covers, then banners. If the center slot is busy while an
     * SVGA or big gift waits, the method returns before reaching the banner queue. Example: an
     * SVGA clip is playing and one expensive gift and one banner are queued; the call returns at
     * the expensive check, and the banner starts only on a later call.
     */
    private void startAnimation() {
        if (!animationAvailable) {
            return;
        }
        if (svgaGiftArray.size() > 0) {
            if (animationBig || animationSvga) {
                return;
            }
            // After this call, animationSvga is normally true, so a waiting expensive gift makes
            // the next check return at once.
            startSvgaGiftAnimation(svgaGiftArray.remove(0));
        }
        if (expensiveGiftArray.size() > 0) {
            if (animationBig || animationSvga) {
                return;
            }
            startBigGiftAnimation(expensiveGiftArray.remove(0));
        }
        if (poorGiftArray.size() > 0) {
            // A banner needs one free lane; startSmallGiftAnimation decides which lane it takes.
            if (animationTop && animationBottom) {
                return;
            }
            startSmallGiftAnimation(poorGiftArray.remove(0));
        }
    }

    /**
     * Plays one clip from the memory cache, then from disk, then from a download. Every decode
     * error, exception or download failure clears animationSvga and runs the dispatcher again, so
     * the queue keeps moving.
     */
    private void startSvgaGiftAnimation(GiftMessageData data) {
        // A repeat of the last played record is skipped without setting the busy flag, and the
        // dispatcher moves on to the next item.
        if (lastSvgaGiftRecordId == data.getData().getGift_record_id()) {
            startAnimation();
            return;
        }

        // Set before any asynchronous work, so the dispatcher starts no other center animation
        // while this clip is decoding or downloading.
        animationSvga = true;

        String key = MD5Utils.encode(data.getData().getGift_info().getSvga());
        SVGAVideoEntity videoEntity = cache.get(key);

        if (videoEntity != null) {
            // The record id is stored only once a clip is ready to play, so a record that failed
            // is not treated as played.
            lastSvgaGiftRecordId = data.getData().getGift_record_id();
            updatePlayerFrame(videoEntity.getVideoSize());
            player.setVideoItem(videoEntity);
            player.startAnimation();
            Log.d("SVGPlayer", "内存读取礼物：" + data.getData().getGift_info().getName());
            return;
        }

        // The disk copy is "<md5>.svga" under the cache path from MNUtils. The download below
        // writes to this same path, so a clip fetched once is read from disk next time.
        String filename = key + ".svga";
        String path = MNUtils.getCachePath(getContext()) + filename;
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream stream = new FileInputStream(file);
                // The parser gets the same MD5 key. On success the entity is put into the memory
                // cache before it plays, so a repeat gift uses the first branch.
                parser.decodeFromInputStream(stream, key, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        cache.put(key, videoItem);
                        lastSvgaGiftRecordId = data.getData().getGift_record_id();
                        updatePlayerFrame(videoItem.getVideoSize());
                        player.setVideoItem(videoItem);
                        player.startAnimation();
                        Log.d("SVGPlayer", "文件读取礼物：" + data.getData().getGift_info().getName());
                    }

                    @Override
                    public void onError() {
                        animationSvga = false;
                        startAnimation();
                        Log.d("SVGPlayer", "文件读取礼物失败");
                    }
                }, true);
            } catch (Exception e) {
                e.printStackTrace();
                animationSvga = false;
                startAnimation();
                Log.d("SVGPlayer", "文件读取礼物失败：" + e.getMessage());
            }

        } else {
            // The network branch: the file is downloaded to path and then decoded exactly as in
            // the disk branch.
            DownloadFileUtils.with().downloadPath(path)
                    .url(data.getData().getGift_info().getSvga())
                    .execute(new AbsFileProgressCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(long current, long total, boolean done) {

                        }

                        @Override
                        public void onSuccess(String url) {
                            Log.d("SVGPlayer", "网络下载礼物：" + data.getData().getGift_info().getName());
                            // If the view was detached during the download, the flag is cleared
                            // and the clip is not played.
                            if (!animationAvailable) {
                                animationSvga = false;
                                return;
                            }
                            File file = new File(path);

                            if (file.exists()) {
                                try {
                                    FileInputStream stream = new FileInputStream(file);
                                    parser.decodeFromInputStream(stream, key, new SVGAParser.ParseCompletion() {
                                        @Override
                                        public void onComplete(SVGAVideoEntity videoItem) {
                                            cache.put(key, videoItem);
                                            lastSvgaGiftRecordId = data.getData().getGift_record_id();

                                            updatePlayerFrame(videoItem.getVideoSize());
                                            player.setVideoItem(videoItem);
                                            player.startAnimation();
                                            Log.d("SVGPlayer", "网络读取礼物：" + data.getData().getGift_info().getName());
                                        }

                                        @Override
                                        public void onError() {
                                            animationSvga = false;
                                            startAnimation();
                                            Log.d("SVGPlayer", "网络读取礼物失败");
                                        }
                                    }, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    animationSvga = false;
                                    startAnimation();
                                    Log.d("SVGPlayer", "文件读取礼物错误：" + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            animationSvga = false;
                            startAnimation();
                            Log.d("SVGPlayer", "网络读取礼物失败：" + data.getData().getGift_info().getName());
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
        }
    }

    /**
     * Sizes and centers the SVGA player over an area as wide as the screen and as tall as the
     * screen height plus topMargin.
     */
    private void updatePlayerFrame(SVGARect videoSize) {

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext()) + topMargin;

        int playerWidth;
        int playerHeight;

        double videoRatio = videoSize.getWidth() / videoSize.getHeight();
        double screenRatio = screenWidth / (double) screenHeight;

        // If the clip's aspect ratio equals the area's or is wider by less than 0.3, the clip
        // fills the height and may overflow the width. Otherwise it fills the width. Example, with
        // topMargin 0 on a 1080×1920 screen (ratio 0.5625): an 800×1334 clip (ratio about 0.60)
        // gets width about 1151 and leftMargin −35. A 750×750 clip (ratio 1.0) gets 1080×1080 with
        // topMargin 420.
        if (videoRatio - screenRatio >= 0 && videoRatio - screenRatio < 0.3) {
            playerWidth = (int) ((screenHeight / videoSize.getHeight()) * videoSize.getWidth());
            playerHeight = screenHeight;
        } else {
            playerWidth = screenWidth;
            playerHeight = (int) ((screenWidth / videoSize.getWidth()) * videoSize.getHeight());
        }

        LayoutParams playerParams = new LayoutParams(playerWidth, playerHeight);

        // The margin is negative when the player is wider than the screen, which splits the
        // overflow evenly on both sides.
        playerParams.leftMargin = (screenWidth - playerWidth) / 2;
        playerParams.topMargin = (screenHeight - playerHeight) / 2;

        player.setLayoutParams(playerParams);
    }

    /**
     * Shows the gift cover in a 300 dp square centered on the screen. It fades in over 3000 ms,
     * holds for 1000 ms (the second animator's start delay), and fades out over 2000 ms, about 6 s
     * in all. End or cancel clears animationBig, removes the image and runs the dispatcher again.
     */
    private void startBigGiftAnimation(GiftMessageData data) {
        animationBig = true;
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());

        int width = DensityUtils.dip2px(getContext(), 300);

        LayoutParams viewParams = new LayoutParams(width, width);
        viewParams.leftMargin = (screenWidth - width) / 2;
        viewParams.topMargin = (screenHeight - width) / 2;

        ImageView view = new ImageView(getContext());
        view.setLayoutParams(viewParams);
        // Starts fully transparent so the cover does not show before the fade-in.
        view.setAlpha(0);
        GlideImageLoader.loadImage(data.getData().getGift_info().getCover(), 0, view);
        flBigGiftView.addView(view, viewParams);

        ObjectAnimator ani1 = getViewAnimator(view, "alpha", 0, 1, 3000, 0);

        ObjectAnimator ani2 = getViewAnimator(view, "alpha", 1, 0, 2000, 1000);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(ani1, ani2);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationBig = false;
                // Removing all views is enough here, because the center slot holds only one cover
                // at a time.
                flBigGiftView.removeAllViews();
                startAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationBig = false;
                flBigGiftView.removeAllViews();
                startAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Builds a full-width banner showing sender, receiver, gift cover and count. It slides the
     * banner in from the right and out to the left: 300 ms delay, 600 ms in, 2000 ms on screen,
     * 600 ms out, 3.5 s in all.
     */
    private void startSmallGiftAnimation(GiftMessageData data) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());

        int height = DensityUtils.dip2px(getContext(), 43);

        LayoutParams viewParams = new LayoutParams(screenWidth, height);
        // This local shadows the field. It records which lane this banner took, so its listeners
        // free that lane and not the other.
        final boolean animationTop;

        // The bottom lane fills first, then the top lane. The top row starts at half the screen
        // height, and the bottom row sits one row height plus a 2 dp gap below it. With a screen
        // height of 1920, the top row begins at 960.
        if (!animationBottom) {
            animationBottom = true;
            animationTop = false;
            viewParams.topMargin = screenHeight / 2 + height + DensityUtils.dip2px(getContext(), 2);
        } else if (!this.animationTop) {
            this.animationTop = true;
            animationTop = true;
            viewParams.topMargin = screenHeight / 2;
        } else {
            return;
        }

        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_multi_room_gift_animation, null, false);
        view.setLayoutParams(viewParams);
        // The banner starts off screen to the right, matching the first animator's start value.
        view.setTranslationX(screenWidth);

        CircleImageView civNickAvatar = view.findViewById(R.id.civ_avatar);
        civNickAvatar.setBorderWidth(0);
        GlideImageLoader.loadImage(data.getData().getUser_info().getPortrait(), R.drawable.default_head, civNickAvatar);

        TextView tvNick = view.findViewById(R.id.tv_gift_nick);
        tvNick.setText(data.getData().getUser_info().getNick());

        TextView tvTargetNick = view.findViewById(R.id.tv_gift_target_nick);
        tvTargetNick.setText("送给 " + data.getData().getTarget_user_info().getNick());

        CircleImageView civTargetAvatar = view.findViewById(R.id.civ_target_avatar);
        civTargetAvatar.setBorderWidth(0);
        GlideImageLoader.loadImage(data.getData().getTarget_user_info().getPortrait(), R.drawable.default_head, civTargetAvatar);

        ImageView ivCover = view.findViewById(R.id.iv_gift_cover);
        GlideImageLoader.loadImage(data.getData().getGift_info().getCover(), 0, ivCover);

        TextView tvCount = view.findViewById(R.id.tv_gift_count);
        tvCount.setText("x " + data.getData().getGift_count());

        flSmallGiftView.addView(view, viewParams);

        ObjectAnimator ani1 = getViewAnimator(view, "translationX", screenWidth, 0, 600, 300);

        ObjectAnimator ani2 = getViewAnimator(view, "translationX", 0, -screenWidth, 600, 2000);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(ani1, ani2);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Calls the dispatcher again as soon as this banner starts, so a queued banner can
                // take the other lane at the same time.
                startAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both free this banner's lane and remove only this row, since the
                // other lane may still be showing.
                if (animationTop) {
                    RoomGiftAnimationView.this.animationTop = false;
                } else {
                    animationBottom = false;
                }
                flSmallGiftView.removeView(view);
                startAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationTop) {
                    RoomGiftAnimationView.this.animationTop = false;
                } else {
                    animationBottom = false;
                }
                flSmallGiftView.removeView(view);
                startAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Creates a float animator on the named property with ease-in-ease-out timing; the int bounds
     * widen to float. In a sequential AnimatorSet, the start delay counts from the end of the
     * previous animator.
     */
    private ObjectAnimator getViewAnimator(View view, String property, int from, int to, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(startDelay);
        return animator;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    /**
     * Incoming notices are matched against this id, so it must be set before any gift can be
     * queued.
     */
    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    /**
     * Read only when sizing the SVGA player.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

}
