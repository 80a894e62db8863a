/*
 * Shows one user's profile as a pull-to-refresh list: the header holds the cover or banner, online
 * status, a two-column grid of personal details, private photos, intimacy and gift rankings and
 * dynamic thumbnails, and the rows are that user's dynamic posts. newInstance stores the
 * AnchorEntity, and initViews then inflates and fills the header from it, wires two scroll
 * listeners and prefetches the share URL. getData fires separate requests that reveal or hide each
 * header section, while doRefresh and doLoadMore page through the posts with the inherited mPage.
 * playingHolder and playingVideoIndex track the single autoplaying video across scrolling,
 * refresh, pause and resume. Boolean loading flags make repeated taps on favor, share and delete a
 * no-op while a request is pending.
 */
package com.dorlavan.xunai.ui.fragment;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.google.gson.Gson;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selnevo.uikit.AdapterLinearLayout;
import com.selnevo.utils.DateUtils;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.RankData;
import com.dorlavan.entity.response.DynamicListResponse;
import com.dorlavan.entity.response.FollowData;
import com.dorlavan.entity.response.GiftRankResponse;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.ShareUrlData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.DynamicManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.DynamicDetailActivity;
import com.dorlavan.xunai.ui.activity.DynamicTopicDetailActivity;
import com.dorlavan.xunai.ui.activity.DynamicUserActivity;
import com.dorlavan.xunai.ui.activity.GiftActivity;
import com.dorlavan.xunai.ui.activity.IntimacyActivity;
import com.dorlavan.xunai.ui.activity.RechargeVipActivity;
import com.dorlavan.xunai.ui.activity.ReportActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.activity.WebImageViewActivity;
import com.dorlavan.xunai.ui.activity.WebVideoViewActivity;
import com.dorlavan.xunai.ui.adapter.DynamicListAdapter;
import com.dorlavan.xunai.ui.adapter.GiftDetailAdapter;
import com.dorlavan.xunai.ui.adapter.IntimacyAdapter;
import com.dorlavan.xunai.ui.adapter.UserDetailDynamicAdapter;
import com.dorlavan.xunai.ui.adapter.UserDetailPrivateImageAdapter;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.ui.view.RecycleViewDivider;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ShareHelper;
import com.dorlavan.xunai.util.ThumbnailUtil;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.VipAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows are DynamicItemData posts; iRecyclerView, rlRecyclerViewContainer, listBottom, mPage and
 * the onRefresh/onLoadMore callbacks are inherited from PTRListFragment.
 */
public class UserDetailRightFragment extends PTRListFragment<DynamicItemData> {

    /**
     * Scroll zones reported to UserDetailActivity.changeTopBarBackgroundColor: offset below zero,
     * between 0 and 350 inclusive, or above 350.
     */
    public static final int TYPE_SMALLER_THAN = 0;
    public static final int TYPE_WITHIN = 1;
    public static final int TYPE_LARGER_THAN = 2;
    /**
     * The user being displayed, set through newInstance before the view is built; when it is null,
     * getData, setupHeaderView, the paging requests and the other lookups return early.
     */
    AnchorEntity anchorEntity = null;
    ImageView ivCover;
    BGABanner banner;
    TextView tvNick;
    //用户ID
    TextView tvUid;
    //星级标签
    ImageView ivStar;
    ImageView ivVoiceTag;
    //私密照
    AdapterLinearLayout allPrivatePhotos;
    LinearLayout llPrivatePhotos;
    LinearLayout llPrivatePhotoMask;
    LinearLayout llBecomeVip;

    TextView tvSignature;
    //亲密度
    AdapterLinearLayout llIntimacyPersons;
    LinearLayout llIntimacy;
    AdapterLinearLayout llDynamics;
    LinearLayout llDynamic;
    //印象
    AdapterLinearLayout llImpressionContent;
    LinearLayout llImpression;
    //个人信息部分
    TextView tvLocation;
    TextView tvFakeLocation;
    TextView tvVideoPrice;
    TextView tvVoicePrice;
    TextView tvConstellation;
    TextView tvCareer;
    TextView tvAge;
    TextView tvHeight;
    TextView tvWeight;
    TextView tvHometown;
    TextView tvMonthIncome;
    TextView tvEducation;
    TextView tvMaritalStatus;
    TextView tvHouseStatus;
    TextView tvFriendPurpose;
    TextView tvChildIntention;
    TextView tvCohabitationIntention;
    TextView tvDateIntention;
    TextView tvRemarks;
    TextView tvComment;

    LinearLayout llGift;
    AdapterLinearLayout llGiftItems;
    LinearLayout llStatus;
    TextView tvStatus;
    TextView tvLastLogin;
    TextView tvConnectRate;
    TextView tvFollower;
    TextView tvFollow;

    LinearLayout llFollower;
    /**
     * Inflated in initViews and handed to the recycler's header container in addHeadView.
     */
    LinearLayout headerView;
    /**
     * Keeps the most recent gift rank response that had at least one entry; empty responses leave
     * it unchanged.
     */
    GiftRankResponse mGiftRankResponse;
    /**
     * The same adapter instance returned by createAdapter, kept so video autoplay, favor, share
     * and delete can read and modify its list.
     */
    private DynamicListAdapter mDynamicListAdapter;
    /**
     * Each of these flags is set before its request and cleared in both onNext and onError, so
     * taps made while a request is pending are ignored.
     */
    private boolean isFavorLoading = false;
    private boolean isDidShareLoading = false;
    private boolean isShareLoading = false;
    private boolean isDeleteLoading = false;
    /**
     * Index into the adapter's data list, not the recycler position, of the video that is playing;
     * -1 means none. It is always reset together with playingHolder.
     */
    private int playingVideoIndex = -1;
    /**
     * Holder whose SimpleVideoView is playing; onPause and onResume pause and resume it, and
     * refresh and updateDynamicVideo stop it.
     */
    private DynamicListAdapter.DynamicHolder playingHolder = null;
    /**
     * Null until getShareUrl succeeds; shareDynamic starts another fetch instead of sharing while
     * it is still null.
     */
    private String shareUrl;
    /**
     * The sheet currently shown by onClickMore; every option and the cancel action dismiss it and
     * clear this reference.
     */
    private ActionSheet actionSheet;
    /**
     * Running sum of dy from onScrolled, used as the scroll offset that drives the top bar
     * colours.
     */
    private int tempY = 0;
    private float duration = 250;
    /**
     * Separate evaluators for the background and text colours of the top bar.
     */
    private ArgbEvaluator bgEvaluator = new ArgbEvaluator();
    private ArgbEvaluator textEvaluator = new ArgbEvaluator();
    private UserDetailPrivateImageAdapter mPrivateImageAdapter;
    /**
     * Last values given to setPrivatePhotos; a vipEnable of 1 removes the blur mask over the
     * photos.
     */
    private List<String> privatePhotos;
    private int vipEnable;

