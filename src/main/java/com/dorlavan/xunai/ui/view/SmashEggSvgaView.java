/*
 * Shows an egg as a static image with two stacked SVGA players: a looping idle animation and a
 * one-shot smash animation. setEggInfo stores the egg's URLs and flags and must come first, since
 * the play methods read eggInfo without a null check. Both players load through playSvga, which
 * reuses an entity already decoded for that player, else decodes a cache file named by the URL's
 * MD5, else downloads to that file and decodes it. Two flags mark which animation is running and
 * block re-entry, while isDismiss, set by pause and stop and cleared by resume, makes late load
 * results be dropped.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorlavan.entity.SmashEggConfig;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.update.http.AbsFileProgressCallback;
import com.dorlavan.xunai.update.http.DownloadFileUtils;
import com.dorlavan.xunai.update.utils.MNUtils;
import com.dorlavan.xunai.util.MD5Utils;

import java.io.File;
import java.io.FileInputStream;

public class SmashEggSvgaView extends FrameLayout {

    SVGAImageView svgaPlayer;
    SVGAImageView svgaSmashPlayer;
    ImageView     ivSmashEgg;

    /**
     * Source of the image URL, both SVGA URLs and their enable flags; null until setEggInfo.
     */
    private SmashEggConfig.SmashEggConfigEggInfo eggInfo;

    /**
     * Listener of the smash in progress; kept until the smash finishes or fails to load, then
     * cleared so it fires at most once.
     */
    private ISmashEggSvgaListener callBack;
    /**
     * Decoded animations cached per player so replays skip reading the file; pause keeps them and
     * stop clears them.
     */
    private SVGAVideoEntity normalVideoEntity;
    private SVGAVideoEntity smashVideoEntity;

    /**
     * True from playAnimationSvga until the smash finishes, fails, or is paused or stopped; while
     * set, playNormalSvga and a second playAnimationSvga do nothing.
     */
    private boolean smashSvgaAnimation = false;
    /**
     * Set when the idle animation is requested; cleared by a failed load so a later playNormalSvga
     * can try again.
     */
    private boolean normalSvgaAnimation = false;

    /**
     * Nulled by stop and rebuilt by resume; playSvga needs it non-null whenever it decodes a file.
     */
    private SVGAParser parser;

    /**
     * 是否已销毁
     */
    private boolean isDismiss = false;

    public SmashEggSvgaView(Context context) {
        super(context);
        init(context);
    }

    public SmashEggSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmashEggSvgaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the cached entities and clears both players once the view leaves the window.
        stop();
        Log.v("SmashEggSvgaView","销毁");
    }


    /**
     * Halts both players but keeps the decoded entities and the parser, so resume can replay the
     * idle animation from memory; repeated calls, or a call after stop, do nothing.
     */
    public void pause() {
        if (isDismiss) {
            return;
        }

        isDismiss = true;

        this.svgaPlayer.stopAnimation();
        this.svgaSmashPlayer.stopAnimation();

        this.normalSvgaAnimation = false;
        this.smashSvgaAnimation = false;

        Log.v("SmashEggSvgaView","暂停动画");
    }

    /**
     * Acts only after pause or stop. The parser is rebuilt because stop nulls it, and only the
     * idle animation is restarted: an interrupted smash is not resumed.
     */
    public void resume() {

        if (!isDismiss) {
            return;
        }

        this.isDismiss = false;

        if (this.parser == null) {
            this.parser = new SVGAParser(getContext());
        }

        playNormalSvga();

        Log.v("SmashEggSvgaView","恢复动画");
    }

    /**
     * Unlike pause, drops the decoded entities and the parser and clears the drawn frames, so the
     * next play must load from file or network again.
     */
    public void stop() {

        if (isDismiss) {
            return;
        }

        isDismiss = true;

        this.normalVideoEntity = null;
        this.smashVideoEntity = null;
        this.svgaPlayer.stopAnimation(true);
        this.svgaSmashPlayer.stopAnimation(true);
        this.parser = null;
        this.normalSvgaAnimation = false;
        this.smashSvgaAnimation = false;
    }

    private void init(Context context) {
        inflate(context, R.layout.item_smash_egg_svga, this);
        ButterKnife.bind(this);

        // Created up front so playSvga can decode as soon as setEggInfo starts the idle animation.
        this.parser = new SVGAParser(context);

        this.svgaPlayer.setVisibility(VISIBLE);
        // Zero loops makes the idle animation repeat without end, while the smash player below
        // plays once so its onFinished fires.
        this.svgaPlayer.setLoops(0);
        this.svgaPlayer.setClearsAfterStop(true);
        this.svgaPlayer.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {
                // The static egg image stays up as a placeholder while the idle animation loads
                // and hides once that animation draws a frame.
                if (normalSvgaAnimation) {
                    ivSmashEgg.setVisibility(INVISIBLE);
                }
            }
        });

        this.svgaSmashPlayer.setVisibility(INVISIBLE);
        this.svgaSmashPlayer.setLoops(1);
        this.svgaSmashPlayer.setClearsAfterStop(true);
        this.svgaSmashPlayer.setCallback(new SVGACallback() {

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Finishes that are not tied to a running smash, such as after pause or stop
                // cleared the flag, do nothing.
                if (!smashSvgaAnimation) {
                    return;
                }

                smashSvgaAnimation = false;

                svgaSmashPlayer.setVisibility(INVISIBLE);
                // The idle animation returns only when its flag is exactly 1 and it was decoded;
                // stepToFrame(1, true) jumps to frame 1 and plays the idle player again, which was
                // paused when the smash began. A flag of 2, for example, plays the idle animation
                // at first but shows the static image after a smash.
                if (eggInfo.getNormal_svga_enable() == 1 && normalVideoEntity != null) {
                    svgaPlayer.stepToFrame(1, true);
                    svgaPlayer.setVisibility(VISIBLE);
                } else {
                    ivSmashEgg.setVisibility(VISIBLE);
                }
                if (callBack != null) {
                    callBack.callback();
                    callBack = null;
                }

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {
                // Every smash frame re-asserts that only the smash player is visible, hiding the
                // egg image and idle player even if something showed them meanwhile.
                if (smashSvgaAnimation) {
                    svgaSmashPlayer.setVisibility(VISIBLE);
                    ivSmashEgg.setVisibility(INVISIBLE);
                    svgaPlayer.setVisibility(INVISIBLE);
                }
            }
        });
    }

    public void setEggInfo(SmashEggConfig.SmashEggConfigEggInfo eggInfo) {
        this.eggInfo = eggInfo;

        // An empty image URL keeps whatever the image view showed before; the idle animation then
        // starts right away.
        if (!TextUtils.isEmpty(eggInfo.getImage())) {
            GlideImageLoader.loadImage(eggInfo.getImage(), 0, this.ivSmashEgg);
        }

        playNormalSvga();
    }

    public void playNormalSvga() {
        // Returning while either animation runs keeps repeated calls from restarting playback
        // midway.
        if (smashSvgaAnimation || normalSvgaAnimation) {
            return;
        }
        // Any nonzero enable flag with a URL plays the idle animation; otherwise nothing changes
        // and the flags stay false.
        if (!TextUtils.isEmpty(eggInfo.getNormal_svga()) && eggInfo.getNormal_svga_enable() != 0) {
            ivSmashEgg.setVisibility(VISIBLE);
            normalSvgaAnimation = true;
            playSvga(svgaPlayer, eggInfo.getNormal_svga(), null);
        }
    }

    public void playAnimationSvga(ISmashEggSvgaListener callBack) {
        // A call during a smash returns at once, and the listener it passed is never invoked.
        if (smashSvgaAnimation) {
            return;
        }
        // An empty or disabled animation calls callBack at once and plays nothing; one that fails
        // to load calls it too.
        if (!TextUtils.isEmpty(eggInfo.getAnimation_svga())) {
            if (eggInfo.getAnimation_svga_enable() == 0) {
                if (callBack != null) {
                    callBack.callback();
                }
                return;
            }
            this.callBack = callBack;
            // Clearing the idle flag stops the idle player's step handler from hiding the image,
            // and setting the smash flag before loading lets the smash handlers act once frames
            // arrive.
            normalSvgaAnimation = false;
            smashSvgaAnimation = true;
            playSvga(svgaSmashPlayer, eggInfo.getAnimation_svga(), new ISmashEggSvgaBeginListener() {
                @Override
                public void callback(boolean success) {
                    // The idle player is paused whether or not the smash loaded; after a
                    // successful smash the finish handler restarts it.
                    svgaPlayer.pauseAnimation();
                    // A failure arriving after pause or stop cleared the smash flag is ignored
                    // here, so the listener is not called then.
                    if (!success && smashSvgaAnimation) {
                        smashSvgaAnimation = false;
                        ivSmashEgg.setVisibility(VISIBLE);
                        SmashEggSvgaView.this.callBack = null;
                        if (callBack != null) {
                            callBack.callback();
                        }
                    }
                }
            });
        } else if (callBack != null) {
            callBack.callback();
        }
    }

    /**
     * Takes FrameLayout params, the type this view's children use, and applies them only to the
     * static egg image.
     */
    public void setBackgrouundImageFrame(LayoutParams layoutParams) {
        ivSmashEgg.setLayoutParams(layoutParams);
    }

    /**
     * Loads url into player and reports through callBack: true once playback starts, false when
     * reading, decoding or downloading fails. It tries the in-memory entity first, then the cache
     * file, then a download.
     */
    private void playSvga(SVGAImageView player, String url, ISmashEggSvgaBeginListener callBack) {
        String svgaPath = url;

        // The MD5 of the URL names the cache file and serves as the parser's cache key, so one URL
        // always maps to one file.
        String cacheKey = MD5Utils.encode(svgaPath);

        SVGAVideoEntity cacheVideoEntity = getVideoEntity(player);
        if (cacheVideoEntity != null) {
            player.setVideoItem(cacheVideoEntity);
            player.startAnimation();
            if (callBack != null) {
                callBack.callback(true);
            }
        } else {
            String fileDir = MNUtils.getCachePath(this.getContext());
            String filename = cacheKey + ".svga";
            // Directory and file name are joined by plain concatenation, with no separator
            // inserted between them.
            String path = fileDir + filename;
            File file = new File(path);
            if (file.exists()) {
                Log.v("SmashEggSvgaView","文件存在");
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    parser.decodeFromInputStream(fileInputStream, cacheKey, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                            Log.v("SmashEggSvgaView","来自于文件");
                            // A decode finishing after pause or stop is neither cached nor shown.
                            if (isDismiss) {
                                stop();
                                return;
                            }
                            // Stored before playing so the next call for this player skips the
                            // file.
                            setVideoEntity(player, svgaVideoEntity);
                            player.setVideoItem(svgaVideoEntity);
                            player.startAnimation();
                            if (callBack != null) {
                                callBack.callback(true);
                            }
                        }

                        @Override
                        public void onError() {
                            Log.v("SmashEggSvgaView","文件解析错误");
                            // The unreadable file is deleted so the next attempt downloads it
                            // afresh instead of failing on it again.
                            if (file.exists()) {
                                file.delete();
                            }
                            if (isDismiss) {
                                stop();
                                return;
                            }
                            // Clearing the idle flag lets a later playNormalSvga retry; a smash
                            // learns of the failure through callBack(false).
                            normalSvgaAnimation = false;
                            if (callBack != null) {
                                callBack.callback(false);
                            }
                        }
                    }, true);
                } catch (Exception e) {
                    // Reached when opening the file or the decode call throws; handled like a
                    // decode error except that the file is kept.
                    closeQuietly(fileInputStream);
                    Log.v("SmashEggSvgaView","文件解析错误："+e.getMessage());
                    if (isDismiss) {
                        stop();
                        return;
                    }
                    normalSvgaAnimation = false;
                    if (callBack != null) {
                        callBack.callback(false);
                    }
                }
            } else {
                // With no cache file the URL is downloaded straight to the cache path, then
                // decoded exactly as a cached file would be.
                DownloadFileUtils.with().downloadPath(path).url(svgaPath).execute(new AbsFileProgressCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long progress, long max, boolean done) {

                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.v("SmashEggSvgaView","来自于网络");
                        if (isDismiss) {
                            stop();
                            return;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            FileInputStream fileInputStream = null;
                            try {
                                fileInputStream = new FileInputStream(file);
                                parser.decodeFromInputStream(fileInputStream, cacheKey, new SVGAParser.ParseCompletion() {
                                    @Override
                                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                        if (isDismiss) {
                                            stop();
                                            return;
                                        }
                                        setVideoEntity(player, svgaVideoEntity);
                                        player.setVideoItem(svgaVideoEntity);
                                        player.startAnimation();
                                        if (callBack != null) {
                                            callBack.callback(true);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        Log.v("SmashEggSvgaView","网络文件解析错误");
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        if (isDismiss) {
                                            stop();
                                            return;
                                        }
                                        normalSvgaAnimation = false;
                                        if (callBack != null) {
                                            callBack.callback(false);
                                        }
                                    }
                                }, true);
                            } catch (Exception e) {
                                closeQuietly(fileInputStream);
                                Log.v("SmashEggSvgaView","网络文件解析错误："+e.getMessage());
                                if (isDismiss) {
                                    stop();
                                    return;
                                }
                                normalSvgaAnimation = false;
                                if (callBack != null) {
                                    callBack.callback(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        Log.v("SmashEggSvgaView","下载网络文件错误："+error);
                        // A failed download gets the same handling as a failed decode: idle flag
                        // cleared and false reported.
                        if (isDismiss) {
                            stop();
                            return;
                        }
                        normalSvgaAnimation = false;
                        if (callBack != null) {
                            callBack.callback(false);
                        }
                    }

                    @Override
                    public void onCancle() {

                    }
                });
            }
        }
    }

    /**
     * Each of the two players has one cache slot; any other player gets null and always loads from
     * file or network.
     */
    private SVGAVideoEntity getVideoEntity(SVGAImageView player) {
        if (player == svgaPlayer) {
            return normalVideoEntity;
        } else if (player == svgaSmashPlayer) {
            return smashVideoEntity;
        }
        return null;
    }

    /**
     * Accepts null, and close errors are swallowed so the failure handling that called it carries
     * on.
     */
    private static void closeQuietly(FileInputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores into the slot matching player; any other player is ignored.
     */
    private void setVideoEntity(SVGAImageView player, SVGAVideoEntity svgaVideoEntity) {
        if (player == svgaPlayer) {
            normalVideoEntity = svgaVideoEntity;
        } else if (player == svgaSmashPlayer) {
            smashVideoEntity = svgaVideoEntity;
        }
    }


    /**
     * Runs once when a smash ends, or at once when the smash is skipped or fails to load.
     */
    public interface ISmashEggSvgaListener {
        void callback();
    }

    /**
     * Tells playAnimationSvga whether the smash animation started (true) or its load failed
     * (false).
     */
    public interface ISmashEggSvgaBeginListener {
        void callback(boolean success);
    }
}
