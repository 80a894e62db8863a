/*
 * Shows one post's detail as a list header above its paged comment list, and plays the post's
 * video when it has one. A refresh fetches the post detail and the current comment page together,
 * and it continues only when both have arrived. The detail is kept in a field that the header
 * builder and the getter read, and the comments go to the list. Loading more fetches only further
 * comment pages, using the same page field. The header's video view is kept in a field so that
 * lifecycle callbacks can resume and pause it and the delayed playback after a refresh can start
 * it.
 */
package com.dorlavan.xunai.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.utils.DateUtils;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.DynamicCommentData;
import com.dorlavan.entity.DynamicDetailZipData;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.DynamicLabelData;
import com.dorlavan.entity.response.DynamicCommentListResponse;
import com.dorlavan.entity.response.DynamicDetailInfoData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.DynamicTopicDetailActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.activity.WebImageViewActivity;
import com.dorlavan.xunai.ui.activity.WebVideoViewActivity;
import com.dorlavan.xunai.ui.adapter.DynamicCommentListAdapter;
import com.dorlavan.xunai.ui.adapter.DynamicGridImagesAdapter;
import com.dorlavan.xunai.ui.view.AvatarView;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.util.DistanceUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.ThumbnailUtil;
import com.dorlavan.xunai.util.imageselect.utils.StringUtils;

import rx.Observable;
import rx.functions.Func2;

public class DynamicCommentListFragment extends PTRListFragment<DynamicCommentData> {

    /**
     * Id of the post whose detail and comments are fetched; it is sent with both requests.
     */
    private int dynamicId;
    private DynamicCommentListAdapter mDynamicCommentListAdapter;
    /**
     * Detail from the last successful refresh; it stays null until one succeeds, so until then
     * addHeadView builds nothing and getmDynamicDetailInfoData returns null.
     */
    private DynamicDetailInfoData mDynamicDetailInfoData;
    /**
     * Receives comment row taps; when it is null, taps do nothing.
     */
    private OnDynamicCommentListener listener;

    /**
     * Sets the post id and the listener straight on fields rather than in an arguments Bundle, so
     * they exist only on this instance object.
     */
    public static DynamicCommentListFragment newInstance(int dynamicId, OnDynamicCommentListener listener) {
        DynamicCommentListFragment fragment = new DynamicCommentListFragment();
        fragment.dynamicId = dynamicId;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Video view taken from the header, set by addHeadView only for a video post that has video
     * data; it stays null otherwise, and each use checks for null.
     */
    private SimpleVideoView videoView;

    @Override
    public void onResume() {
        super.onResume();

        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected BaseRecyclerAdapter<DynamicCommentData> createAdapter() {
        mDynamicCommentListAdapter = new DynamicCommentListAdapter(this);
        return mDynamicCommentListAdapter;
    }

    @Override
    protected void doRefresh() {
        Observable.zip(getDynamicInfo(), getDynamicCommentList(),
                new Func2<DynamicDetailInfoData, DynamicCommentListResponse, DynamicDetailZipData>() {
                    @Override
                    public DynamicDetailZipData call(DynamicDetailInfoData dynamicDetailInfoData, DynamicCommentListResponse dynamicCommentListResponse) {
                        mDynamicDetailInfoData = dynamicDetailInfoData;
                        return new DynamicDetailZipData(dynamicDetailInfoData, dynamicCommentListResponse.getPage());
                    }
                }).subscribe(new RxSubscriber<DynamicDetailZipData>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                onRefreshFailed(e);
            }

            @Override
            public void onNext(DynamicDetailZipData dynamicDetailZipData) {
                super.onNext(dynamicDetailZipData);
                //显示评论列表
                onRefreshSuccess(dynamicDetailZipData.getCommentListData().getData());

                //延迟播放视频
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView != null) {
                            videoView.playWithUrl(mDynamicDetailInfoData.getInfo().getVideo().getUrl());
                            videoView.setMute(false);
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void doLoadMore() {
        getDynamicCommentList().subscribe(new RxSubscriber<DynamicCommentListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                onLoadMoreFailed(e);
            }

            @Override
            public void onNext(DynamicCommentListResponse dynamicCommentListResponse) {
                super.onNext(dynamicCommentListResponse);
                onLoadMoreSuccess(dynamicCommentListResponse.getPage().getData());
            }
        });
    }

    @Override
    protected void addHeadView() {
        if (mDynamicDetailInfoData != null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_dynamic_detail, null, false);
            iRecyclerView.getHeaderContainer().addView(view, new RelativeLayout.LayoutParams(-1, -2));
            final DynamicItemData item = mDynamicDetailInfoData.getInfo();
            AvatarView avatarView = view.findViewById(R.id.av_avatar);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserDetailActivity.start(mActivity, item.getUser_info());
                }
            });
            TextView tvLevel = view.findViewById(R.id.tv_level);
            AnchorEntity userInfo = item.getUser_info();
            AccountInfo accountInfo = item.getAccount_info();

