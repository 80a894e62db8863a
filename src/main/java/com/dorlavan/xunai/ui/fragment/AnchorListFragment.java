/*
 * Shows a pull-to-refresh list of anchor users for one category chosen by type: new, nearby,
 * recommended, star level 3 to 5, or followed. doRefresh and doLoadMore pick a server request per
 * type and hand the results to PTRListFragment's onRefreshSuccess or onLoadMoreSuccess, and they
 * cache the users in UserInfosManager. For the recommended type, a banner and a star list are
 * fetched as well, and addHeadView turns them into list headers. A timestamp stored per type in
 * SharedPreferences lets refreshData skip reloading within 30 minutes when the page is shown
 * again, and layoutType switches between a list adapter and a grid adapter that share one item
 * list. When the nearby request fails with the no-location code, a permission and location flow
 * uploads a position and then refreshes.
 */
package com.dorlavan.xunai.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.BannerData;
import com.dorlavan.entity.RelationData;
import com.dorlavan.entity.RelationEntity;
import com.dorlavan.entity.response.MultiRoomListData;
import com.dorlavan.entity.response.RecommandData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.event.SwitchGenderEvent;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.CallManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.activity.RankActivity;
import com.dorlavan.xunai.ui.activity.RechargeActivity;
import com.dorlavan.xunai.ui.activity.UserBlockListActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.activity.WebViewActivity;
import com.dorlavan.xunai.ui.adapter.AnchorListAdapter;
import com.dorlavan.xunai.ui.adapter.AnchorTwoListAdapter;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.ui.view.HallRecommendStarListCard;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.LocationUtil;
import com.dorlavan.xunai.util.PreferenceUtil;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;

/**
 * The category is fixed through newInstance or setType before loading starts, while mPage,
 * mAdapter and iRecyclerView come from PTRListFragment and drive paging and display.
 */
public class AnchorListFragment extends PTRListFragment<AnchorEntity> {


    // 新人
    public final static int TYPE_NEW = 0;
    // 附近
    public final static int TYPE_NEARBY = 1;
    // 推荐
    public final static int TYPE_RECOMMAND = 2;
    // 星级主播
    public final static int TYPE_STAR3 = 3;
    /**
     * The star constants equal the star level itself, because getObservable passes getType()
     * straight through as the level, so 3, 4 and 5 must keep these values.
     */
    public final static int TYPE_STAR4 = 4;
    public final static int TYPE_STAR5 = 5;
    // 关注
    public final static int TYPE_FOLLOW = 6;
    // 自己行为产生
    public final static int TYPE_USER_ACTION = -1;

    /**
     * Used as both the preference file name and the key in PreferenceUtil.readData; the stored
     * string is parsed as an int and replaces gender for the recommended list.
     */
    public static final String PREFERENCES_GENDER = "gender";

    /**
     * Set true when doRefresh starts and cleared only by the main list request's success or error;
     * refreshData will not start a reload while it is true.
     */
    private boolean refreshing = false;

    /**
     * Default used when the fragment is built without newInstance.
     */
    private int type = TYPE_RECOMMAND;
    // 布局样式
    private int layoutType = 0;
    /**
     * Captured from the current user at each nearby refresh and reused by doLoadMore, so later
     * pages use the same coordinates as page one; both are null until the first nearby refresh.
     */
    private String lng = null;
    private String lat = null;

    /**
     * Sent to the recommended-list request, updated by SwitchGenderEvent and by the stored
     * preference; when it equals 1, addHeadView leaves out the star-list card.
     */
    private int gender = 2;

    /**
     * Kept in step with both adapters by setVoucherCount.
     */
    private int voucherCount = 0;

    /**
     * Filled by the banner request during a recommended refresh; addHeadView builds the banner
     * header only while it is non-null.
     */
    private BannerData mBannerData;

    private MultiRoomListData mMultiRoomListData;

    /**
     * Filled by the star-list request; addHeadView shows the card only when this and its data list
     * are non-null.
     */
    private RecommandData mRecommendStarListData;

    /**
     * The preference file name is this prefix plus the type, for example "anchor_refresh_time_4"
     * for star level 4, so each category throttles its refreshes on its own.
     */
    public static final String PREFERENCES_REFRESH_TIME = "anchor_refresh_time_";
    public static final String KEY_REFRESH_TIME = "refresh_time";

