/*
 * Shows a paged feed of dynamic posts and wires each row's actions (avatar, topic, images, video,
 * share, comment, like, chat and a more menu) to screens or server calls. Refresh and load-more
 * both request the recommend list for the current mPage. After each scroll, and shortly after each
 * refresh, updateDynamicVideo picks the most visible video row and autoplays it. playingHolder and
 * playingVideoIndex track that row between calls, and the lifecycle callbacks pause, resume or
 * stop it. A share link is fetched when the view is created and is needed before shareDynamic can
 * open the share dialog; a successful share is then reported back to the server.
 */
package com.dorlavan.xunai.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.BannerData;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.response.DynamicListResponse;
import com.dorlavan.entity.response.MultiRoomListData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.ShareUrlData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.DynamicManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.DynamicDetailActivity;
import com.dorlavan.xunai.ui.activity.DynamicTopicDetailActivity;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.activity.ReportActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.activity.WebImageViewActivity;
import com.dorlavan.xunai.ui.activity.WebVideoViewActivity;
import com.dorlavan.xunai.ui.adapter.DynamicListAdapter;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ShareHelper;
import com.dorlavan.xunai.view.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class DynamicListFragment extends PTRListFragment<DynamicItemData> {

    /**
     * Stored as the root view's tag in onViewCreated.
     */
    public static final int TYPE_DYNAMIC = 2;

    /**
     * Key and preferences file holding the time of the last successful refresh, in milliseconds
     * since the epoch; onResume reads it to decide whether to reload.
     */
    public static final String KEY_REFRESH_TIME = "refresh_time";
    public static final String PREFERENCES_REFRESH_TIME = "dynamic_refresh_time";

    private BannerData mBannerData;
    private MultiRoomListData mMultiRoomListData;
    private DynamicListAdapter mDynamicListAdapter;
    private ActionSheet actionSheet;
    /**
     * Each flag lets only one request of its kind run at a time; a second tap while one is in
     * flight is ignored. Every request path clears its flag in both onNext and onError.
     */
    private boolean isFavorLoading = false, isDidShareLoading = false, isShareLoading = false, isDeleteLoading = false;
    /**
     * Counts the refreshes started from onResume, so the first two resumes always reload whatever
     * the stored time says.
     */
    private int refreshCount = 0;

    /**
     * List index of the row whose video is playing, or -1 when none is; always changed together
     * with playingHolder.
     */
    private int playingVideoIndex = -1;
    private DynamicListAdapter.DynamicHolder playingHolder = null;


    public static DynamicListFragment newInstance() {
        return new DynamicListFragment();
    }

    @Override
    protected void addHeadView() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTag(TYPE_DYNAMIC);
        // Fetches the share link early, so the first share tap usually finds shareUrl already set.
        getShareUrl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a video that updateDynamicVideo started and that no later refresh or scroll
        // stopped.
        if (playingVideoIndex >= 0 && playingHolder != null) {
            playingHolder.resume();
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCES_REFRESH_TIME, Context.MODE_PRIVATE);
        // With no stored time the default of 0 makes the gap huge, so the list reloads.
        long lastTime = sharedPreferences.getLong(KEY_REFRESH_TIME, 0);
        long now = new Date().getTime();
        // Reloads on the first two resumes, or when more than 3,600,000 ms (one hour) have passed
        // since the stored refresh time. For example, a resume at 14:30 after a refresh at 13:00
        // reloads from page 1, while a third resume at 13:20 does not.
        if (refreshCount < 2 || (now - lastTime) > 1000 * 60 * 60) {
            mPage = 1;
            doRefresh();
            refreshCount++;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playingVideoIndex >= 0 && playingHolder != null) {
            playingHolder.pause();
        }
    }

    @Override
    protected BaseRecyclerAdapter<DynamicItemData> createAdapter() {
        // Each callback receives the row's item and position; most just open another screen for
        // that item.
        mDynamicListAdapter = new DynamicListAdapter(this, new DynamicListAdapter.OnDynamicActionListener() {
            @Override
            public void onClickAvatar(DynamicItemData item, int position) {//avatar
                UserDetailActivity.start(getActivity(), item.getUser_info());
            }

            @Override
            public void onClickTopic(DynamicItemData item, int position) {//topic
                DynamicTopicDetailActivity.start(getActivity(), item.getLabel_id(), item.getLabel());
            }

            @Override
            public void onClickImage(DynamicItemData item, int position, int imagePosition) {//image
                WebImageViewActivity.start(getActivity(), item.getImages(), imagePosition);

            }

            @Override
            public void onClickVideo(DynamicItemData item, int position) {//视频
                WebVideoViewActivity.start(getActivity(), item.getVideo().getUrl());
            }

            @Override
            public void onClickShare(DynamicItemData item, int position) {//分享
                shareDynamic(item, position);
            }

            @Override
            public void onClickComment(DynamicItemData item, int position) {//评论
                // The title is the poster's nickname followed by a fixed suffix; the id and uid
                // select the post to open.
                DynamicDetailActivity.start(getActivity(), item.getUser_info().getNick() + "的动态", item.getId(), item.getUid());
            }

            @Override
            public void onClickFavor(DynamicItemData item, int position) {//点赞
                favor(item, position);
            }

            @Override
            public void onClickChat(DynamicItemData item, int position) {//聊天

                ChatActivity.startC2CChat(getActivity(), String.valueOf(item.getUid()));
            }

            @Override
            public void onClickMore(DynamicItemData item, int position) {//more
                // labels and listener are filled in step, so the entry at index n in one matches
                // index n in the other.
                ArrayList<String> labels = new ArrayList<>();
                ArrayList<View.OnClickListener> listener = new ArrayList<>();

                labels.add("举报");
                listener.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportActivity.start(getActivity(), item.getUid());
                        // Every entry dismisses the sheet and clears the field, so actionSheet is
                        // non-null only while a sheet is showing.
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
                labels.add("查看个人资料");
                listener.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.start(getActivity(), item.getUser_info());
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
                // The delete entry is offered only when the post's uid equals the signed-in user's
                // uid.
                if (item.getUid() == UserManager.ins().getUid()) {
                    labels.add("删除");
                    listener.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete(item, position);
                            actionSheet.dismiss();
                            actionSheet = null;
                        }
                    });
                }

                // The last listener dismisses the sheet without any other action.
                actionSheet = DialogUtil.showActionSheet(labels, listener, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
            }
        });
        return mDynamicListAdapter;
    }

    /**
     * 初始化列表
     */
    @Override
    protected void initViews() {
        super.initViews();

        // Every scroll event re-runs the video choice, so playback follows whichever video row is
        // most visible.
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
    }


    @Override
    protected void doRefresh() {

        // Requests the page given by mPage; onResume sets it to 1 before calling this, so a resume
        // reloads from the first page.
        Api.sDefaultService.getDynamicRecommendList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<DynamicListResponse>serverTransformer())
                .compose(Transformer.<DynamicListResponse>switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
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
                    public void onError(ApiException e) {
                        super.onError(e);
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(DynamicListResponse response) {
                        super.onNext(response);

                        // The list is about to be replaced, so the playing row is stopped and the
                        // tracking reset; otherwise the old holder could keep playing or be reused
                        // for another item while still marked as playing.
                        if (playingVideoIndex >= 0 && playingHolder != null) {
                            playingHolder.stopPlay();
                        }
                        playingVideoIndex = -1;
                        playingHolder = null;

                        onRefreshSuccess(response.getList().getData());

                        // Stores the time of this successful refresh, which onResume compares
                        // against the one-hour limit.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFERENCES_REFRESH_TIME,
                                Context.MODE_PRIVATE).edit();
                        editor.putLong(KEY_REFRESH_TIME, new Date().getTime());
                        editor.commit();


                        // Waits 500 ms before choosing a video, so the new rows have views bound
                        // when findViewHolderForAdapterPosition is called; without this a refresh
                        // with no scroll would not start autoplay.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
        // Uses the same endpoint as doRefresh with the current mPage; unlike refresh it leaves the
        // playing video alone and stores no refresh time.
        Api.sDefaultService.getDynamicRecommendList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<DynamicListResponse>serverTransformer())
                .compose(Transformer.<DynamicListResponse>switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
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
                    public void onError(ApiException e) {
                        super.onError(e);
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(DynamicListResponse response) {
                        super.onNext(response);
                        onLoadMoreSuccess(response.getList().getData());
                    }
                });

    }

    /**
     * Finds the video row showing the largest share of its height and makes it the single playing
     * one. It depends on the recycler's positions being two ahead of list indexes, which is why 2
     * is subtracted here and added back when looking up holders.
     */
    private void updateDynamicVideo() {

        RecyclerView.LayoutManager layoutManager = iRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // Converts visible recycler positions into list indexes; for example, visible positions 3
        // to 6 become indexes 1 to 4.
        int minPosition = linearLayoutManager.findFirstVisibleItemPosition() - 2;
        int maxPosition = linearLayoutManager.findLastVisibleItemPosition() - 2;
        List<DynamicItemData> dynamicItemDatas = mDynamicListAdapter.getList();


        // Gives up when the recycler status is not 0, when the list is empty, or when no visible
        // row maps to a list index (all rows visible are before or after the list entries).
        if (iRecyclerView.getStatus() != 0 || dynamicItemDatas.size() == 0 || minPosition >= dynamicItemDatas.size() || maxPosition < 0) {
            return;
        }

        // Clamps the range into the list; for example, visible positions 1 to 4 give -1 to 2,
        // which becomes 0 to 2.
        if (minPosition < 0) {
            minPosition = 0;
        }
        if (maxPosition >= dynamicItemDatas.size()) {
            maxPosition = dynamicItemDatas.size() - 1;
        }

        // pick the video whose visible part is the largest share of its frame height
        double maxVisibleRatio = 0.0;
        DynamicListAdapter.DynamicHolder maxVisibleVideo = null;
        int maxVisibleIndex = -1;
        String playUrl = null;
        for (int i = minPosition; i <= maxPosition; i++) {
            DynamicItemData item = dynamicItemDatas.get(i);
            // Only items of type 2 with a video and a frame are candidates; the frame's bottom is
            // the divisor below.
            if (item.getType() != 2 || item.getVideo() == null || item.getVideo().getFrame() == null) {
                continue;
            }
            DynamicListAdapter.DynamicHolder holder =
                    (DynamicListAdapter.DynamicHolder) iRecyclerView.findViewHolderForAdapterPosition(i + 2);
            // A missing holder or video view ends the whole pass without changing playback state,
            // rather than skipping that row.
            if (holder == null) return;
            SimpleVideoView simpleVideoView = holder.svvWebVideo;
            if (simpleVideoView == null) return;
            Rect visibleRect = new Rect();
            simpleVideoView.getLocalVisibleRect(visibleRect);


            int height = visibleRect.bottom - visibleRect.top;
            // A rect lying wholly above the view or below the recycler's height counts as 0
            // visible pixels.
            if (visibleRect.bottom <= 0 || visibleRect.top >= iRecyclerView.getHeight()) {
                height = 0;
            }
            // Visible height divided by the frame's bottom value; for example, 300 visible pixels
            // of a frame whose bottom is 600 give 0.5. A row with ratio 0 is never chosen, because
            // the comparison is strictly greater than the starting value of 0.
            double ratio = (double) height / item.getVideo().getFrame().bottom;
            if (ratio > maxVisibleRatio) {

                maxVisibleIndex = i;
                playUrl = item.getVideo().getUrl();
                maxVisibleVideo = holder;
                maxVisibleRatio = ratio;
            }
        }

        // The current video is stopped when either its holder or its index differs from the
        // winner. A winner of none (null and -1) also stops it.
        if (playingHolder != null && playingVideoIndex != -1 && (playingHolder != maxVisibleVideo || playingVideoIndex != maxVisibleIndex)) {
            playingHolder.stopPlay();
            playingHolder = null;
            playingVideoIndex = -1;
        }
        // Starts playback only when nothing is playing, so a winner that is already playing is not
        // restarted on every scroll event.
        if (playingHolder == null && playingVideoIndex == -1 && maxVisibleVideo != null && maxVisibleIndex >= 0) {
            maxVisibleVideo.playVideo(playUrl, true);
        }
        // Records the winner even when none was found; then both fields become null and -1.
        playingHolder = maxVisibleVideo;
        playingVideoIndex = maxVisibleIndex;
    }

    @Override
    public void onItemClick(int position, DynamicItemData item, View view) {
        // A tap on the row itself is handled by DynamicManager rather than by the action callbacks
        // above.
        DynamicManager.getInstance().clickDynamic(getActivity(), item);
    }


    private Observable<DynamicListResponse> getDynamicList() {
        return Api.sDefaultService.getDynamicList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<DynamicListResponse>serverTransformer())
                .compose(Transformer.<DynamicListResponse>switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    private Observable<BannerData> getBannerList() {
        return Api.sDefaultService.getBanner()
                .compose(Transformer.<BannerData>serverTransformer())
                .compose(Transformer.<BannerData>switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    private Observable<MultiRoomListData> getMultiRoomList() {
        return Api.sDefaultService.getLiveRoomList(HttpParams.getBasicPageParams(1))
                .compose(Transformer.<MultiRoomListData>serverTransformer())
                .compose(Transformer.<MultiRoomListData>switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }


    /**
     * 进入房间
     */
    private void enterRoom(String mId, int ownerId) {
        MultiRoomActivity.startActivity((BaseActivity) getActivity(), mId, ownerId);
    }


    /**
     * 点赞
     */
    private void favor(DynamicItemData item, final int position) {
        // Ignores taps while an earlier like or unlike request is still pending.
        if (isFavorLoading) return;
        isFavorLoading = true;
        // Toggles the state: a liked post (is_favored of 1) is sent 0 to unlike, anything else is
        // sent 1 to like.
        final int favor = item.getIs_favored() == 1 ? 0 : 1;
        // The id is captured because the list may be refreshed before the reply arrives, so the
        // row is found again by id rather than by position.
        final int did = item.getId();
        Api.sDefaultService.favorDynamic(HttpParams.getDynamicFavorParams(item.getId(), favor))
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
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isFavorLoading = false;
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData response) {
                        super.onNext(response);
                        isFavorLoading = false;
                        // Updates the row whose id matches the tapped item, if it is still listed.
                        DynamicItemData item1 = null;
                        for (DynamicItemData data : mDynamicListAdapter.getList()) {
                            if (data.getId() == did) {
                                item1 = data;
                                break;
                            }
                        }
                        if (item1 == null) return;
                        int favor_count = item1.getFavor_count();
                        item1.setIs_favored(favor);
                        if(favor == 1) {
                            item1.setFavor_count(favor_count + 1);
                        } else {
                            // The count is lowered only when positive, so an unlike never makes it
                            // negative; for example, 0 stays 0 while 5 becomes 4.
                            if(favor_count > 0) {
                                item1.setFavor_count(favor_count - 1);
                            }
                        }
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 分享回调
     */
    private void didShareDynamic(final DynamicItemData item, final int position) {
        // Reports a completed share to the server; it runs from the share listener's success
        // callback, and an error here is silent and leaves counts unchanged.
        if (isDidShareLoading) return;
        isDidShareLoading = true;
        Api.sDefaultService.shareDynamic(HttpParams.getDynamicInfoParams(item.getId()))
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
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isDidShareLoading = false;
                    }

                    @Override
                    public void onNext(RealAuthData response) {
                        super.onNext(response);
                        isDidShareLoading = false;
                        DynamicItemData item1 = null;
                        for (DynamicItemData data : mDynamicListAdapter.getList()) {
                            if (data.getId() == item.getId()) {
                                item1 = data;
                                break;
                            }
                        }
                        if (item1 == null) return;
                        int share_count = item1.getShare_count();
                        // Marks the post as shared and adds one to its count; for example, 7
                        // becomes 8.
                        item1.setIs_shared(1);
                        item1.setShare_count(share_count + 1);
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 删除动态
     */
    private void delete(DynamicItemData item, int position) {
        // Runs from the more menu's delete entry, which is shown only for the user's own posts.
        if (isDeleteLoading) return;
        isDeleteLoading = true;
        final int did = item.getId();
        Api.sDefaultService.deleteDynamic(HttpParams.getDynamicInfoParams(item.getId()))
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
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isDeleteLoading = false;
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData response) {
                        super.onNext(response);
                        isDeleteLoading = false;
                        // Works on a copy of the adapter's list, removes the first entry with the
                        // deleted id and then hands the copy back through setList. If the post is
                        // gone already, the list is set unchanged.
                        ArrayList<DynamicItemData> datas = new ArrayList<>(mDynamicListAdapter.getList());
                        DynamicItemData deleteItem = null;
                        Iterator<DynamicItemData> iterator = datas.iterator();
                        while (iterator.hasNext()) {
                            DynamicItemData data = iterator.next();
                            if (data.getId() == did) {
                                deleteItem = data;
                                break;
                            }
                        }
                        if (deleteItem != null) {
                            datas.remove(deleteItem);
                        }
                        mDynamicListAdapter.setList(datas);
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private String shareUrl;

    /**
     * Loads the link used when sharing posts into shareUrl; while a fetch is running, a further
     * call only shows a toast and returns.
     */
    private void getShareUrl() {
        if (isShareLoading) {
            ToastUtils.showLongToast(getActivity(), "正在获取分享链接，请重试~");
            return;
        }
        isShareLoading = true;
        Api.sDefaultService.getShareUrl()
                .compose(Transformer.<ArrayList<ShareUrlData>>serverTransformer())
                .compose(Transformer.<ArrayList<ShareUrlData>>switchSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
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
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isShareLoading = false;
                        ToastUtils.showLongToast(getActivity(), "获取分享图片失败，请重试");
                    }

                    @Override
                    public void onNext(ArrayList<ShareUrlData> data) {
                        super.onNext(data);

                        isShareLoading = false;
                        // An empty reply builds a fallback link from the share host and the
                        // signed-in user's uid; otherwise the first entry's tourl is used and any
                        // others are ignored.
                        if (data.size() == 0) {
                            shareUrl = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
                        } else {
                            ShareUrlData shareUrlData = data.get(0);
                            shareUrl = shareUrlData.getTourl();
                        }
                    }
                });
    }

    private void shareDynamic(final DynamicItemData item, final int position) {
        // Without a link the tap only starts fetching one and opens no share dialog, so the user
        // has to tap share again once it arrives.
        if (shareUrl != null) {
            ShareHelper.shareDyanmic(getActivity(), item, shareUrl, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    ToastUtils.showShortToast(getActivity(), "正在调起分享, 请稍候");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    ToastUtils.showShortToast(getActivity(), "分享成功");
                    // Only a successful share is reported to the server; error and cancel just
                    // show a toast.
                    didShareDynamic(item, position);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtils.showShortToast(getActivity(), "分享失败");

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    ToastUtils.showShortToast(getActivity(), "分享取消");
                }
            });
        } else {
            getShareUrl();
        }
    }

    /**
     * Uses the share_url from the global config when a config is loaded and that value is
     * non-empty, else Api.URL_HOST.
     */
    private String getShareHost() {
        String url = Api.URL_HOST;
        if (GlobalConfigManager.getInstance().getGlobalConfig() != null && !TextUtils.isEmpty(GlobalConfigManager.getInstance().getGlobalConfig().getShare_url())) {
            url = GlobalConfigManager.getInstance().getGlobalConfig().getShare_url();
        }
        return url;
    }

}
