/*
 * Shows either an add-video panel or a preview of a chosen local video, sized to the video's
 * shape. playVideo switches between the two and starts playback. pause, resume and stopVideo pass
 * straight through to the SimpleVideoView.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.video.entity.LocalVideo;

/**
 * 短视频选择界面
 */

public class DynamicPublicVideoView extends RelativeLayout {
    private LinearLayout llAddVideo;//添加视频东东
    private SimpleVideoView svvVideo;

    public DynamicPublicVideoView(Context context) {
        super(context);
        initView(context);
    }

    public DynamicPublicVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.item_dynamic_public_select_video, this);
        llAddVideo = findViewById(R.id.ll_add_video);
        svvVideo = findViewById(R.id.svv_video);
        svvVideo.setBackgroundColor(Color.parseColor("#000000"));
        svvVideo.setOnReadyListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });
    }

    /**
     * 播放视频
     * @param videoPath    视频
     */
    public void playVideo(LocalVideo videoPath){
        // A null video shows the add panel and hides the player.
        if(videoPath == null){
            llAddVideo.setVisibility(View.VISIBLE);
            svvVideo.setVisibility(View.GONE);
        }else {
            llAddVideo.setVisibility(View.GONE);
            svvVideo.setVisibility(View.VISIBLE);

            // Both values are overwritten by the branches below.
            float width = 160f, height = 160f;
            float rawW = videoPath.getWidth();
            float rawH = videoPath.getHeight();

            //分辨率问题
            int rotation = videoPath.getRotation();
            // For a rotated video the stored width and height are swapped, so the size below
            // follows how it is shown.
            if(rotation == 90 || rotation == 270){
                rawW = videoPath.getHeight();
                rawH = videoPath.getWidth();
            }

            // The shorter side gets 160 dp and the longer one keeps the ratio. Example: 1920 by
            // 1080 gives a height of 160 and a width of 160 / 1080 * 1920, about 284 dp; a
            // portrait 1080 by 1920 gives the reverse.
            if(rawW > rawH){
                width = 160f / rawH * rawW;
                height = 160f;
            }else {
                height = 160f / rawW * rawH;
                width = 160f;
            }

            // Both sizes are converted from dp to pixels for the layout params.
            LayoutParams lp = new LayoutParams(DensityUtils.dip2px(getContext(), width), DensityUtils.dip2px(getContext(), height));
            svvVideo.setLayoutParams(lp);
            svvVideo.playWithUrl(videoPath.getPath());
        }
    }

    public void pause(){
        svvVideo.pause();
    }

    public void resume(){
        svvVideo.resume();
    }

    public void stopVideo(){
        svvVideo.stopPlay();
    }
}
