/*
 * Shows the upper part of a user detail page: cover, nickname, signature, online status, city with
 * distance, star badge, voice tag, an intro video and an optional private video. A host ViewPager
 * reports page changes through OnPageChangeListener. The intro video plays only while page 0 is
 * selected and the fragment is not paused, and onResume, onPause and the player listener all
 * re-apply that rule. The views come from UserDetailLeftFragment_ViewBinding. updateUI fills them
 * from the AnchorEntity passed to newInstance, and setVideo/clearVideo show or hide the
 * private-video block.
 */
package com.dorlavan.xunai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.selnevo.video.DensityUtil;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.RechargeVipActivity;
import com.dorlavan.xunai.ui.activity.WebVideoViewActivity;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.DistanceUtil;
import com.dorlavan.xunai.util.ThumbnailUtil;
import com.dorlavan.xunai.view.dialog.VipAlertDialog;

public class UserDetailLeftFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Package-private so that UserDetailLeftFragment_ViewBinding can assign these views. findViews
     * is empty.
     */
    ImageView ivCover;
    TextView tvSignature;
    TextView tvNick;
    View vStatus;
    TextView tvStatus;
    SimpleVideoView spvVideo;
    LinearLayout llSignature;
    TextView tvLocation;
    ImageView ivStar;
    ImageView ivVoiceTag;
    ImageView ivPrivateCover;
    RelativeLayout rlPrivateVideo;
    /**
     * cover, video and enable store the last private video passed to setVideo. onClick reads video
     * and enable to decide between playing it and showing the VIP dialog.
     */
    private String cover;
    private String video;
    private int enable;
    AnchorEntity anchorEntity = null;

    /**
     * Last page reported by the ViewPager. Together with isPause it decides whether spvVideo
     * plays.
     */
    private int currentPosition = 0;
    private boolean isPause = false;

    public AnchorEntity getAnchorEntity() {
        return anchorEntity;
    }

    public void setAnchorEntity(AnchorEntity anchorEntity) {
        this.anchorEntity = anchorEntity;
    }

    public UserDetailLeftFragment() {

    }

    /**
     * The entity is held only in a field, and initViews draws from it. If it is null, updateUI
     * returns and leaves the layout as it is.
     */
    public static UserDetailLeftFragment newInstance(AnchorEntity anchorEntity) {
        UserDetailLeftFragment fragment = new UserDetailLeftFragment();
        fragment.setAnchorEntity(anchorEntity);
        return fragment;
    }

    @Override
    protected void setListenter() {
        spvVideo.setOnReadyListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
                // On player event 2004 the current page and pause rule is applied again. A player
                // that reaches this event while the fragment is off page 0 or paused is therefore
                // paused.
                if (i == 2004) {
                    onPageSelected(currentPosition);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
    }


    @Override
    protected void getData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_detail_left;
    }

    @Override
    protected void findViews(View contentView) {

    }

    @Override
    protected void initViews() {
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPause is set before anything else, so any onPageSelected call from here until onResume
        // keeps the video paused.
        isPause = true;
        spvVideo.onPaused();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Re-applying the last known page restarts the video only if page 0 was showing when the
        // fragment paused.
        onPageSelected(currentPosition);
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Plays only on page 0 while resumed. Any other page, or a paused fragment, pauses the
        // player. The null checks cover calls that arrive before the views are bound.
        if (position == 0 && !isPause) {
            if (spvVideo != null) {
                spvVideo.onResume();
            }
        } else {
            if (spvVideo != null) {
                spvVideo.onPaused();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTag(0);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_private_video) {
            // enable equal to 1 opens the stored video URL. Any other value, including 0 after
            // clearVideo, shows the VIP upsell dialog, whose confirm button opens
            // RechargeVipActivity.
            if (enable == 1) {
                WebVideoViewActivity.start(getActivity(), video);
            } else {
                DialogUtil.showVipAlertDialog(getActivity(), "开通VIP尊享私密视频特权", new VipAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onVip() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RechargeVipActivity.class);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        }
    }

    public void setVideo(String video, String cover, int enable) {
        // An empty URL hides the block and returns early, leaving video, cover and enable with
        // their previous values.
        if (TextUtils.isEmpty(video)) {
            rlPrivateVideo.setVisibility(View.GONE);
            return;
        }
        this.video = video;
        this.cover = cover;
        this.enable = enable;

        rlPrivateVideo.setVisibility(View.VISIBLE);
        // With access, the real cover is loaded as a thumbnail, or the image is cleared when the
        // cover is empty. Without access, a fixed remote background image is loaded instead of the
        // real cover.
        if (enable == 1) {
            if (TextUtils.isEmpty(cover)) {
                ivPrivateCover.setImageResource(0);
            } else {
                GlideImageLoader.loadImage(ThumbnailUtil.thumbnailCover(cover), 0, ivPrivateCover);
            }
        } else {
            String url = "http://image.cdn.example/image/icon/vip_private_video_bg_1.png";
            GlideImageLoader.loadImage(ThumbnailUtil.originCover(url), 0, ivPrivateCover);
        }
    }

    public void clearVideo() {
        this.video = null;
        this.cover = null;
        this.enable = 0;
        rlPrivateVideo.setVisibility(View.GONE);
    }

    private void updateUI() {
        if (anchorEntity == null) {
            return;
        }

        // On the user's own profile the location line gets a 20dp bottom margin.
        if (UserManager.ins().isMySelf(anchorEntity.getUid())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvLocation.getLayoutParams();
            params.bottomMargin = DensityUtil.dp2px(getContext(), 20);
            tvLocation.setLayoutParams(params);
        }

        tvNick.setText(anchorEntity.getNick());
        tvSignature.setText(anchorEntity.getSignature());
        GlideImageLoader.loadImage(anchorEntity.getCover_img(), 0, ivCover);

        if (!TextUtils.isEmpty(anchorEntity.getVideo())) {
            spvVideo.setVisibility(View.VISIBLE);
            spvVideo.playWithUrl(anchorEntity.getVideo());
        }

        String statusText = "离线";
        int bgResId = R.drawable.bg_status_anchor_offline;
        // Status codes 1 to 4 each choose a label and background. Any other code keeps the offline
        // defaults above. getStatus_info must not return null here.
        switch (anchorEntity.getStatus_info().getWork_status()) {
            case 1:
                statusText = "活跃";
                bgResId = R.drawable.bg_status_layout_video;
                break;
            case 2:
                statusText = "在线";
                bgResId = R.drawable.bg_status_anchor_online;
                break;
            case 3:
                statusText = "视频中";
                bgResId = R.drawable.bg_status_anchor_video;
                break;
            case 4:
                statusText = "勿扰";
                bgResId = R.drawable.bg_status_anchor_busy;
                break;
            default:
                break;
        }

        vStatus.setBackgroundResource(bgResId);
        tvStatus.setText(statusText);

        // An empty city shows a fixed placeholder text. Otherwise the distance from getLocation is
        // used: 12 gives "city 12km", and anything under 10, including the 0 returned when
        // coordinates are missing, gives the "under 10km" text.
        if (!TextUtils.isEmpty(anchorEntity.getCity())) {
            if (getLocation(anchorEntity) >= 10)
                tvLocation.setText(anchorEntity.getCity() + " " + getLocation(anchorEntity) + "km");
            else
                tvLocation.setText(anchorEntity.getCity() + " " + "小于10km");
        } else {
            tvLocation.setText("火星");
        }

        // The badge shows only for anchors with star info and a star value of 3 or more. Values 3,
        // 4 and 5 set their own images. A higher value makes the view visible but keeps whatever
        // image it already had.
        if (anchorEntity.isAnchor() && anchorEntity.getStar_info() != null && anchorEntity.getStar_info().getStar() >= 3) {
            ivStar.setVisibility(View.VISIBLE);
            switch (anchorEntity.getStar_info().getStar()) {
                case 3://三星
                    ivStar.setImageResource(R.drawable.anchor_level_3);
                    break;
                case 4://四星
                    ivStar.setImageResource(R.drawable.anchor_level_4);
                    break;
                case 5://五星
                    ivStar.setImageResource(R.drawable.anchor_level_5);
                    break;
                default:
                    break;
            }

        } else {
            ivStar.setVisibility(View.GONE);
        }

        //主播，声优
        if (anchorEntity.isAnchor() && anchorEntity.getStar_info() != null && anchorEntity.getStar_info().getStar_type() == 2) {
            // The voice tag shows only for anchors whose star_type is 2.
            ivVoiceTag.setVisibility(View.VISIBLE);
        } else {
            ivVoiceTag.setVisibility(View.GONE);
        }
    }
    private int getLocation(AnchorEntity anchorEntity){
        int distance = 0;
        // Returns 0 unless both the anchor's and the current user's latitude and longitude are
        // non-empty. A non-numeric string makes Double.parseDouble throw.
        if (!(TextUtils.isEmpty(anchorEntity.getLat()) || TextUtils.isEmpty(anchorEntity.getLng()) || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) || TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat()))) {
            double anchorLat = Double.parseDouble(anchorEntity.getLat());
            double anchorLng = Double.parseDouble(anchorEntity.getLng());
            double userLat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
            double userLng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());

            // A coordinate of zero or below also returns 0.
            if (!(anchorLat <= 0 || anchorLng <= 0 || userLat <= 0 || userLng <= 0)) {
                // DistanceUtil's result is divided by 1000 and truncated toward zero, giving the
                // whole km figure shown by updateUI. For example, 12,700 becomes 12.
                distance = (int) (DistanceUtil.getDistance(anchorLng, anchorLat, userLng, userLat) / 1000);

            }
        }
        return distance;
    }
}
