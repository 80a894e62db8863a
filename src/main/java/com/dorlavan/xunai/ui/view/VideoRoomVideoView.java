/*
 * Shows one participant's video tile: a TXCloudVideoView and a TextureView for rendering, plus an
 * avatar, a background image and a wave animation. initView inflates the layout and configures the
 * wave once. enableWave starts or stops the wave, and setUserInfo loads one picture into both the
 * avatar and the background. The user id is only stored here, so owners such as VideoViewLayout
 * can match tiles against it.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.DensityUtil;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.R;

/**
 * @ClassName VideoRoomVideoView
 **/
public class VideoRoomVideoView extends RelativeLayout {

    private Context mContext;
    /**
     * 视频渲染控件
     */
    private TXCloudVideoView videoView;

    private TextureView textureView;

    /**
     * 头像
     */
    private CircleImageView avatarView;

    /**
     * 水波纹控件
     */
    private WaveView waveView;
    /**
     * 背景图
     */
    private ImageView bgView;

    /**
     * 昵称
     */
    private TextView tvTitle;
    private String userId;

    private AnchorEntity userInfo;

    public VideoRoomVideoView(Context context) {
        super(context);
        initView(context);
    }

    public VideoRoomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoRoomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below search them. Each lookup assumes its id exists in that layout; otherwise the
        // avatar and wave setup below throw NullPointerException.
        LayoutInflater.from(mContext).inflate(R.layout.item_video_room_video_view,this);
        videoView = findViewById(R.id.txcvv_video_view);
        textureView = findViewById(R.id.tv_video_view);
        avatarView = findViewById(R.id.civ_avatar);
        waveView = findViewById(R.id.wv_wave);
        bgView = findViewById(R.id.iv_bg);
        tvTitle = findViewById(R.id.tv_title);
        // A border width of zero draws the avatar with no border.
        avatarView.setBorderWidth(0);

        // The wave setup is fixed at creation: duration 2000, speed 1000, radii from 20 dp to 30
        // dp, and a line width of 4 dp, with sizes passed through the density helpers. It draws a
        // stroked red line with linear interpolation, and nothing later in this class changes it.
        waveView.setDuration(2000);
        waveView.setSpeed(1000);
        waveView.setInitialRadius(DensityUtils.dip2px(mContext,20f));
        waveView.setMaxRadius(DensityUtils.dip2px(mContext,30f));
        waveView.setCircleWidth(DensityUtil.dp2px(mContext,4f));
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setColor(Color.parseColor("#FF0000"));
        waveView.setInterpolator(new LinearInterpolator());
    }

    public void enableWave(boolean enable){
        if(enable) {
            waveView.start();
        }else {
            waveView.stop();
        }
    }

    /**
     * 获取视频渲染控件
     * @return {@link #videoView}
     */
    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AnchorEntity getUserInfo() {
        return userInfo;
    }

    /**
     * The entity is stored even when null, but in that case the images are left as they were.
     * Anchors use cover_img and everyone else uses portrait. The chosen URL goes into the avatar
     * with default_head as placeholder, and into the background with 0. A null or empty URL loads
     * nothing, so images from a previous user stay visible.
     */
    public void setUserInfo(AnchorEntity userInfo) {
        this.userInfo = userInfo;
        if(userInfo == null){
            return;
        }
        if(userInfo.isAnchor()){
            if(!TextUtils.isEmpty(userInfo.getCover_img())){
                GlideImageLoader.loadImage(userInfo.getCover_img(),R.drawable.default_head, avatarView);
                GlideImageLoader.loadImage(userInfo.getCover_img(),0,bgView);
            }
        }else {
            if(!TextUtils.isEmpty(userInfo.getPortrait())){
                GlideImageLoader.loadImage(userInfo.getPortrait(),R.drawable.default_head, avatarView);
                GlideImageLoader.loadImage(userInfo.getPortrait(),0,bgView);
            }
        }

    }



}
