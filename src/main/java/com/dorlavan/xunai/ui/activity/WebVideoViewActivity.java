/*
 * Full-screen player for a video URL passed through the start intent. onCreate reads the URL.
 * updateUI starts playback when the URL is non-empty, and onPause and onResume forward to the
 * player so playback follows the activity lifecycle. A tap on the player or on its surrounding
 * layout closes the screen.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.util.StatusBarUtils;

/**
 * 视频查看器
 */
public class WebVideoViewActivity extends BaseActivity {
    /**
     * Intent extra key shared by start and onCreate; both must use the same key for the URL to
     * arrive.
     */
    public static final String KEY_VIDEO_URL = "video_url";
    @BindView(R.id.svv_web_video)
    SimpleVideoView svvWebVideo;
    private String videoUrl;

    @Override
    protected void findViews() {


    }

    @Override
    protected void onViewClick(View view) {

    }


    public static void start(Context context, String url) {
        Intent starter = new Intent(context, WebVideoViewActivity.class);
        starter.putExtra(KEY_VIDEO_URL, url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The URL is read before super.onCreate, so it is already available to any setup that call
        // triggers.
        videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // Changing the object returned by getAttributes does not apply on its own; passing it back
        // through setAttributes makes the window take the full size and centered gravity.
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_web_video);

    }

    @Override
    protected void setListener() {
        svvWebVideo.setOnReadyListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {

            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });

    }

    @Override
    protected void updateUI() {
        svvWebVideo.setRenderMode(1);
        // A missing or empty extra leaves the player idle instead of calling playWithUrl.
        if (!TextUtils.isEmpty(videoUrl)) {
            svvWebVideo.playWithUrl(videoUrl);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the player together with the activity stops playback while the screen is hidden;
        // onResume continues it.
        svvWebVideo.onPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        svvWebVideo.onResume();
    }

    @OnClick({R.id.rl_web_video, R.id.svv_web_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_web_video:
                finish();
                break;
            case R.id.svv_web_video:
                finish();
                break;
        }
    }
}