            // The level badge appears only when the account level is above zero and the poster's
            // gender code is 1. For example, level 3 with gender 1 shows Lv.3, while level 3 with
            // gender 2 or a null user hides it.
            if (accountInfo != null && accountInfo.getLevel() > 0) {
                if (userInfo != null && userInfo.getGender() == 1) {
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("Lv." + accountInfo.getLevel());
                } else {
                    tvLevel.setVisibility(View.GONE);
                }
            } else {
                tvLevel.setVisibility(View.GONE);
            }
            TextView tvVip = view.findViewById(R.id.tv_identify);
            TextView tvName = view.findViewById(R.id.tv_nick);
            ImageView ivGender = view.findViewById(R.id.iv_gender);
            LinearLayout llLocation = view.findViewById(R.id.ll_location);
            TextView tvLocation = view.findViewById(R.id.tv_location);
            // Without user info, the avatar is cleared and VIP is set to 0, but the gender, name,
            // location and identity views keep their layout defaults.
            if (userInfo != null) {
                if (!StringUtils.isEmptyString(userInfo.getPortrait())) {
                    avatarView.setAvatarUrl(ThumbnailUtil.thumbnailAvatar(userInfo.getPortrait()));
                } else {
                    avatarView.setAvatarUrl("");
                }

                avatarView.setVip(userInfo.getVip());

                if (userInfo.getGender() == 1) {
                    ivGender.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.ic_sex_man);
                } else if (userInfo.getGender() == 2) {
                    ivGender.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.ic_sex_woman);
                } else {
                    ivGender.setVisibility(View.GONE);
                }
                tvName.setText(userInfo.getRemarksNick());

                // When there is a city, the whole-km distance from getLocation follows it. Values
                // below 10, including the 0 returned when coordinates are missing, show the fixed
                // under-10 text instead of a number. When there is no city, a fixed place name is
                // shown.
                if (!TextUtils.isEmpty(userInfo.getCity())) {
                    int location = getLocation(userInfo.getLat(), userInfo.getLng());
                    if (location >= 10) {
                        tvLocation.setText(userInfo.getCity() + " " + location + "km");
                    } else {
                        tvLocation.setText(userInfo.getCity() + " 小于10km");
                    }
                } else {
                    tvLocation.setText("火星");
                }

                // The identity tag shows only for user type 1.
                if (userInfo.getUser_type() == 1) {
                    tvVip.setVisibility(View.VISIBLE);
                } else {
                    tvVip.setVisibility(View.GONE);
                }
            } else {
                avatarView.setAvatarUrl("");
                avatarView.setVip(0);
            }

            ImageView ivStar = view.findViewById(R.id.iv_star);
            // The star badge needs an anchor with star info rated 3 or higher. The switch sets
            // images only for 3, 4 and 5, so a higher rating leaves the view visible with whatever
            // image the layout already holds.
            if (userInfo != null && userInfo.isAnchor() && userInfo.getStar_info() != null && userInfo.getStar_info().getStar() >= 3) {
                ivStar.setVisibility(View.VISIBLE);
                switch (userInfo.getStar_info().getStar()) {
                    case 5:
                        ivStar.setImageResource(R.drawable.anchor_level_5);
                        break;
                    case 4:
                        ivStar.setImageResource(R.drawable.anchor_level_4);
                        break;
                    case 3:
                        ivStar.setImageResource(R.drawable.anchor_level_3);
                        break;
                }
            } else {
                ivStar.setVisibility(View.GONE);
            }

            ImageView ivVoiceTag = view.findViewById(R.id.iv_voice_tag);
            // Uses the same anchor and star-info checks as the star badge, but keys on star type 2
            // instead of the rating.
            if (userInfo != null && userInfo.isAnchor() && userInfo.getStar_info() != null && userInfo.getStar_info().getStar_type() == 2) {
                ivVoiceTag.setVisibility(View.VISIBLE);
            } else {
                ivVoiceTag.setVisibility(View.GONE);
            }

            TextView tvTime = view.findViewById(R.id.tv_time);
            TextView tvNumber = view.findViewById(R.id.tv_label);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvText = view.findViewById(R.id.tv_text);
            tvTime.setText(DateUtils.getLastLoginTime(item.getCreate_timestamp()));
            tvNumber.setText("#" + item.getLabel() + "#");
            tvText.setText(item.getText());

            //进入圈子主题
            tvNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicTopicDetailActivity.start(mActivity, item.getLabel_id(), item.getLabel());
                }
            });

            TextView tvRead = view.findViewById(R.id.tv_read);

            // The read or play count is hidden when it is zero; its text is set per post type
            // below.
            if (item.getView_count() == 0) {
                tvRead.setVisibility(View.GONE);
            } else {
                tvRead.setVisibility(View.VISIBLE);
            }

            RelativeLayout rlVideo = view.findViewById(R.id.rl_video);
            ImageView ivVideo = view.findViewById(R.id.iv_video_cover);
            LinearLayout llPlay = view.findViewById(R.id.ll_play);
            final ImageView ivPlay = view.findViewById(R.id.iv_play_icon);
            TextView tvRealTime = view.findViewById(R.id.tv_source);
            SimpleVideoView videoView = view.findViewById(R.id.svv_web_video);
            ImageView ivSingle = view.findViewById(R.id.iv_single);
            GridView gvImages = view.findViewById(R.id.gv_images);

            // Type 0 is text, 1 is images and 2 is video, as the inline comments mark them. Each
            // branch sets the visibility of every media view; any other type leaves them as
            // inflated and sets no count text.
            if (item.getType() == 0) {//文本
                tvTitle.setText(item.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
                rlVideo.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
                llPlay.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                ivSingle.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                tvRealTime.setVisibility(View.GONE);
                gvImages.setVisibility(View.GONE);
                tvRead.setText(item.getView_count() + "阅读");
            } else if (item.getType() == 1) {//图片
                tvTitle.setVisibility(View.GONE);
                rlVideo.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
                llPlay.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                tvRealTime.setVisibility(View.GONE);

                // Exactly one image gets a single sized ImageView; a null list, an empty list or
                // several images use the grid.
                if (item.getImage_infos() != null && item.getImage_infos().size() == 1) {
                    ivSingle.setVisibility(View.VISIBLE);
                    gvImages.setVisibility(View.GONE);

                    final DynamicItemData.DynamicImageInfo imageInfo = item.getImage_infos().get(0);
                    //修改布局参数
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
                    // Passes the screen width minus 40dp, and 200dp, to the image's caculateFrame,
                    // then uses the returned rect's right and bottom as the width and height.
                    Rect rect = imageInfo.caculateFrame(ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 200));
                    params.width = rect.right;
                    params.height = rect.bottom;
                    ivSingle.setLayoutParams(params);

                    if (StringUtils.isNotEmptyString(imageInfo.getUrl())) {
                        GlideImageLoader.loadRoundRectImage(ThumbnailUtil.originImage(imageInfo.getUrl()), 5, 0, ivSingle);
                    }

                    ivSingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebImageViewActivity.start(mActivity, item.getImages(), 0);
                        }
                    });
                } else {
                    ivSingle.setVisibility(View.GONE);
                    gvImages.setVisibility(View.VISIBLE);

                    // The grid adapter gets the image list and a callback that opens the viewer at
                    // the tapped position; the single-image path always opens the viewer at index
                    // 0.
                    DynamicGridImagesAdapter imagesAdapter = new DynamicGridImagesAdapter(getContext(), item.getImages(), new DynamicGridImagesAdapter.OnDynamicImageListener() {
                        @Override
                        public void onClickImage(int position) {
                            WebImageViewActivity.start(mActivity, item.getImages(), position);
                        }
                    });
                    gvImages.setAdapter(imagesAdapter);
                }

                tvRead.setText(item.getView_count() + "阅读");
            } else if (item.getType() == 2) {//视频
                tvTitle.setVisibility(View.GONE);
                rlVideo.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.VISIBLE);
                llPlay.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                ivSingle.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                tvRealTime.setVisibility(View.VISIBLE);
                gvImages.setVisibility(View.GONE);

                DynamicItemData.DynamicVideo dynamicVideo = item.getVideo();

                // Sizing, cover, source label and the player listener are set only when video data
                // exists. The click handler below is added either way and checks for video again.
                if (dynamicVideo != null) {
                    //修改布局参数
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
                    Rect rect = dynamicVideo.caculateFrame(ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 200));
                    params.width = rect.right;
                    params.height = rect.bottom;
                    rlVideo.setLayoutParams(params);

                    if (StringUtils.isNotEmptyString(dynamicVideo.getCover())) {
                        GlideImageLoader.loadRoundRectImage(ThumbnailUtil.originImage(dynamicVideo.getCover()), 5, 0, ivVideo);
                    }

                    // A realtime flag of 1 selects the camera-source background and text; any
                    // other value selects the album-source ones.
                    if (dynamicVideo.getRealtime() == 1) {
                        tvRealTime.setBackgroundResource(R.drawable.bg_dynamic_video_source_camera);
                        tvRealTime.setText("实时拍摄");
                    } else {
                        tvRealTime.setBackgroundResource(R.drawable.bg_dynamic_video_source_album);
                        tvRealTime.setText("相册来源");
                    }

                    videoView.setOnReadyListener(new ITXVodPlayListener() {
                        @Override
                        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                            // On player event 2004 the play icon is hidden; no other event is
                            // handled.
                            if (event == 2004) {
                                ivPlay.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onNetStatus(TXVodPlayer player, Bundle param) {

                        }
                    });

                    // Publishes the local view to the field so that lifecycle calls and the
                    // delayed play in doRefresh can reach it; the local variable shadows that
                    // field in this method.
                    DynamicCommentListFragment.this.videoView = videoView;
                }

                // Tapping the video area opens the full video screen with the video URL rather
                // than playing inline.
                rlVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getVideo() != null) {
                            WebVideoViewActivity.start(mActivity, item.getVideo().getUrl());
                        }
                    }
                });

                tvRead.setText(item.getView_count() + "播放");
            }

            ImageView ivLabelIcon = view.findViewById(R.id.iv_label_icon);
            TextView tvLabelName = view.findViewById(R.id.tv_label_name);
            TextView tvLabelPost = view.findViewById(R.id.tv_label_count);

            // Topic info comes from the detail's label, separate from the post item's label
            // fields; the row's tap handler below is set even when the label is null.
            DynamicLabelData labelData = mDynamicDetailInfoData.getLabel();

            if (labelData != null) {
                if (!TextUtils.isEmpty(labelData.getIcon())) {
                    GlideImageLoader.loadImage(labelData.getIcon(), 0, ivLabelIcon);
                }
                tvLabelName.setText("#" + labelData.getLabel() + "#");
                tvLabelPost.setText(labelData.getDynamic_count() + "个帖子");
            }

            LinearLayout llLabel = view.findViewById(R.id.ll_label);
            llLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicTopicDetailActivity.start(mActivity, item.getLabel_id(), item.getLabel());
                }
            });

            TextView tvComment = view.findViewById(R.id.tv_comment);
            tvComment.setText("评论(" + item.getComment_count() + ")");
        }
    }

    @Override
    public void onItemClick(int position, DynamicCommentData item, View view) {
        if (listener != null) {
            listener.onClickComment(position, item);
        }
    }

    /**
     * Resets paging to the first page before refreshing, so the comment request starts over; the
     * post detail is fetched again as well.
     */
    public void refreshData(){
        mPage = 1;
        doRefresh();
    }
    /**
     * 获取帖子详情
     *
     * @return 帖子详情对象
     */
    private Observable<DynamicDetailInfoData> getDynamicInfo() {
        // Both request builders chain the same steps: server response handling, scheduler
        // switching, then lifecycle binding plus an explicit stop at DESTROY. The stream therefore
        // ends at whichever of those comes first.
        return Api.sDefaultService.getDynamicInfo(HttpParams.getDynamicInfoParams(dynamicId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * 获取评论列表
     */
    private Observable<DynamicCommentListResponse> getDynamicCommentList() {
        // Sends the current mPage, so the page must be set before subscribing; refresh and load
        // more share this value.
        return Api.sDefaultService.getDynamicCommentList(HttpParams.getDynamicCommentParams(dynamicId, mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * Returns whole km between the poster and the current user by truncating the DistanceUtil
     * result divided by 1000, passing longitude before latitude for each point. For example,
     * 15,400 gives 15 and 9,999 gives 9. It returns 0 when any of the four coordinate strings is
     * empty or any parsed value is zero or negative. Non-numeric strings make Double.parseDouble
     * throw NumberFormatException, which is not caught here.
     */
    private int getLocation(String lat, String lng) {
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())) {
            double l_lat = Double.parseDouble(lat);
            double l_lng = Double.parseDouble(lng);

            double u_lat = Double.parseDouble(UserManager.ins().getUserEntity().getLat());
            double u_lng = Double.parseDouble(UserManager.ins().getUserEntity().getLng());
            if (!(l_lat <= 0) && !(l_lng <= 0) && !(u_lat <= 0) && !(u_lng <= 0)) {
                return (int) (DistanceUtil.getDistance(l_lng, l_lat, u_lng, u_lat) / 1000);
            }
        }
        return 0;
    }

    /**
     * Callback for comment taps, given the adapter position and the tapped item.
     */
    public interface OnDynamicCommentListener {
        void onClickComment(int position, DynamicCommentData item);
    }

    /**
     * Returns the detail from the last successful refresh, or null before one.
     */
    public DynamicDetailInfoData getmDynamicDetailInfoData() {
        return mDynamicDetailInfoData;
    }
}