    private boolean detached = false;

    /**
     * One shared instance, so setLayoutType can remove exactly the decoration that initViews or an
     * earlier switch added.
     */
    private SpaceItemDecoration gridDecoration = new SpaceItemDecoration();

    /**
     * Both managers are replaced by getLayoutManager, so setLayoutType works with the instances
     * made for the current view.
     */
    private RecyclerView.LayoutManager listLayoutManager = new LinearLayoutManager(getActivity());
    private RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

    /**
     * Both adapters live as long as the fragment; createAdapter picks one, and setLayoutType
     * copies the item list across so switching keeps the loaded items.
     */
    private AnchorListAdapter mAnchorListAdapter = new AnchorListAdapter(this);
    private AnchorTwoListAdapter mAnchorTwoListAdapter = new AnchorTwoListAdapter(this);

    public BannerData getBannerData() {
        return mBannerData;
    }

    public void setBannerData(BannerData mBannerData) {
        this.mBannerData = mBannerData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * With autoRefresh off, this is where loading starts: an empty or missing adapter gets a full
     * reload from page 1, and otherwise refreshData reloads only if the stored timestamp is older
     * than 30 minutes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mAdapter == null || mAdapter.getList().isEmpty()) {
                mPage = 1;
                doRefresh();
            } else {
                refreshData();
            }
        }
    }

    /**
     * Fields are written directly on the new instance before it is attached; setVoucherCount also
     * pushes the count into both adapters, which already exist as field initialisers.
     */
    public static AnchorListFragment newInstance(int type, int layoutType, int voucherCount) {
        AnchorListFragment recomandFramgent = new AnchorListFragment();
        recomandFramgent.type = type;
        recomandFramgent.layoutType = layoutType;
        recomandFramgent.setVoucherCount(voucherCount);
        return recomandFramgent;
    }

    /**
     * Keeps layoutType 0, the two-column grid, and a voucher count of 0.
     */
    public static AnchorListFragment newInstance(int type) {
        AnchorListFragment recomandFramgent = new AnchorListFragment();
        recomandFramgent.type = type;
        return recomandFramgent;
    }

    /**
     * The view is tagged with its type so holders of the view can tell the categories apart;
     * registering here pairs with the unregister in onDestroyView, so events arrive only while the
     * view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTag(type);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread; the new gender is kept for the next recommended
     * request, though a stored gender preference, when present, replaces it again inside
     * getObservable.
     */
    public void onEventMainThread(SwitchGenderEvent event) {
        if (event != null) {
            gender = event.getGender();
            iRecyclerView.setRefreshing(true);
        }
    }

    /**
     * The spacing decoration is added only for the grid layout, and both adapters get this
     * fragment as click listener so onItemClick keeps working after setLayoutType swaps them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (layoutType != 1) {
            iRecyclerView.addItemDecoration(gridDecoration);
        }
        mAnchorListAdapter.setOnItemClickListener(this);
        mAnchorTwoListAdapter.setOnItemClickListener(this);
    }

    /**
     * Loading is started by setUserVisibleHint instead, so hidden pages in a pager do not fire
     * requests.
     */
    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
    }

    /**
     * Page analytics start and end are paired by the class's simple name.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // 1 means the single-column list and anything else the two-column grid. This must stay
        // consistent with createAdapter and setLayoutType. A rebuilt view gets managers of its own.
        listLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        return layoutType == 1 ? listLayoutManager : gridLayoutManager;
    }

    /**
     * Must match getLayoutManager: 1 pairs the list adapter with the linear manager, and any other
     * value pairs the grid adapter with the grid manager.
     */
    @Override
    protected BaseRecyclerAdapter<AnchorEntity> createAdapter() {
        return layoutType == 1 ? mAnchorListAdapter : mAnchorTwoListAdapter;
    }


    /**
     * Follow and nearby each run their own request and return early; the recommended type first
     * fires the banner and star-list requests and then falls through to the shared list request,
     * which is the only one that types 0, 3, 4 and 5 use.
     */
    @Override
    protected void doRefresh() {
        // Raised before any request so refreshData cannot start a second overlapping reload.
        refreshing = true;
        if (type == TYPE_FOLLOW) {
            getFollowObservable().subscribe(new RxSubscriber<RelationData>() {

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
                    refreshing = false;
                }

                @Override
                public void onNext(RelationData recommandData) {
                    super.onNext(recommandData);
                    // The timestamp is saved only on success, so a failed refresh is retried the
                    // next time the page becomes visible.
                    saveRefreshTime();
                    // Follow results wrap each user in a RelationEntity; unwrapping user_info
                    // gives the plain AnchorEntity list that the adapters and the user cache
                    // expect.
                    List<AnchorEntity> tmpList = new ArrayList<AnchorEntity>();
                    for (RelationEntity entity : recommandData.getData()) {
                        tmpList.add(entity.getUser_info());
                    }
                    onRefreshSuccess(tmpList);
                    UserInfosManager.getInstnace().putUserInfos(tmpList);
                    refreshing = false;
                }

            });
            return;
        } else if (type == TYPE_NEARBY) {
            // Coordinates come from the logged-in user's entity and are kept in the fields for
            // later pages.
            AnchorEntity anchorEntity = UserManager.ins().getUserEntity();
            lng = anchorEntity.getLng();
            lat = anchorEntity.getLat();
            getNearbyObservable(lng, lat).subscribe(new RxSubscriber<RecommandData>() {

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
                    refreshing = false;
                    // server reports that the user has no location yet
                    if (e.code == 100011) {
                        requestPermissions();
                    }
                }

                @Override
                public void onNext(RecommandData recommandData) {
                    super.onNext(recommandData);
                    saveRefreshTime();
                    onRefreshSuccess(recommandData.getData());
                    UserInfosManager.getInstnace().putUserInfos(recommandData.getData());
                    refreshing = false;
                }

            });
            return;
        } else if (type == TYPE_RECOMMAND) {
            // The banner and star-list requests run alongside the main list; their errors report
            // onRefreshFailed but leave refreshing alone, since only the main request clears it.
            getBannerList().subscribe(new RxSubscriber<BannerData>() {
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
                public void onNext(BannerData bannerData) {
                    super.onNext(bannerData);
                    mBannerData = bannerData;
                    // Redraws the list so headers built by addHeadView can pick up the new banner
                    // data.
                    mAdapter.notifyDataSetChanged();
                }
            });

            getRecommendStarList().subscribe(new RxSubscriber<RecommandData>() {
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
                public void onNext(RecommandData recommendStarListData) {
                    super.onNext(recommendStarListData);
                    mRecommendStarListData = recommendStarListData;
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        // The shared list request, built by getObservable from the current type and mPage.
        getObservable().subscribe(new RxSubscriber<RecommandData>() {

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
                refreshing = false;
            }

            @Override
            public void onNext(RecommandData recommandData) {
                super.onNext(recommandData);
                saveRefreshTime();
                onRefreshSuccess(recommandData.getData());
                UserInfosManager.getInstnace().putUserInfos(recommandData.getData());
                refreshing = false;
            }

        });
    }

    /**
     * Same dispatch as doRefresh, but it neither touches refreshing nor saves a timestamp, and the
     * recommended headers are not fetched again.
     */
    @Override
    protected void doLoadMore() {
        if (type == TYPE_FOLLOW) {
            getFollowObservable().subscribe(new RxSubscriber<RelationData>() {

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
                public void onNext(RelationData recommandData) {
                    super.onNext(recommandData);
                    List<AnchorEntity> tmpList = new ArrayList<AnchorEntity>();
                    for (RelationEntity entity : recommandData.getData()) {
                        tmpList.add(entity.getUser_info());
                    }
                    onLoadMoreSuccess(tmpList);
                    UserInfosManager.getInstnace().putUserInfos(tmpList);
                }

            });
        } else if (type == TYPE_NEARBY) {
            // Reuses lng and lat from the last nearby refresh; before any such refresh both are
            // still null.
            getNearbyObservable(lng, lat).subscribe(new RxSubscriber<RecommandData>() {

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
                    // server reports that the user has no location yet
                    if (e.code == 100011) {
                        requestPermissions();
                    }
                }

                @Override
                public void onNext(RecommandData recommandData) {
                    super.onNext(recommandData);
                    onLoadMoreSuccess(recommandData.getData());
                    UserInfosManager.getInstnace().putUserInfos(recommandData.getData());
                }

            });

        } else {
            getObservable().subscribe(new RxSubscriber<RecommandData>() {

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
                public void onNext(RecommandData recommandData) {
                    super.onNext(recommandData);
                    onLoadMoreSuccess(recommandData.getData());
                    UserInfosManager.getInstnace().putUserInfos(recommandData.getData());
                }

            });
        }
    }

    /**
     * Headers go into the recycler's header container in a fixed order: the banner, 110 dp high,
     * only when banner data exists, then the star-list card.
     */
    @Override
    protected void addHeadView() {
        if (mBannerData != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View mBannercontrol = layoutInflater.inflate(R.layout.banner, null, false);
            iRecyclerView.getHeaderContainer().addView(mBannercontrol,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(getContext(), 110)));
            BGABanner banner = mBannercontrol.findViewById(R.id.banner);
            banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, String feedImageUrl, int position) {
                    // A null URL leaves the item untouched, and only URLs starting with "http" are
                    // loaded, so other strings show an empty image.
                    if (feedImageUrl == null) return;
                    itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (feedImageUrl.startsWith("http")) {
                        GlideImageLoader.loadImage(feedImageUrl, 0, itemView);
                    }
                }
            });

            banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    // The click position is checked against the current banner list so an
                    // out-of-range index cannot reach get().
                    if (mBannerData.getList() != null && !mBannerData.getList().isEmpty() && position >= 0 &&
                            position < mBannerData.getList().size()) {
                        BannerData.BannerDataList data = mBannerData.getList().get(position);
                        // Type 0 opens an in-app screen chosen by name, and type 1 opens a web
                        // page with the banner's title and url; other types and unknown screen
                        // names do nothing.
                        if (data.getType() == 0) {
                            BannerData.BannerDataList.Banner banner1 = data.getData();
                            if (banner1 != null && banner1.getScreen().equals("RankScreen")) {
                                RankActivity.start(getActivity());
                            } else if (banner1 != null && banner1.getScreen().equals("MultiRoomScreen")) {
                                String params = banner1.getParams();
                                try {
                                    // For params such as {"room_id":"123","show_smash_egg":1} this
                                    // calls enterRoom("123", 1); malformed JSON or a missing key
                                    // is caught and its message shown as a toast.
                                    JSONObject jsonObject = new JSONObject(params);
                                    String room_id = jsonObject.getString("room_id");
                                    int showSmashEgg = jsonObject.getInt("show_smash_egg");
                                    enterRoom(room_id, showSmashEgg);
                                } catch (Exception e) {
                                    ToastUtils.showLongToast(getContext(), e.getLocalizedMessage());
                                }
                            } else if (banner1 != null && banner1.getScreen().equals("UserBlockListScreen")) {
                                UserBlockListActivity.start(getActivity());
                            }
                        } else if (data.getType() == 1) {
                            WebViewActivity.startWebView(getActivity(), data.getData().getTitle(),
                                    data.getData().getUrl());
                        }

                    }
                }
            });
            // The tips list holds one empty caption per image so both lists passed to setData have
            // the same length.
            List<String> data = new ArrayList<>();
            List<String> tips = new ArrayList<>();
            for (int i = 0; i < mBannerData.getList().size(); i++) {
                tips.add("");
                data.add(mBannerData.getList().get(i).getImage());
            }
            //绑定数据，并将标题赋予
            banner.setData(data, tips);
            banner.startAutoPlay();
        }

        // The star card appears for any gender except 1.
        if (gender != 1) {
            if (mRecommendStarListData != null && mRecommendStarListData.getData() != null) {
                HallRecommendStarListCard mRecommendStarListCard = new HallRecommendStarListCard(getContext(),
                        mRecommendStarListData);
                iRecyclerView.getHeaderContainer().addView(mRecommendStarListCard,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Opens the user detail screen with the tapped entity passed as the "user" extra.
     */
    @Override
    public void onItemClick(int position, AnchorEntity anchorEntity, View view) {
        super.onItemClick(position, anchorEntity, view);
        Intent userDetailIntent = new Intent(getActivity(), UserDetailActivity.class);
        userDetailIntent.putExtra("user", anchorEntity);
        startActivity(userDetailIntent);
    }

    /**
     * The threshold is 30 × 60 × 1000 = 1,800,000 ms; a save 1,200,000 ms ago is skipped, a save
     * 1,900,000 ms ago reloads from page 1, and a missing timestamp reads as 0 so the first call
     * always reloads unless a refresh is running.
     */
    public void refreshData() {
        SharedPreferences sp = getActivity().getSharedPreferences(
                PREFERENCES_REFRESH_TIME + type, Context.MODE_PRIVATE);
        long lastTime = sp.getLong(KEY_REFRESH_TIME, 0);
        long curTime = (new Date()).getTime();
        if ((curTime - lastTime) > 30 * 60 * 1000 && !refreshing) {
            mPage = 1;
            doRefresh();
        }

    }

    /**
     * The hosting activity must be a BaseActivity because of the cast.
     */
    public void beginVideoCall(AnchorEntity anchor, int roomId) {
        CallManager.beginVideoCall((BaseActivity) getActivity(), this, anchor, roomId, "");
    }

    /**
     * The right button closes the dialog and opens a one-to-one chat with the anchor, using its
     * uid as the peer id.
     */
    private void showAnchorBusyDialog(String message, final AnchorEntity anchorEntity) {
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), null,
                message, true, "取消", "私信", new XBAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                        ChatActivity.startC2CChatWithAnchor(getActivity(), String.valueOf(anchorEntity.getUid()), anchorEntity);
                    }
                });

    }

    /**
     * The right button closes the dialog and opens the recharge screen.
     */
    private void showNotEounghCoinDialog() {
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), null, "您的钻石不足，是否立即充值？",
                true, "取消", "去充值", new XBAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                        RechargeActivity.start(getActivity());
                    }
                });

    }

    /**
     * 首页轮播banner
     *
     * @return banner list
     */
    private Observable<BannerData> getBannerList() {
        // Each request here follows the same chain: the server transformer, then the scheduler
        // switch, then a binding that ends the subscription at DESTROY_VIEW, so callbacks stop
        // with the view.
        return Api.sDefaultService.getBanner().
                compose(Transformer.<BannerData>serverTransformer())
                .compose(Transformer.<BannerData>switchSchedulers())
                .compose(this.<BannerData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /**
     * 首页推荐的直播间
     *
     * @return multi room list
     */
    private Observable<MultiRoomListData> getMultiRoomList() {
        // Always asks for page 1 of the recommended rooms.
        return Api.sDefaultService
                .getRecommendLiveRoomList(HttpParams.getBasicPageParams(1)).
                        compose(Transformer.<MultiRoomListData>serverTransformer())
                .compose(Transformer.<MultiRoomListData>switchSchedulers())
                .compose(this.<MultiRoomListData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /**
     * 首页推荐的星级主播
     *
     * @return recomend star list
     */
    private Observable<RecommandData> getRecommendStarList() {
        return Api.sDefaultService
                .getRecommendStarList(HttpParams.getVoucherParams(20)).
                        compose(Transformer.<RecommandData>serverTransformer())
                .compose(Transformer.<RecommandData>switchSchedulers())
                .compose(this.<RecommandData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /**
     * mPage is read when the observable is built, so this must run after the caller has set the
     * page; types without a case here, such as follow, nearby and TYPE_USER_ACTION, get null.
     */
    private Observable<RecommandData> getObservable() {
        Observable<RecommandData> observable = null;
        switch (getType()) {
            case TYPE_NEW:
                observable = Api.sDefaultService.newList(HttpParams.getBasicPageParams(mPage)).
                        compose(Transformer.<RecommandData>serverTransformer())
                        .compose(Transformer.<RecommandData>switchSchedulers())
                        .compose(this.<RecommandData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                break;
            case TYPE_RECOMMAND:
                // A stored gender string overrides the field, including a value just set by
                // SwitchGenderEvent; Integer.parseInt throws NumberFormatException if the stored
                // text is not a number.
                if (PreferenceUtil.getInstance().readData(PREFERENCES_GENDER, PREFERENCES_GENDER) != null) {
                    gender = Integer.parseInt(PreferenceUtil.getInstance().readData(PREFERENCES_GENDER,
                            PREFERENCES_GENDER));
                }
                observable = Api.sDefaultService.recommandList(HttpParams.getRecommandParams(mPage, gender)).
                        compose(Transformer.<RecommandData>serverTransformer())
                        .compose(Transformer.<RecommandData>switchSchedulers())
                        .compose(this.<RecommandData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                break;
            // The type value doubles as the star level sent to the server, as the three star cases
            // show.
            case TYPE_STAR3:
                int level3 = getType();
                observable = Api.sDefaultService.starList(HttpParams.getStarPageParams(level3, mPage)).
                        compose(Transformer.<RecommandData>serverTransformer())
                        .compose(Transformer.<RecommandData>switchSchedulers())
                        .compose(this.<RecommandData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                break;
            case TYPE_STAR4:
                int level4 = getType();
                observable = Api.sDefaultService.starList(HttpParams.getStarPageParams(level4, mPage)).
                        compose(Transformer.<RecommandData>serverTransformer())
                        .compose(Transformer.<RecommandData>switchSchedulers())
                        .compose(this.<RecommandData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                break;
            case TYPE_STAR5:
                int level5 = getType();
                observable = Api.sDefaultService.starList(HttpParams.getStarPageParams(level5, mPage)).
                        compose(Transformer.<RecommandData>serverTransformer())
                        .compose(Transformer.<RecommandData>switchSchedulers())
                        .compose(this.<RecommandData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                break;
        }
        return observable;
    }

    private Observable<RecommandData> getNearbyObservable(String longtitude, String latitude) {
        return Api.sDefaultService.nearbyList(HttpParams.getNearbyPageParams(
                longtitude, latitude, mPage)).
                compose(Transformer.<RecommandData>serverTransformer())
                .compose(Transformer.<RecommandData>switchSchedulers())
                .compose(this.<RecommandData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    private Observable<RelationData> getFollowObservable() {
        return Api.sDefaultService.followList(HttpParams.getBasicPageParams(mPage)).
                compose(Transformer.<RelationData>serverTransformer())
                .compose(Transformer.<RelationData>switchSchedulers())
                .compose(this.<RelationData>bindUntilEvent(FragmentEvent.DESTROY_VIEW));

    }

    /**
     * Spaces the two-column grid: adapter positions 0 and 1 get no offsets, and the parity of the
     * remaining index decides the column. If dip2px returns 10, a left-column item gets left 10,
     * right 5 and top and bottom 5, and a right-column item gets left 5 and right 10, so the 5 + 5
     * gap between columns matches the 10 at the outer edges.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns -1 for a view without a position, which also falls
            // below 2 and gets no offsets.
            if (pos < 2) {
                return;
            }
            pos = pos - 2;
            int leftSpace = DensityUtils.dip2px(getContext(), 5);
            int rightSpace = leftSpace / 2;
            if (pos % 2 == 0) {
                //left
                outRect.left = leftSpace;
                outRect.right = rightSpace;
                outRect.top = rightSpace;
                outRect.bottom = rightSpace;

            } else {
                //right
                outRect.left = rightSpace;
                outRect.right = leftSpace;
                outRect.top = rightSpace;
                outRect.bottom = rightSpace;
            }
        }
    }

    /**
     * The hosting activity must be a BaseActivity because of the cast.
     */
    private void enterRoom(String roomId, int showSmashEgg) {
        MultiRoomActivity.startActivity((BaseActivity) getActivity(), roomId, showSmashEgg);
    }

    /**
     * Does nothing when the value is unchanged. For 1 or 0, it copies the items into the target
     * adapter, swaps the layout manager and the spacing decoration, and installs the adapter. For
     * any other value, it only stores the value and reinstalls the current adapter, and later
     * getLayoutManager and createAdapter calls treat that value as the grid.
     */
    public void setLayoutType(int layoutType) {
        if (layoutType == this.layoutType) {
            return;
        }
        this.layoutType = layoutType;
        if (layoutType == 1) {
            mAnchorListAdapter.setList(mAnchorTwoListAdapter.getList());
            mAnchorListAdapter.notifyDataSetChanged();
            iRecyclerView.setLayoutManager(listLayoutManager);
            iRecyclerView.removeItemDecoration(gridDecoration);
            mAdapter = mAnchorListAdapter;
        } else if (layoutType == 0) {
            mAnchorTwoListAdapter.setList(mAnchorListAdapter.getList());
            mAnchorTwoListAdapter.notifyDataSetChanged();
            iRecyclerView.setLayoutManager(gridLayoutManager);
            iRecyclerView.addItemDecoration(gridDecoration);
            mAdapter = mAnchorTwoListAdapter;
        }
        iRecyclerView.setIAdapter(mAdapter);
    }

    /**
     * Safe to call before the view exists, since both adapters are created with the fragment.
     */
    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
        mAnchorListAdapter.setmVoucherCount(voucherCount);
        mAnchorTwoListAdapter.setmVoucherCount(voucherCount);
    }

    /**
     * Writes the current time under the same per-type file and key that refreshData reads; commit
     * writes synchronously.
     */
    private void saveRefreshTime() {
        SharedPreferences sp = getActivity().getSharedPreferences(
                PREFERENCES_REFRESH_TIME + type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_REFRESH_TIME, (new Date()).getTime());
        editor.commit();
    }

    /**
     * Two steps: an explanatory dialog first, then a request for coarse and fine location. When
     * access is granted, a loading dialog covers the location lookup. A result code of 0 with a
     * non-null location stores the city and coordinates in UserManager and uploads them, and any
     * other outcome shows a toast with the code.
     */
    private void requestPermissions() {
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), "无法获取附近的人",
                "需要获取您的地理位置才能准确给您匹配附近的人，点击获取位置",
                true, "取消", "获取位置", new XBAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();

                        String[] tmpPermissions = new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION};
                        CheckPermission.from(getActivity())
                                .setPermissions(tmpPermissions[0], tmpPermissions[1])
                                .setTipTitle("定位权限使用说明")
                                .setTipMessage("为了能将您当前的位置信息同步至服务器以向您推荐同城的用户，" +
                                        "恋缘需要申请您的定位权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                                .setRationaleConfirmText("申请权限")
                                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启定位等权限，以正常将您当前的位置信息同步至服务器以向您推荐同城的用户。")
                                .setGotoSettingButton(true)
                                .setDeniedCloseButtonText("取消")
                                .setPermissionListener(
                                        new PermissionListener() {

                                            @Override
                                            public void permissionGranted() {
                                                showLoadingDialog();
                                                LocationUtil.getInstance().startLocation(
                                                        new LocationUtil.ILocationListener() {

                                                            @Override
                                                            public void onLocation(LocationUtil.LocationResult location,
                                                                                   int resultCode, String errorMessage) {
                                                                dismissLoadingDialog();
                                                                if (resultCode == 0 && location != null) {
                                                                    UserManager.ins().setLocation(location.getCity(),
                                                                            location.getLongitude(),
                                                                            location.getLatitude());
                                                                    updateLocation(location);

                                                                } else {
                                                                    Toast.makeText(getActivity(),
                                                                            "获取地理位置错误(" + resultCode + ")",
                                                                            Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });

                                            }

                                            @Override
                                            public void permissionDenied() {
                                                Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }).check();
                    }
                });
    }

    /**
     * getLocationParams takes latitude before longitude, the reverse of setLocation's order. On
     * success, doRefresh reads the coordinates from UserManager's user entity again, so the nearby
     * list reloads around the new position; this binding follows the whole fragment lifecycle
     * rather than DESTROY_VIEW.
     */
    private void updateLocation(LocationUtil.LocationResult location) {
        Api.sDefaultService
                .updateUserInfo(
                        HttpParams.getLocationParams(UserManager.ins().getUid(),
                                location.getCity(), location.getLatitude(), location.getLongitude())
                ).compose(Transformer.<AnchorEntity>serverTransformer())
                .compose(Transformer.<AnchorEntity>switchSchedulers())
                .compose(this.<AnchorEntity>bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(), "上传位置失败");
                    }

                    @Override
                    public void onNext(AnchorEntity anchorEntity) {
                        super.onNext(anchorEntity);
                        doRefresh();
                    }

                });
    }

}