    public AnchorEntity getAnchorEntity() {
        return anchorEntity;
    }

    public void setAnchorEntity(AnchorEntity anchorEntity) {
        this.anchorEntity = anchorEntity;
    }

    /**
     * The entity is set directly on the instance, so it must be present before initViews runs for
     * setupHeaderView to fill anything.
     */
    public static UserDetailRightFragment newInstance(AnchorEntity anchorEntity) {
        UserDetailRightFragment fragment = new UserDetailRightFragment();
        fragment.setAnchorEntity(anchorEntity);
        return fragment;
    }

    /**
     * super.initViews must run first because it creates the inherited container, recycler and
     * bottom views used below; the header is inflated and filled here so that addHeadView has a
     * finished view to attach.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Adds a 170dp decorative background pinned to the bottom of the recycler container; -1 is
        // RelativeLayout.TRUE for the ALIGN_PARENT_BOTTOM rule.
        View v = new View(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 170));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        v.setBackgroundResource(R.drawable.bg_user_detail_bottom);
        rlRecyclerViewContainer.addView(v, lp);

        // Inflated without a parent, so the header only gets its final layout params when
        // addHeadView puts it in the header container.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_detail, null, false);
        findViewInHeader(headerView);
        setupHeaderView();

        // Fades the top bar between transparent and white over the first 350px of scrolling
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            // Starting values only; every onScrolled call overwrites all three before they are
            // reported.
            int bgColor = 0x553190E8;
            int textColor = 0xFFFFFF;
            int type = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Because tempY is a sum of deltas, it reflects the total scroll distance. For
                // example, at 175 the fraction is 0.5, so the background alpha is about half
                // opaque and the text is halfway between white and 0xFF1D1D1D.
                tempY += dy;
                // A negative sum is treated as the top: fully transparent background with white
                // text.
                if (tempY < 0) {
                    bgColor = 0x00FFFFFF;
                    textColor = 0xFFFFFFFF;
                    type = TYPE_SMALLER_THAN;
                } else if (tempY > 350) {
                    bgColor = 0xFFFFFFFF;
                    textColor = 0xFF1D1D1D;
                    type = TYPE_LARGER_THAN;
                } else {
                    bgColor = (int) bgEvaluator.evaluate(tempY / 350.0F, 0x00FFFFFF, 0xFFFFFFFF);
                    textColor = (int) textEvaluator.evaluate(tempY / 350.0F, 0xFFFFFFFF, 0xFF1D1D1D);
                    type = TYPE_WITHIN;
                }
                // Only a UserDetailActivity host gets the colour update; any other host is left
                // untouched.
                if (getActivity() instanceof UserDetailActivity) {
                    ((UserDetailActivity) getActivity()).changeTopBarBackgroundColor(bgColor, textColor, type);
                }
            }
        };
        iRecyclerView.addOnScrollListener(onScrollListener);
        // Leaves a 48dp gap under the list when viewing someone else and none when viewing one's
        // own profile, according to isMySelf.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listBottom.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), isMySelf() ? 0 : 48);
        listBottom.setLayoutParams(layoutParams);
        iRecyclerView.setBackgroundColor(0xFFFFFFFF);
        // Re-runs the autoplay choice on every scroll step so that the most visible video in view
        // is the one playing.
        iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateDynamicVideo();
            }
        });
        // Requested up front so shareUrl is usually ready by the time a post's share button is
        // tapped.
        getShareUrl();
    }

    @Override
    protected void getData() {
        super.getData();
        if (anchorEntity == null) {
            return;
        }
        getIntimacyInfo();
        getGiftInfo();
        getDynamicList();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengManager.onPageStart(this.getClass().getSimpleName());
        if (playingVideoIndex >= 0 && playingHolder != null) {
            playingHolder.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(this.getClass().getSimpleName());
        if (playingVideoIndex >= 0 && playingHolder != null) {
            playingHolder.pause();
        }
    }

    /**
     * Called from outside this fragment with the user's private photo URLs; the views it touches
     * come from findViewInHeader, so it must be called after initViews, and the list must be
     * non-null because its size is read.
     */
    public void setPrivatePhotos(List<String> privatePhotos, int vipEnable) {
        this.privatePhotos = privatePhotos;
        this.vipEnable = vipEnable;
        if (privatePhotos.size() > 0) {
            llPrivatePhotos.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the mask's space in the layout when the viewer has
            // VIP access.
            if(vipEnable ==1 )
                llPrivatePhotoMask.setVisibility(View.INVISIBLE);
            else
                llPrivatePhotoMask.setVisibility(View.VISIBLE);
            // The adapter is created once and later given new data with setListData; setAdapter
            // runs both times so the AdapterLinearLayout rebuilds its children.
            if (mPrivateImageAdapter == null) {
                this.mPrivateImageAdapter = new UserDetailPrivateImageAdapter(getActivity(),
                        privatePhotos, new UserDetailPrivateImageAdapter.IOnPrivateImageListener() {
                    @Override
                    public void onClickPrivateImage(List<String> listImages, int position) {
                        WebImageViewActivity.start(getActivity(), listImages, position);
                    }
                });
            } else {
                this.mPrivateImageAdapter.setListData(privatePhotos);
            }
            allPrivatePhotos.setAdapter(mPrivateImageAdapter);
        } else {
            llPrivatePhotos.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the gift ranking for the displayed uid and shows up to three entries; on error the
     * section keeps the GONE state set in findViewInHeader.
     */
    private void getGiftInfo() {
        if (anchorEntity == null) {
            return;
        }
        Api.sDefaultService
           .getGiftRank(HttpParams.getInfoDetailParams(anchorEntity.getUid()))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(this.<GiftRankResponse>bindToLifecycle())
           .subscribe(new RxSubscriber<GiftRankResponse>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               protected void onError(ApiException ex) {
                   super.onError(ex);
               }

               @Override
               public void onNext(GiftRankResponse data) {
                   super.onNext(data);
                   // A null response, null rank list or empty rank list hides the gift section.
                   if (data == null || data.rank == null || data.rank.isEmpty()) {
                       llGift.setVisibility(View.GONE);
                       return;
                   }
                   llGift.setVisibility(View.VISIBLE);
                   // Caps the list at three: seven entries give subList(0, 3), while two entries
                   // are used as they are. The raw List type lets the sublist be passed to
                   // GiftDetailAdapter unchanged.
                   List giftList = data.rank.size() < 3 ? data.rank : data.rank.subList(0, 3);
                   llGiftItems.setAdapter(new GiftDetailAdapter(getActivity(), giftList));
                   mGiftRankResponse = data;
               }
           });
    }

    /**
     * Fetches the intimacy ranking with the "m" parameter and shows at most five people; any
     * missing level of the nested response hides the section.
     */
    private void getIntimacyInfo() {
        if (anchorEntity == null) {
            return;
        }
        Api.sDefaultService
           .getIntimacy(HttpParams.getIntimacyParams(anchorEntity.getUid(), "m"))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(this.<RankData>bindToLifecycle())
           .subscribe(new RxSubscriber<RankData>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               protected void onError(ApiException ex) {
                   super.onError(ex);
               }

               @Override
               public void onNext(RankData data) {
                   super.onNext(data);
                   if (data == null || data.getTop_page() == null || data.getTop_page().getData() == null || data.getTop_page().getData().isEmpty()) {
                       llIntimacy.setVisibility(View.GONE);
                       return;
                   }
                   llIntimacy.setVisibility(View.VISIBLE);
                   // For example, eight ranked users become subList(0, 5), and three users are
                   // shown in full.
                   List<RankData.RankPageData.RankListData> rankListData = data.getTop_page().getData().size() < 5 ?
                                                                           data.getTop_page().getData() :
                                                                           data.getTop_page().getData().subList(0, 5);
                   llIntimacyPersons.setAdapter(new IntimacyAdapter(getActivity(), rankListData));
               }
           });

    }

