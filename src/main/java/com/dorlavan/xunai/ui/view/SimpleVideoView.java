/*
 * Wraps a Tencent TXVodPlayer that renders into the TXCloudVideoView from the inflated layout.
 * Every constructor inflates the layout, creates and configures the player, and binds it to that
 * video view, so playWithUrl can be called right away. pause and resume, and their onPaused and
 * onResume aliases, serve the host's lifecycle calls. Detaching from the window stops playback and
 * destroys the video view.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dorlavan.xunai.R;

public class SimpleVideoView extends RelativeLayout {

    TXVodPlayer mVodPlayer = null;
    TXCloudVideoView txCloudVideoView;

    public SimpleVideoView(Context context) {
        super(context);
        init(context);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_player, this);
        txCloudVideoView = findViewById(R.id.video_view);
        initPlayer();
    }

    private void initPlayer() {
        if (mVodPlayer == null) {
            mVodPlayer = new TXVodPlayer(getContext());
        }
        setupPlayer();
        mVodPlayer.setPlayerView(txCloudVideoView);
    }

    private void setupPlayer() {
        //设置视频的显示模式
        mVodPlayer.setRenderMode(0);
        mVodPlayer.setRenderRotation(0);
        // Playback loops, starts as soon as startPlay gets a URL, and caches up to 10 items in
        // "txcache" under the external storage root.
        mVodPlayer.setLoop(true);
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mPlayConfig.setMaxCacheItems(10);
        mVodPlayer.setConfig(mPlayConfig);
        mVodPlayer.setAutoPlay(true);
    }

    public void playWithUrl(String url) {
        mVodPlayer.startPlay(url);
    }

    public void resume() {
        if (mVodPlayer != null) {
            mVodPlayer.resume();
        }
    }

    public void pause() {
        // Pause is skipped when nothing is playing; resume has no such check.
        if (mVodPlayer != null && mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
        }
    }

    public void stopPlay() {
        mVodPlayer.stopPlay(true);
    }

    public void setRenderMode(int mode) {
        mVodPlayer.setRenderMode(mode);
    }

    public void setOnReadyListener(ITXVodPlayListener listener) {
        mVodPlayer.setVodListener(listener);
    }

    public void setMute(boolean isMute) {
        mVodPlayer.setMute(isMute);
    }

    /**
     * Colors the video surface rather than this layout, whose own background stays unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        txCloudVideoView.setBackgroundColor(color);
    }

    public void onPaused() {
        pause();
    }

    public void onResume() {
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback and destroys the video view whenever this view leaves the window.
        destroy();
    }

    private void destroy() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        txCloudVideoView.onDestroy();
    }

}