    @Override
    protected BaseRecyclerAdapter<DynamicItemData> createAdapter() {
        return mDynamicListAdapter = new DynamicListAdapter(this,
                                                            new DynamicListAdapter.OnDynamicActionListener() {
                                                                @Override
                                                                public void onClickAvatar(DynamicItemData data, int position) {
                                                                    UserDetailActivity.start(getActivity(), data.getUser_info());
                                                                }

                                                                @Override
                                                                public void onClickTopic(DynamicItemData data, int position) {
                                                                    DynamicTopicDetailActivity.start(getActivity(), data.getLabel_id(), data.getLabel());
                                                                }

                                                                @Override
                                                                public void onClickImage(DynamicItemData data, int position,
                                                                        int imagePosition) {
                                                                    // Opens the image viewer on the post's full image
                                                                    // list, starting at the tapped image rather than at
                                                                    // the row position.
                                                                    WebImageViewActivity.start(getActivity(), data.getImages(),
                                                                            imagePosition);
                                                                }

                                                                @Override
                                                                public void onClickVideo(DynamicItemData data, int position) {
                                                                    WebVideoViewActivity.start(getActivity(), data.getVideo().getUrl());
                                                                }

                                                                @Override
                                                                public void onClickShare(DynamicItemData data, int position) {
                                                                    shareDynamic(data, position);
                                                                }

                                                                @Override
                                                                public void onClickComment(DynamicItemData data, int position) {
                                                                    // The detail screen title is the poster's nick
                                                                    // followed by "的动态".
                                                                    DynamicDetailActivity.start(getActivity(),
                                                                            data.getUser_info().getNick() + "的动态",
                                                                            data.getId(), data.getUid());
                                                                }

                                                                @Override
                                                                public void onClickFavor(DynamicItemData data, int position) {
                                                                    favor(data, position);
                                                                }

                                                                @Override
                                                                public void onClickChat(DynamicItemData data, int position) {
                                                                    ChatActivity.startC2CChat(getActivity(), String.valueOf(data.getUid()));
                                                                }

                                                                // items and onClickListeners are filled in parallel,
                                                                // so the label at index i runs the listener at index
                                                                // i; adding an entry to only one list would misalign
                                                                // the sheet.
                                                                @Override
                                                                public void onClickMore(DynamicItemData data, int position) {
                                                                    ArrayList<String> items = new ArrayList<>();
                                                                    ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();
                                                                    items.add("举报");
                                                                    onClickListeners.add(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            //点击举报
                                                                            ReportActivity.start(getActivity(), data.getUid());
                                                                            actionSheet.dismiss();
                                                                            actionSheet = null;
                                                                        }
                                                                    });
                                                                    items.add("查看个人资料");
                                                                    onClickListeners.add(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            UserDetailActivity.start(getActivity(), data.getUser_info());
                                                                            actionSheet.dismiss();
                                                                            actionSheet = null;
                                                                        }
                                                                    });
                                                                    // The delete option is offered only when the post's
                                                                    // uid equals the logged-in user's uid.
                                                                    if (data.getUid() == UserManager.ins().getUid()) {
                                                                        items.add("删除");
                                                                        onClickListeners.add(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                delete(data, position);
                                                                                actionSheet.dismiss();
                                                                                actionSheet = null;
                                                                            }
                                                                        });
                                                                    }
                                                                    // The third argument handles the sheet's cancel
                                                                    // action, which only dismisses the sheet.
                                                                    actionSheet = DialogUtil.showActionSheet(items, onClickListeners,
                                                                            new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    actionSheet.dismiss();
                                                                                    actionSheet = null;
                                                                                }
                                                                            });
                                                                }
                                                            });
    }

    @Override
    protected void doRefresh() {
        if (anchorEntity == null) {
            return;
        }
        Api.sDefaultService
           .getDynamicList(HttpParams.getUserDynamicParams(anchorEntity.getUid(), mPage))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(this.<DynamicListResponse>bindToLifecycle())
           .compose(this.<DynamicListResponse>bindUntilEvent(
                   FragmentEvent.DESTROY_VIEW))
           .subscribe(new RxSubscriber<DynamicListResponse>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               public void onError(ApiException ex) {
                   super.onError(ex);
                   onRefreshFailed(ex);
               }

               @Override
               public void onNext(DynamicListResponse response) {
                   super.onNext(response);
                   // Stops the playing video before the list is replaced, because the old holder
                   // and index will no longer match the new rows.
                   if (playingVideoIndex >= 0) {
                       if (playingHolder != null) {
                           playingHolder.stopPlay();
                       }
                   }
                   playingVideoIndex = -1;
                   playingHolder = null;
                   onRefreshSuccess(response.getList().getData());
                   // The comment title in the header is shown only when the refreshed page
                   // contains posts.
                   tvComment.setVisibility(response.getList().getData().size() > 0 ? View.VISIBLE : View.GONE);
                   // Waits 500ms before choosing a video so the new rows have had time to lay out
                   // and findViewHolderForAdapterPosition can locate their holders.
                   Handler handler = new Handler(Looper.getMainLooper());
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           Log.v(BaseFragment.TAG, "OnScrollChanged: test ");
                           updateDynamicVideo();
                       }
                   }, 500);
               }
           });
    }

    @Override
    protected void doLoadMore() {
        if (anchorEntity == null) {
            return;
        }
        Api.sDefaultService
           .getDynamicList(HttpParams.getUserDynamicParams(anchorEntity.getUid(), mPage))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(this.<DynamicListResponse>bindToLifecycle())
           .compose(this.<DynamicListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
           .subscribe(new RxSubscriber<DynamicListResponse>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               public void onError(ApiException ex) {
                   super.onError(ex);
                   onLoadMoreFailed(ex);
               }

               @Override
               public void onNext(DynamicListResponse response) {
                   super.onNext(response);
                   onLoadMoreSuccess(response.getList().getData());
               }
           });
    }

    @Override
    protected void addHeadView() {
        iRecyclerView.getHeaderContainer().addView(headerView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llIntimacy:
                if (anchorEntity != null) {
                    IntimacyActivity.start(getActivity(), anchorEntity.getUid());
                }
                break;
            case R.id.ll_dynamic:
                if (anchorEntity != null) {
                    DynamicUserActivity.start(getActivity(), anchorEntity);
                }
                break;
            case R.id.llGift:
                // Unlike the two cases above, this one reads anchorEntity without a null check.
                GiftActivity.start(getActivity(), anchorEntity.getUid());
                break;
        }
    }

    @Override
    public void onItemClick(int position, DynamicItemData data, View view) {
        DynamicManager.getInstance().clickDynamic(getActivity(), data);
    }

    /**
     * Binds every header view, wires the header click handlers and then hides the sections that
     * are filled asynchronously, so each stays hidden until its own response decides to show it.
     */
    private void findViewInHeader(View view) {
        ivCover = view.findViewById(R.id.ivCover);
        banner = view.findViewById(R.id.banner);
        tvNick = view.findViewById(R.id.tvNick);
        tvUid = view.findViewById(R.id.tvUid);
        tvSignature = view.findViewById(R.id.tvSignature);
        llFollower = view.findViewById(R.id.llFollower);
        tvFollower = view.findViewById(R.id.tvFollower);
        tvStatus = view.findViewById(R.id.tvStatus);
        llStatus = view.findViewById(R.id.llStatus);
        tvFollow = view.findViewById(R.id.tvFollow);
        ivStar = view.findViewById(R.id.iv_star);
        ivVoiceTag = view.findViewById(R.id.iv_voice_tag);
        allPrivatePhotos = view.findViewById(R.id.all_private_photos);
        llPrivatePhotos = view.findViewById(R.id.ll_private_photos);
        llPrivatePhotoMask = view.findViewById(R.id.ll_private_photo_mask);
        llBecomeVip = view.findViewById(R.id.ll_become_vip);
        // The VIP prompt opens RechargeVipActivity when its VIP action is chosen; dismissing it
        // does nothing.
        llBecomeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出开通VIP对话框
                DialogUtil.showVipAlertDialog(getActivity(), "开通VIP尊享查看私密照特权", new VipAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onVip() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RechargeVipActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            }
        });
        llIntimacyPersons = view.findViewById(R.id.llIntimacyPersons);
        llIntimacy = view.findViewById(R.id.llIntimacy);
        llIntimacy.setOnClickListener(this);
        llDynamics = view.findViewById(R.id.ll_dyanmics);
        llDynamic = view.findViewById(R.id.ll_dynamic);
        llDynamic.setOnClickListener(this);
        llImpressionContent = view.findViewById(R.id.llImpressionContent);
        llImpression = view.findViewById(R.id.llImpression);
        tvLastLogin = view.findViewById(R.id.tvLastLogin);
        tvConnectRate = view.findViewById(R.id.tvConnectRate);
        tvLocation = view.findViewById(R.id.tvLocation);
        tvFakeLocation = view.findViewById(R.id.tvFakeLocation);
        tvVideoPrice = view.findViewById(R.id.tvVideoPrice);
        tvVoicePrice = view.findViewById(R.id.tvVoicePrice);

        tvConstellation = view.findViewById(R.id.tvConstellation);
        tvCareer = view.findViewById(R.id.tvCareer);
        tvAge = view.findViewById(R.id.tvAge);
        tvHeight = view.findViewById(R.id.tvHeight);
        tvWeight = view.findViewById(R.id.tvWeight);
        tvHometown = view.findViewById(R.id.tvHometown);
        tvMonthIncome = view.findViewById(R.id.tvMonthIncome);
        tvEducation = view.findViewById(R.id.tvEducation);
        tvMaritalStatus = view.findViewById(R.id.tvMaritalStatus);
        tvHouseStatus = view.findViewById(R.id.tvHouseStatus);
        tvFriendPurpose = view.findViewById(R.id.tvFriendPurpose);
        tvChildIntention = view.findViewById(R.id.tvChildIntention);
        tvCohabitationIntention = view.findViewById(R.id.tvCohabitationIntention);
        tvDateIntention = view.findViewById(R.id.tvDateIntention);
        tvRemarks = view.findViewById(R.id.tvRemarks);
        tvComment = view.findViewById(R.id.tvComment);

        llGift = view.findViewById(R.id.llGift);
        llGift.setOnClickListener(this);
        llGiftItems = view.findViewById(R.id.llGiftItems);

        // Users cannot follow themselves, so the follow button is removed on one's own profile.
        if (isMySelf()) {
            tvFollow.setVisibility(View.GONE);
        }

        // Toggles by the current is_followed state; the boolean passed is the follow state to
        // store once the request succeeds.
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorEntity != null && anchorEntity.is_followed()) {
                    unFollowUser(false);
                } else {
                    followUser(true);
                }
            }
        });

        llGift.setVisibility(View.GONE);
        llIntimacy.setVisibility(View.GONE);
        llDynamic.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        llImpression.setVisibility(View.GONE);
        llFollower.setVisibility(View.GONE);
    }

    /**
     * Fills the static header parts from anchorEntity; it must run after findViewInHeader because
     * it writes to the bound views.
     */
    private void setupHeaderView() {
        if (anchorEntity == null) {
            return;
        }
        // When isShowInfo is false, only a gender placeholder is shown: gender 1 uses the male
        // image, and any other value uses the female one.
        if (anchorEntity.isShowInfo()) {
            String images = anchorEntity.getImages();
            if (TextUtils.isEmpty(images) || images.length() <= 0) {
                ivCover.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                GlideImageLoader.loadImage(
                        ThumbnailUtil.cover(anchorEntity.getCover_img()),
                        R.drawable.default_head, ivCover);
            } else {
                // images is a JSON array of URLs; the cover is put in front of it. For example,
                // ["a","b"] with cover c gives [cover(c), a, b], which goes to the banner with
                // three pages.
                Gson gson = new Gson();
                String[] temp = gson.fromJson(images, String[].class);
                List<String> uris = new ArrayList<>(Arrays.asList(temp));
                if (!TextUtils.isEmpty(anchorEntity.getCover_img())) {
                    uris.add(0, ThumbnailUtil.cover(anchorEntity.getCover_img()));
                }
                // More than one URL uses the auto-playing banner, and exactly one uses the static
                // cover view. With zero URLs, neither view's visibility is changed here.
                if (uris.size() > 1) {
                    ivCover.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    setupBanner(uris);
                } else if (uris.size() == 1) {
                    ivCover.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    GlideImageLoader.loadImage(ThumbnailUtil.cover(uris.get(0)), R.drawable.default_head, ivCover);
                }
            }
        } else {
            ivCover.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            GlideImageLoader.loadImage(
                    anchorEntity.getGender() == 1
                    ? R.drawable.image_default_cover_male :
                    R.drawable.image_default_cover_female,
                    anchorEntity.getGender() == 1
                    ? R.drawable.image_default_cover_male :
                    R.drawable.image_default_cover_female, ivCover);
        }
        tvNick.setText(anchorEntity.getNick());
        tvUid.setText("UID: " + anchorEntity.getUid());
        if (anchorEntity.getGender() == 2) {
            tvUid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_woman, 0);
        } else {
            tvUid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_man, 0);
        }
        if (!TextUtils.isEmpty(anchorEntity.getSignature())) {
            tvSignature.setText(anchorEntity.getSignature());
        }
        tvFollower.setText(String.valueOf(anchorEntity.getFollower_count()));
        int statusBackground = R.drawable.bg_status_layout_offline;
        String statusText = "离线";
        // Maps work_status to a badge: 2 online, 4 do not disturb, 3 in a video call, 1 active
        // (which reuses the video background), and any other value offline. getStatus_info must be
        // non-null here.
        switch (anchorEntity.getStatus_info().getWork_status()) {
            case 2:
                statusBackground = R.drawable.bg_status_layout_online;
                statusText = "在线";
                break;
            case 4:
                statusBackground = R.drawable.bg_status_layout_busy;
                statusText = "勿扰";
                break;
            case 3:
                statusBackground = R.drawable.bg_status_layout_video;
                statusText = "视频中";
                break;
            case 1:
                statusBackground = R.drawable.bg_status_layout_video;
                statusText = "活跃";
                break;
            default:
                statusBackground = R.drawable.bg_status_layout_offline;
                statusText = "离线";
                break;
        }
        llStatus.setBackgroundResource(statusBackground);
        tvStatus.setText(statusText);
        // An empty city is replaced by the fixed "火星" placeholder text, so the location line is
        // never blank.
        if (TextUtils.isEmpty(anchorEntity.getCity())) {
            tvLocation.setText("常出没：火星");
        } else {
            tvLocation.setText("常出没：" + anchorEntity.getCity());
        }
        // Both connection_rate and active_time also come from status and profile data; DateUtils
        // turns active_time into the displayed last-login text.
        tvConnectRate.setText("接通率：" + anchorEntity.getStatus_info().getConnection_rate() + "%");
        String lastLoginStr = DateUtils.getLastLoginTime(anchorEntity.getActive_time());
        tvLastLogin.setText("最后登录：" + lastLoginStr);
        // Both prices are set only when star_info exists; otherwise the views keep whatever text
        // the layout gives them.
        if (anchorEntity.getStar_info() != null) {
            tvVoicePrice.setText("语音：" + anchorEntity.getStar_info().getAudio_price() + "钻/分钟");
            tvVideoPrice.setText("视频：" + anchorEntity.getStar_info().getPrice() + "钻/分钟");
        }
        tvFollow.setText(anchorEntity.is_followed() ? "已关注" : "关注");

        // Only anchors with a star level of 3 or more get a badge; 3, 4 and 5 map to their own
        // drawables, and a higher level shows the view without setting a new image.
        if (anchorEntity.isAnchor() && anchorEntity.getStar_info() != null && anchorEntity.getStar_info().getStar() >= 3) {
            ivStar.setVisibility(View.VISIBLE);
            switch (anchorEntity.getStar_info().getStar()) {
                case 3:
                    ivStar.setImageResource(R.drawable.anchor_level_3);
                    break;
                case 4:
                    ivStar.setImageResource(R.drawable.anchor_level_4);
                    break;
                case 5:
                    ivStar.setImageResource(R.drawable.anchor_level_5);
                    break;
            }
        } else {
            ivStar.setVisibility(View.GONE);
        }
        // The voice tag is shown only for anchors whose star_type is 2.
        if (anchorEntity.isAnchor() && anchorEntity.getStar_info() != null && anchorEntity.getStar_info().getStar_type() == 2) {
            ivVoiceTag.setVisibility(View.VISIBLE);
        } else {
            ivVoiceTag.setVisibility(View.GONE);
        }


        // Collects, in display order, only the detail fields that will be visible; the location is
        // always first, and the grid loop below positions exactly these views.
        List<TextView> tvAllItems = new ArrayList<>();
        tvAllItems.add(tvLocation);
        AnchorEntity myAnchorEntity = UserManager.ins().getUserEntity();
        // The "TA看你" location line is shown only when the viewer is an anchor and the viewed user
        // is not; a missing fake city falls back to the same placeholder.
        if (myAnchorEntity != null && myAnchorEntity.isAnchor() && !anchorEntity.isAnchor()) {
            tvFakeLocation.setVisibility(View.VISIBLE);
            if (anchorEntity.getFake_location() != null && !TextUtils.isEmpty(anchorEntity.getFake_location().getCity())) {
                tvFakeLocation.setText("TA看你：" + anchorEntity.getFake_location().getCity());
            } else {
                tvFakeLocation.setText("TA看你：火星");
            }
            tvAllItems.add(tvFakeLocation);
        } else {
            tvFakeLocation.setVisibility(View.GONE);
        }
        // Age is shown only when a birthday is present, even though getAge supplies the number.
        if (!TextUtils.isEmpty(anchorEntity.getBirthday())) {
            tvAge.setText("年龄：" + anchorEntity.getAge() + "岁");
            tvAllItems.add(tvAge);
        } else {
            tvAge.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(anchorEntity.getConstellation())) {
            tvConstellation.setText("星座：" + anchorEntity.getConstellation());
            tvAllItems.add(tvConstellation);
        } else {
            tvConstellation.setVisibility(View.GONE);
        }

        // Height and weight use zero or a negative value to mean unknown, and those values hide
        // the field.
        if (anchorEntity.getHeight() > 0) {
            tvHeight.setText("身高：" + anchorEntity.getHeight() + "cm");
            tvAllItems.add(tvHeight);
        } else {
            tvHeight.setVisibility(View.GONE);
        }

        if (anchorEntity.getWeight() > 0) {
            tvWeight.setText("体重：" + anchorEntity.getWeight() + "kg");
            tvAllItems.add(tvWeight);
        } else {
            tvWeight.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(anchorEntity.getHometown())) {
            tvHometown.setText("家乡：" + anchorEntity.getHometown());
            tvAllItems.add(tvHometown);
        } else {
            tvHometown.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(anchorEntity.getEducation())) {
            tvEducation.setText("学历：" + anchorEntity.getEducation());
            tvAllItems.add(tvEducation);
        } else {
            tvEducation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anchorEntity.getCareer())) {
            tvCareer.setText("职业：" + anchorEntity.getCareer());
            tvAllItems.add(tvCareer);
        } else {
            tvCareer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anchorEntity.getMonth_income())) {
            tvMonthIncome.setText("月收入：" + anchorEntity.getMonth_income());
            tvAllItems.add(tvMonthIncome);
        } else {
            tvMonthIncome.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anchorEntity.getMarital_status())) {
            tvMaritalStatus.setText("婚姻状况：" + anchorEntity.getMarital_status());
            tvAllItems.add(tvMaritalStatus);
        } else {
            tvMaritalStatus.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anchorEntity.getHouse_status())) {
            tvHouseStatus.setText("住房情况：" + anchorEntity.getHouse_status());
            tvAllItems.add(tvHouseStatus);
        } else {
            tvHouseStatus.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anchorEntity.getDate_intention())) {
            tvDateIntention.setText("是否可以约会：" + anchorEntity.getDate_intention());
            tvAllItems.add(tvDateIntention);
        } else {
            tvDateIntention.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anchorEntity.getFriend_purpose())) {
            tvFriendPurpose.setText("交友目的：" + anchorEntity.getFriend_purpose());
            tvAllItems.add(tvFriendPurpose);
        } else {
            tvFriendPurpose.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anchorEntity.getChild_intention())) {
            tvChildIntention.setText("是否要孩子：" + anchorEntity.getChild_intention());
            tvAllItems.add(tvChildIntention);
        } else {
            tvChildIntention.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(anchorEntity.getRemarks())) {
            tvRemarks.setText("备注：" + anchorEntity.getRemarks());
            tvAllItems.add(tvRemarks);
        } else {
            tvRemarks.setVisibility(View.GONE);
        }
        // Lay out the visible items two per row below the last login line
        TextView lastTitle = tvLastLogin;
        TextView previousTextView = null;
        // Even indices start a row and odd indices sit to the right of the previous one. For
        // example, with [location, age, height], location and age are both placed BELOW
        // tvLastLogin with age RIGHT_OF location, and lastTitle becomes age so that height starts
        // the next row below it.
        for (int i = 0; i < tvAllItems.size(); i++) {
            TextView tv = tvAllItems.get(i);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, lastTitle.getId());
            lp.topMargin = DensityUtils.dip2px(getContext(), 15);
            if (i % 2 == 1) {
                // previousTextView is always set on the even step before an odd index is reached,
                // so it is non-null here.
                lp.addRule(RelativeLayout.RIGHT_OF, previousTextView.getId());
                lp.leftMargin = DensityUtils.dip2px(getContext(), 7);
                lastTitle = tv;
            } else {
                previousTextView = tv;
            }
        }
        // This field is not part of the two-column grid. It is anchored BELOW lastTitle, or below a
        // lone last grid item, with the same 15dp top margin.
        if (!TextUtils.isEmpty(anchorEntity.getCohabitation_intention())) {
            tvCohabitationIntention.setText("是否接受婚前同居：" + anchorEntity.getCohabitation_intention());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvCohabitationIntention.getLayoutParams();
            // With an odd count the last row has a single item, which serves as the anchor: three
            // items anchor to height. With an even count, lastTitle is the right item of the final
            // row: four items anchor to the fourth.
            TextView anchorView = tvAllItems.size() % 2 == 1 ? tvAllItems.get(tvAllItems.size() - 1) : lastTitle;
            lp.addRule(RelativeLayout.BELOW, anchorView.getId());
            lp.topMargin = DensityUtils.dip2px(getContext(), 15);
        } else {
            tvCohabitationIntention.setVisibility(View.GONE);
        }
    }

    /**
     * Installs a banner adapter, passes one empty tip per image so both lists have the same
     * length, and starts auto-play.
     */
    private void setupBanner(List<String> drawableList) {
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String resId, int position) {
                if (resId == null) {
                    return;
                }
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only entries beginning with "http" are loaded; any other string leaves its page
                // empty.
                if (resId.startsWith("http")) {
                    GlideImageLoader.loadImage(resId, 0, itemView);
                }

            }
        });
        List<String> tips = new ArrayList<>();
        List<String> coverDrawableList = new ArrayList<>();
        for (int i = 0; i < drawableList.size(); i++) {
            tips.add("");
            coverDrawableList.add(ThumbnailUtil.cover(drawableList.get(i)));
        }
        banner.setData(coverDrawableList, tips);
        banner.startAutoPlay();
    }

    // Plays the video whose player is most visible; positions are offset by 2 for the header rows
    private void updateDynamicVideo() {
        // Gives up unless the layout manager is linear, because the visible range comes from
        // LinearLayoutManager.
        RecyclerView.LayoutManager layoutManager = iRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
        // Subtracting 2 turns recycler positions into indices into the adapter's data list.
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition() - 2;
        int lastPosition = mLayoutManager.findLastVisibleItemPosition() - 2;
        List<DynamicItemData> dynamicItemDataList = mDynamicListAdapter.getList();
        // Skips the scan while the recycler status is non-zero, when there are no posts, or when
        // no post row is in view.
        if (iRecyclerView.getStatus() != 0 || dynamicItemDataList.size() == 0 ||
            firstPosition >= dynamicItemDataList.size() || lastPosition < 0) return;
        // Clamps the range to valid list indices. For example, visible recycler positions 0..4
        // become -2..2 and are clamped to 0..2.
        if (firstPosition < 0) firstPosition = 0;
        if (lastPosition >= dynamicItemDataList.size()) lastPosition = dynamicItemDataList.size() - 1;

        double maxRatio = 0;
        DynamicListAdapter.DynamicHolder currentHolder = null;
        int maxIndex = -1;
        String maxUrl = null;
        for (int i = firstPosition; i <= lastPosition; i++) {
            DynamicItemData dynamicItemData = dynamicItemDataList.get(i);
            // Only type 2 posts that have a video with a frame are candidates, since the frame's
            // bottom is the divisor below.
            if (dynamicItemData.getType() == 2 && dynamicItemData.getVideo() != null &&
                dynamicItemData.getVideo().getFrame() != null) {
                DynamicListAdapter.DynamicHolder viewHolder = (DynamicListAdapter.DynamicHolder)
                        iRecyclerView.findViewHolderForAdapterPosition(i + 2);
                // If a candidate's holder or player is not available yet, the whole scan is
                // abandoned, leaving the current playing state unchanged.
                if (viewHolder == null) return;
                SimpleVideoView mSimpleVideoView = viewHolder.svvWebVideo;
                if (mSimpleVideoView == null) return;
                Rect rectVideoPlayer = new Rect();
                mSimpleVideoView.getLocalVisibleRect(rectVideoPlayer);
                int visibleRegionHeight = rectVideoPlayer.bottom - rectVideoPlayer.top;
                // A player lying completely above or below the recycler counts as having no
                // visible height.
                if (rectVideoPlayer.bottom <= 0 || rectVideoPlayer.top >= iRecyclerView.getHeight()) {
                    visibleRegionHeight = 0;
                }
                // The ratio compares visible pixels with frame.bottom. For example, 300 visible
                // pixels with a frame bottom of 600 gives 0.5. Because the test below is a strict
                // greater-than starting from 0, a ratio of zero is never chosen and ties go to the
                // earlier post.
                double videoRatio = (double) visibleRegionHeight / (double) dynamicItemData.getVideo().getFrame().bottom;

                if (videoRatio > maxRatio) {
                    maxRatio = videoRatio;
                    maxIndex = i;
                    maxUrl = dynamicItemData.getVideo().getUrl();
                    currentHolder = viewHolder;
                }
            }
        }
        // The old player is stopped when either the holder or the index differs from the new
        // best. When no video is visible, currentHolder is null and maxIndex is -1, so any playing
        // video is stopped.
        if (playingHolder != null && playingVideoIndex != -1) {
            if (playingHolder != currentHolder || playingVideoIndex != maxIndex) {
                playingHolder.stopPlay();
                playingHolder = null;
                playingVideoIndex = -1;
            }
        }
        // A new video is started only when nothing is still playing after the step above, so a
        // video that remains the best choice keeps playing without a restart.
        if (playingHolder == null && playingVideoIndex == -1 && currentHolder != null) {
            if (maxIndex >= 0) {
                currentHolder.playVideo(maxUrl, true);
            }
        }
        // Records the winner, or none when currentHolder is null and maxIndex is -1, so the next
        // scan compares against it.
        playingHolder = currentHolder;
        playingVideoIndex = maxIndex;
    }

    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        return new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getActivity(), 1f),
                ContextCompat.getColor(getActivity(), R.color.comment_divider), 2, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTag(1);
    }

    /**
     * False while no entity is set; otherwise it compares the logged-in uid with the displayed
     * uid.
     */
    private boolean isMySelf() {
        if (anchorEntity == null) {
            return false;
        }
        return UserManager.ins().getUid() == anchorEntity.getUid();
    }

    /**
     * Builds up to four header thumbnails from the first page of posts: an image post adds its
     * images and a video post adds its video cover. For example, posts [3 images, video, 2 images]
     * give the three images and then the cover, and the loop stops at four.
     */
    private void getDynamicList() {
        if (anchorEntity == null) {
            return;
        }
        Api.sDefaultService
           .getDynamicList(HttpParams.getUserDynamicParams(anchorEntity.getUid(), mPage))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(this.<DynamicListResponse>bindToLifecycle())
           .compose(this.<DynamicListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
           .subscribe(new RxSubscriber<DynamicListResponse>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               public void onError(ApiException ex) {
                   super.onError(ex);
               }

               @Override
               public void onNext(DynamicListResponse response) {
                   super.onNext(response);
                   List<String> imageUrlList = new ArrayList<>();
                   int maxSize = 4;
                   int currentSize = 0;
                   for (DynamicItemData dynamicItemData : response.getList().getData()) {
                       // The inner break only leaves the image loop, so the size is checked again
                       // to leave the outer loop as well.
                       if (dynamicItemData.getType() == 1) {
                           for (String image : dynamicItemData.getImages()) {
                               imageUrlList.add(image);
                               currentSize++;
                               if (currentSize >= maxSize) {
                                   break;
                               }
                           }
                           if (currentSize >= maxSize) {
                               break;
                           }
                       } else if (dynamicItemData.getType() == 2) {
                           imageUrlList.add(dynamicItemData.getVideo().getCover());
                           currentSize++;
                       }
                       // Needed for video posts, which add one entry and have no inner loop of
                       // their own.
                       if (currentSize >= maxSize) {
                           break;
                       }
                   }
                   // The dynamic section is shown only when at least one thumbnail was collected;
                   // posts of other types contribute nothing.
                   llDynamic.setVisibility(imageUrlList.size() == 0 ? View.GONE : View.VISIBLE);
                   llDynamics.setAdapter(new UserDetailDynamicAdapter(getActivity(), imageUrlList));
               }
           });
    }

    /**
     * Shows a loading dialog for the duration of the request and updates the button text and
     * follower count locally on success, without reloading the profile.
     */
    private void followUser(boolean isAttention) {
        if (anchorEntity == null) {
            return;
        }
        Api.sDefaultService
           .follow(
                   HttpParams.getFollowParams(UserManager.ins().getUid(), anchorEntity.getUid()))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(this.<FollowData>bindToLifecycle())
           .subscribe(new RxSubscriber<FollowData>() {
               @Override
               public void onStart() {
                   super.onStart();
                   showLoadingDialog();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
                   dismissLoadingDialog();
               }

               @Override
               protected void onError(ApiException ex) {
                   super.onError(ex);
                   dismissLoadingDialog();
               }

               @Override
               public void onNext(FollowData data) {
                   super.onNext(data);
                   ToastUtils.showLongToast(getActivity(), "关注成功");
                   anchorEntity.setIs_followed(isAttention);
                   tvFollow.setText("已关注");
                   // The count is adjusted by one on the in-memory entity and then copied to the
                   // header text, so the UI stays in step with anchorEntity.
                   anchorEntity.setFollower_count(anchorEntity.getFollower_count() + 1);
                   tvFollower.setText(String.valueOf(anchorEntity.getFollower_count()));
               }
           });
    }

    /**
     * Mirrors followUser: a loading dialog during the request, then the button text is reset and
     * the local follower count is reduced by one on success.
     */
    private void unFollowUser(boolean isAttention) {
        if (anchorEntity == null) {
            return;
        }
        Api.sDefaultService
           .unFollow(
                   HttpParams.getFollowParams(UserManager.ins().getUid(), anchorEntity.getUid()))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(this.<FollowData>bindToLifecycle())
           .subscribe(new RxSubscriber<FollowData>() {
               @Override
               public void onStart() {
                   super.onStart();
                   showLoadingDialog();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
                   dismissLoadingDialog();
               }

               @Override
               protected void onError(ApiException ex) {
                   super.onError(ex);
                   dismissLoadingDialog();
               }

               @Override
               public void onNext(FollowData data) {
                   super.onNext(data);
                   ToastUtils.showLongToast(getActivity(), "取消关注成功");
                   anchorEntity.setIs_followed(isAttention);
                   tvFollow.setText("关注");
                   anchorEntity.setFollower_count(anchorEntity.getFollower_count() - 1);
                   tvFollower.setText(String.valueOf(anchorEntity.getFollower_count()));
               }
           });
    }

    /**
     * Sends the opposite of the current favor state: is_favored 1 sends 0, and any other value
     * sends 1. The local post is only changed after the server accepts the request.
     */
    private void favor(DynamicItemData data, int position) {
        if (isFavorLoading) {
            return;
        }
        isFavorLoading = true;
        final int favor = data.getIs_favored() == 1 ? 0 : 1;
        Api.sDefaultService
           .favorDynamic(HttpParams.getDynamicFavorParams(data.getId(), favor))
           .compose(Transformer.<RealAuthData>serverTransformer())
           .compose(Transformer.<RealAuthData>switchSchedulers())
           .subscribe(new RxSubscriber<RealAuthData>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               protected void onError(ApiException ex) {
                   super.onError(ex);
                   isFavorLoading = false;
                   ToastUtils.showLongToast(getActivity(), ex.message);
               }

               @Override
               public void onNext(RealAuthData response) {
                   super.onNext(response);
                   isFavorLoading = false;
                   // The tapped item itself is updated when the response arrives.
                   DynamicItemData dynamicItemData = data;
                   int favorCount = dynamicItemData.getFavor_count();
                   dynamicItemData.setIs_favored(favor);
                   // Favoring adds one, and unfavoring subtracts one only when the count is
                   // positive, so this path never takes it below zero.
                   if (favor == 1) {
                       dynamicItemData.setFavor_count(favorCount + 1);
                   } else if (favorCount > 0) {
                       dynamicItemData.setFavor_count(favorCount - 1);
                   }
                   mDynamicListAdapter.notifyDataSetChanged();
               }
           });
    }

    /**
     * Records a completed share with the server, then marks the post as shared and increments its
     * share count locally.
     */
    private void didShareDynamic(DynamicItemData data, int position) {
        if (isDidShareLoading) {
            return;
        }
        isDidShareLoading = true;
        Api.sDefaultService
           .shareDynamic(HttpParams.getDynamicInfoParams(data.getId()))
           .compose(Transformer.<RealAuthData>serverTransformer())
           .compose(Transformer.<RealAuthData>switchSchedulers())
           .subscribe(new RxSubscriber<RealAuthData>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               protected void onError(ApiException ex) {
                   super.onError(ex);
                   isDidShareLoading = false;
               }

               @Override
               public void onNext(RealAuthData response) {
                   super.onNext(response);
                   isDidShareLoading = false;
                   DynamicItemData dynamicItemData = data;
                   int shareCount = dynamicItemData.getShare_count();
                   dynamicItemData.setIs_shared(1);
                   dynamicItemData.setShare_count(shareCount + 1);
                   mDynamicListAdapter.notifyDataSetChanged();
               }
           });
    }

    /**
     * Deletes the post on the server, then removes it from a copy of the adapter list and installs
     * that copy.
     */
    private void delete(DynamicItemData data, int position) {
        if (isDeleteLoading) {
            return;
        }
        isDeleteLoading = true;
        final int deleteId = data.getId();
        Api.sDefaultService
           .deleteDynamic(HttpParams.getDynamicInfoParams(data.getId()))
           .compose(Transformer.<RealAuthData>serverTransformer())
           .compose(Transformer.<RealAuthData>switchSchedulers())
           .subscribe(new RxSubscriber<RealAuthData>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               protected void onError(ApiException ex) {
                   super.onError(ex);
                   isDeleteLoading = false;
                   ToastUtils.showLongToast(getActivity(), ex.message);
               }

               @Override
               public void onNext(RealAuthData data) {
                   super.onNext(data);
                   isDeleteLoading = false;
                   List<DynamicItemData> list = new ArrayList<>(mDynamicListAdapter.getList());
                   DynamicItemData itemToRemove = null;
                   // Matches by the captured id rather than by position, so the right post is
                   // removed even if the list changed while the request was pending; only the
                   // first match is removed.
                   for (DynamicItemData dynamicItemData : list) {
                       if (dynamicItemData.getId() == deleteId) {
                           itemToRemove = dynamicItemData;
                           break;
                       }
                   }
                   if (itemToRemove != null) {
                       list.remove(itemToRemove);
                   }
                   mDynamicListAdapter.setList(list);
                   mDynamicListAdapter.notifyDataSetChanged();
               }
           });
    }

    /**
     * While a fetch is pending, a second call only shows a toast. An empty result builds a
     * fallback link from getShareHost, the share record path and the logged-in uid; otherwise the
     * first entry's tourl is used.
     */
    private void getShareUrl() {
        if (isShareLoading) {
            ToastUtils.showLongToast(getActivity(), "正在获取分享链接，请重试~");
            return;
        }
        isShareLoading = true;
        Api.sDefaultService
           .getShareUrl()
           .compose(Transformer.<ArrayList<ShareUrlData>>serverTransformer())
           .compose(Transformer.<ArrayList<ShareUrlData>>switchSchedulers())
           .compose(this.<ArrayList<ShareUrlData>>bindUntilEvent(FragmentEvent.DESTROY))
           .subscribe(new RxSubscriber<ArrayList<ShareUrlData>>() {
               @Override
               public void onStart() {
                   super.onStart();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
               }

               @Override
               protected void onError(ApiException ex) {
                   super.onError(ex);
                   isShareLoading = false;
                   ToastUtils.showLongToast(getActivity(), "获取分享图片失败，请重试");
               }

               @Override
               public void onNext(ArrayList<ShareUrlData> list) {
                   super.onNext(list);
                   isShareLoading = false;
                   if (list.size() == 0) {
                       shareUrl = getShareHost() + "/share/record?suid=" +
                                  UserManager.ins().getUid();
                   } else {
                       ShareUrlData data = list.get(0);
                       shareUrl = data.getTourl();
                   }
               }
           });
    }

    /**
     * With no URL yet, a tap only triggers getShareUrl, so the user has to tap again once it
     * arrives. A successful share is reported through didShareDynamic.
     */
    private void shareDynamic(final DynamicItemData item, final int position) {
        if (shareUrl != null) {
            ShareHelper.shareDyanmic(getActivity(), item, shareUrl, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    ToastUtils.showShortToast(getActivity(), "正在调起分享, 请稍候");
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    ToastUtils.showShortToast(getActivity(), "分享成功");
                    didShareDynamic(item, position);
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    ToastUtils.showShortToast(getActivity(), "分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    ToastUtils.showShortToast(getActivity(), "分享取消");
                }
            });
        } else {
            getShareUrl();
        }
    }

    /**
     * Uses the share_url from the global config when it is set and non-empty, and falls back to
     * Api.URL_HOST otherwise.
     */
    private String getShareHost() {
        String url = Api.URL_HOST;
        if (GlobalConfigManager.getInstance().getGlobalConfig() != null
                && !TextUtils.isEmpty(GlobalConfigManager.getInstance().getGlobalConfig().getShare_url())) {
            url = GlobalConfigManager.getInstance().getGlobalConfig().getShare_url();
        }
        return url;
    }
}
