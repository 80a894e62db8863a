/*
 * Shows one user's posts as a paged, pull-to-refresh list and auto-plays the video that fills the
 * most of its frame on screen. doRefresh and doLoadMore both request page mPage for the uid in
 * anchorEntity and pass the rows to the base list class. Each scroll and each finished refresh
 * runs updateDynamicVideo, which keeps playingVideoIndex and playingHolder pointing at the single
 * playing row. Row callbacks open other screens or call favor, delete and shareDynamic, each
 * guarded by a loading flag, and patch the adapter list when the answer arrives. shareDynamic
 * needs shareUrl, which getShareUrl fetches as soon as the views are set up.
 */
package com.dorlavan.xunai.ui.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.response.DynamicListResponse;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.ShareUrlData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.DynamicManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.DynamicDetailActivity;
import com.dorlavan.xunai.ui.activity.DynamicTopicDetailActivity;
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
import java.util.List;

public class DynamicUserFragment extends PTRListFragment<DynamicItemData> {

    /**
     * Kept so that updateDynamicVideo and the request callbacks can read and change the rows after
     * createAdapter hands the adapter to the base class.
     */
    private DynamicListAdapter mDynamicListAdapter;
    /**
     * The open action sheet, or null; each of its buttons dismisses it and then clears this field.
     */
    private ActionSheet actionSheet;

    /**
     * Each of these four flags blocks a second request of its kind while one is pending, and each
     * is cleared in both onError and onNext of that request.
     */
    private boolean isFavorLoading = false;
    private boolean isDidShareLoading = false;
    private boolean isShareLoading = false;
    private boolean isDeleteLoading = false;
    private AnchorEntity anchorEntity;

    /**
     * Index in the adapter's data list of the row whose video plays, or -1 for none; it is set
     * together with playingHolder.
     */
    private int playingVideoIndex = -1;
    private DynamicListAdapter.DynamicHolder playingHolder = null;

    /**
     * The entity is stored on the field directly. Loading reads its uid, so a null entity is
     * handled only by the title code in initViews.
     */
    public static DynamicUserFragment newInstance(AnchorEntity anchorEntity) {
        DynamicUserFragment fragment = new DynamicUserFragment();
        fragment.anchorEntity = anchorEntity;
        return fragment;
    }

    @Override public void onResume() {
        super.onResume();
        // Resumes the video only while a row is marked as playing; onPause pauses it under the
        // same check.
        if (playingVideoIndex >= 0) {
            if (playingHolder != null) {
                playingHolder.resume();
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (playingVideoIndex >= 0) {
            if (playingHolder != null) {
                playingHolder.pause();
            }
        }
    }

    @Override protected void initViews() {
        navigation.setVisibility(View.VISIBLE);
        // Uses the viewed user's remark nickname in the title when an entity was given, else a
        // plain title.
        if(anchorEntity!=null) {
            navigation.setTitle(anchorEntity.getRemarksNick() + "的动态");
        }else{
            navigation.setTitle("动态");
        }
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);

        super.initViews();

        // Every scroll step reruns updateDynamicVideo, so playback follows whichever video row is
        // most visible.
        iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateDynamicVideo();
            }
        });

        // Fetches the share link up front so that a later share tap can use it at once.
        getShareUrl();
    }

    /**
     * Left empty, so this fragment adds no header row.
     */
    @Override protected void addHeadView() {
    }

    @Override protected BaseRecyclerAdapter<DynamicItemData> createAdapter() {
        mDynamicListAdapter = new DynamicListAdapter(this, new DynamicListAdapter.OnDynamicActionListener() {
            @Override public void onClickAvatar(DynamicItemData item, int position) {
                UserDetailActivity.start(getActivity(), item.getUser_info());
            }

            @Override public void onClickTopic(DynamicItemData item, int position) {
                DynamicTopicDetailActivity.start(getActivity(), item.getLabel_id(), item.getLabel());
            }

            @Override public void onClickImage(DynamicItemData item, int position, int imageIndex) {
                WebImageViewActivity.start(getActivity(), item.getImages(), imageIndex);
            }

            @Override public void onClickVideo(DynamicItemData item, int position) {
                WebVideoViewActivity.start(getActivity(), item.getVideo().getUrl());
            }

            @Override public void onClickShare(final DynamicItemData item, final int position) {
                shareDynamic(item, position);
            }

            @Override public void onClickComment(DynamicItemData item, int position) {
                DynamicDetailActivity.start(getActivity(), item.getUser_info().getNick() + "的动态", item.getId(),
                        item.getUid());
            }

            @Override public void onClickFavor(DynamicItemData item, int position) {
                favor(item, position);
            }

            @Override public void onClickChat(DynamicItemData item, int position) {
                // The chat is addressed by the poster's uid turned into a string.
                ChatActivity.startC2CChat(getActivity(), String.valueOf(item.getUid()));
            }

            @Override public void onClickMore(final DynamicItemData item, final int position) {
                // mActions and nextList are parallel lists: the label at index k runs the listener
                // at index k, so entries must be added in pairs.
                ArrayList<String> mActions                     = new ArrayList<>();
                final ArrayList<View.OnClickListener> nextList = new ArrayList<>();

                mActions.add("举报");
                nextList.add(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ReportActivity.start(getActivity(),item.getUid());
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });

                mActions.add("查看个人资料");
                nextList.add(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        UserDetailActivity.start(getActivity(), item.getUser_info());
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });

                // The delete entry is offered only for the signed-in user's own posts, matched by
                // uid.
                if (item.getUid() == UserManager.ins().getUid()) {
                    mActions.add("删除");
                    nextList.add(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            delete(item, position);
                            actionSheet.dismiss();
                            actionSheet = null;
                        }
                    });
                }

                // The last listener only dismisses the sheet and clears the field.
                actionSheet = DialogUtil.showActionSheet(mActions, nextList, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
            }
        });

        return mDynamicListAdapter;
    }

    @Override protected void doRefresh() {
        // mPage comes from the base list class. The stream is cut when the view is destroyed, so
        // these callbacks do not run against a destroyed list.
        Api.sDefaultService.getDynamicList(HttpParams.getUserDynamicParams(anchorEntity.getUid(), mPage))
                .compose(Transformer.<DynamicListResponse>serverTransformer())
                .compose(Transformer.<DynamicListResponse>switchSchedulers())
                .compose(this.<DynamicListResponse>bindToLifecycle())
                .compose(this.<DynamicListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<DynamicListResponse>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override public void onError(ApiException e) {
                        super.onError(e);
                        onRefreshFailed(e);
                    }

                    @Override public void onNext(DynamicListResponse response) {
                        super.onNext(response);

                        // The rows are about to be replaced, so the playing video is stopped and
                        // the playing state reset. Otherwise the held holder would stay marked as
                        // playing while it shows other data.
                        if (playingVideoIndex >= 0 && playingHolder != null) {
                            playingHolder.stopPlay();
                        }
                        playingVideoIndex = -1;
                        playingHolder = null;

                        List<DynamicItemData> data = response.getList().getData();
                        onRefreshSuccess(data);

                        // A refresh swaps rows without a scroll, so the visibility check is run
                        // again on the main thread after 500 ms to pick a video among the new
                        // rows.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override public void run() {
                                Log.v(BaseFragment.TAG, "OnScrollChanged: test ");
                                updateDynamicVideo();
                            }
                        }, 500);
                    }
                });
    }

    @Override protected void doLoadMore() {
        // Sends the same request as doRefresh with the current mPage. The rows go to
        // onLoadMoreSuccess, and the playback state is left as it is.
        Api.sDefaultService.getDynamicList(HttpParams.getUserDynamicParams(anchorEntity.getUid(), mPage))
                .compose(Transformer.<DynamicListResponse>serverTransformer())
                .compose(Transformer.<DynamicListResponse>switchSchedulers())
                .compose(this.<DynamicListResponse>bindToLifecycle())
                .compose(this.<DynamicListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<DynamicListResponse>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override public void onError(ApiException e) {
                        super.onError(e);
                        onLoadMoreFailed(e);
                    }

                    @Override public void onNext(DynamicListResponse response) {
                        super.onNext(response);
                        onLoadMoreSuccess(response.getList().getData());
                    }
                });
    }

    /**
     * Picks the video row with the largest visible share of its frame and makes it the only one
     * playing. The code maps data index i to recycler position i + 2, so it subtracts two from the
     * visible positions and adds two back when it looks up holders. For example, with positions 3
     * to 6 visible, data rows 1 to 4 are checked.
     */
    private void updateDynamicVideo() {

        RecyclerView.LayoutManager rv_manager = iRecyclerView.getLayoutManager(); //获取recyclerView的布局管理器
        // Visible positions are read from a LinearLayoutManager, so any other layout manager turns
        // autoplay off.
        if (rv_manager instanceof LinearLayoutManager == false) {
            return;
        }
        LinearLayoutManager manager      = (LinearLayoutManager) rv_manager;
        int                    firstIndex = manager.findFirstVisibleItemPosition() - 2;
        int                    endIndex   = manager.findLastVisibleItemPosition() - 2;

        final List<DynamicItemData> list = mDynamicListAdapter.getList();

        if (iRecyclerView.getStatus() != 0 || list.size() == 0) return; //列表状态非0或没有数据时不处理
        if (firstIndex >= list.size() || endIndex < 0) return; //没有可见的数据项时不处理

        // Example: visible positions 0 to 6 on a list of 3 give -2 to 4, which is clamped to 0 to
        // 2.
        if (firstIndex < 0) firstIndex = 0; //下标限制在数据范围内
        if (endIndex >= list.size()) endIndex = list.size() - 1;
        String                target        = null;
        int                   targetPos     = -1;
        DynamicListAdapter.DynamicHolder targetHolder  = null;
        // The rate starts at 0 and only a strictly larger rate wins. A fully hidden video is never
        // chosen, and on a tie the earlier row wins.
        double                fillAreaRate  = 0.0;

        // 找出可见比例最大的视频
        for (int i = firstIndex; i <= endIndex; i++) {
            DynamicItemData item = list.get(i);
            if (item.getType() != 2 || item.getVideo() == null || item.getVideo().getFrame() == null) continue;//如果非视频跳过
            DynamicListAdapter.DynamicHolder holder = (DynamicListAdapter.DynamicHolder) iRecyclerView.findViewHolderForAdapterPosition(i + 2);
            // A missing holder or video view ends the whole pass, leaving the current playback and
            // both playing fields unchanged.
            if (holder == null) return;
            SimpleVideoView svv = holder.svvWebVideo;
            if (svv == null) return;
            Rect r = new Rect();
            // getLocalVisibleRect fills r with the on-screen part of the video view, in the view's
            // own coordinates.
            svv.getLocalVisibleRect(r);
            int visibleHeight = r.bottom - r.top;
            // A rect lying wholly above the top or below the recycler's height counts as hidden.
            if (r.bottom <= 0 || r.top >= iRecyclerView.getHeight()) {
                visibleHeight = 0;
            }
            // The rate divides the visible height by the frame's bottom edge. For example, 300
            // visible px with a frame bottom of 600 gives 0.5.
            double tempFillAreaRate = visibleHeight / (double) item.getVideo().getFrame().bottom;
            if (tempFillAreaRate > fillAreaRate) {
                fillAreaRate = tempFillAreaRate;
                target = item.getVideo().getUrl();
                targetPos = i;
                targetHolder = holder;
            }
        }
        // The current video is stopped when either its holder or its index differs from the
        // winner. If both still match, it keeps playing and is not restarted.
        if (playingHolder != null && playingVideoIndex != -1 && (playingHolder != targetHolder || playingVideoIndex != targetPos)) {
            playingHolder.stopPlay();
            playingHolder = null;
            playingVideoIndex = -1;
        }
        // Playback starts only when no video is playing after the step above, which happens after
        // a stop or when none had been playing yet.
        if (playingHolder == null && playingVideoIndex == -1 && targetHolder != null && targetPos >= 0) {
            targetHolder.playVideo(target, true);
        }
        // These are set on every pass that reaches this point, so when no video is visible both
        // fields fall back to null and -1.
        playingHolder = targetHolder;
        playingVideoIndex = targetPos;
    }

    @Override public void onItemClick(int pos, DynamicItemData item, View view) {
        // A tap on the row body is passed to DynamicManager along with the host activity.
        DynamicManager.getInstance().clickDynamic(getActivity(), item);
    }

    private void favor(final DynamicItemData item, final int position) {
        if (isFavorLoading) return;
        isFavorLoading = true;
        // A current value of 1 sends 0, and any other value sends 1.
        final int favor = item.getIs_favored() == 1 ? 0 : 1;
        // This request is not bound to the fragment lifecycle, so its callbacks can still run
        // after the view is gone.
        Api.sDefaultService.favorDynamic(HttpParams.getDynamicFavorParams(item.getId(), favor))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override protected void onError(ApiException e) {
                        super.onError(e);
                        isFavorLoading = false;
                    }

                    @Override public void onNext(RealAuthData response) {
                        super.onNext(response);
                        isFavorLoading = false;
                        // The tapped item itself is updated once the response arrives. The count
                        // changes only after the server accepts: 5 becomes 6 on favor, and 0 stays
                        // 0 on unfavor.
                        int favorCount = item.getFavor_count();
                        item.setIs_favored(favor);
                        if (favor == 1) {
                            item.setFavor_count(favorCount + 1);
                        } else {
                            if (favorCount > 0) item.setFavor_count(favorCount - 1);
                        }
                        // The whole list is redrawn, not just the row at position.
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Tells the server that a share finished. On success it marks the item as shared and raises
     * its count, for example from 3 to 4, each time it runs.
     */
    private void didShareDynamic(final DynamicItemData item, final int position) {
        if (isDidShareLoading) return;
        isDidShareLoading = true;
        Api.sDefaultService.shareDynamic(HttpParams.getDynamicInfoParams(item.getId()))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override protected void onError(ApiException e) {
                        super.onError(e);
                        isDidShareLoading = false;
                    }

                    @Override public void onNext(RealAuthData response) {
                        super.onNext(response);
                        isDidShareLoading = false;
                        int shareCount = item.getShare_count();
                        item.setIs_shared(1);
                        item.setShare_count(shareCount + 1);
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void delete(final DynamicItemData item, final int position) {
        if (isDeleteLoading) return;
        isDeleteLoading = true;
        // The id is captured before the request, so the row is found by id in the list the adapter
        // holds when the answer comes, and not by position.
        final int id = item.getId();
        Api.sDefaultService.deleteDynamic(HttpParams.getDynamicInfoParams(item.getId()))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override protected void onError(ApiException e) {
                        super.onError(e);
                        isDeleteLoading = false;
                        // Shows the server's error message as given.
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override public void onNext(RealAuthData response) {
                        super.onNext(response);
                        isDeleteLoading = false;
                        // A copy is edited and set back. If no row has that id, the same rows are
                        // set again.
                        ArrayList<DynamicItemData> list = new ArrayList<>(mDynamicListAdapter.getList());
                        DynamicItemData deletedItem = null;
                        for (DynamicItemData temp : list) {
                            if (temp.getId() == id) {
                                deletedItem = temp;
                                break;
                            }
                        }
                        if (deletedItem != null) list.remove(deletedItem);
                        mDynamicListAdapter.setList(list);
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The link passed to the share helper; it stays null until getShareUrl succeeds.
     */
    private String shareUrl;
    private void getShareUrl() {
        // A call made while a fetch is pending shows a toast and returns, so at most one fetch
        // runs at a time.
        if (isShareLoading) {
            ToastUtils.showLongToast(getActivity(), "正在获取分享链接，请重试~");
            return;
        }
        isShareLoading = true;
        // Bound until the fragment itself is destroyed, not just its view, so the link can still
        // arrive while the view is rebuilt.
        Api.sDefaultService.getShareUrl()
                .compose(Transformer.<ArrayList<ShareUrlData>>serverTransformer())
                .compose(Transformer.<ArrayList<ShareUrlData>>switchSchedulers())
                .compose(this.<ArrayList<ShareUrlData>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RxSubscriber<ArrayList<ShareUrlData>>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override protected void onError(ApiException e) {
                        super.onError(e);
                        isShareLoading = false;
                        ToastUtils.showLongToast(getActivity(), "获取分享图片失败，请重试");
                    }

                    @Override public void onNext(ArrayList<ShareUrlData> response) {
                        super.onNext(response);
                        isShareLoading = false;
                        // An empty answer builds a fallback link from getShareHost, a record path
                        // and the current uid. Otherwise the first entry's tourl is used and any
                        // other entries are ignored.
                        if (response.size() == 0) {
                            shareUrl = getShareHost() + "/share/record?suid=" + UserManager.ins().getUid();
                        } else {
                            // This local shadows the field, so the assignment below names the
                            // field through the outer class.
                            ShareUrlData shareUrl = response.get(0);
                            DynamicUserFragment.this.shareUrl = shareUrl.getTourl();
                        }
                    }
                });
    }

    private void shareDynamic(final DynamicItemData item, final int position) {
        // Without a link nothing is shared. The fetch is started again, and the user must tap
        // share once more after it arrives.
        if (shareUrl != null) {
            ShareHelper.shareDyanmic(getActivity(), item, shareUrl, new UMShareListener() {
                @Override public void onStart(SHARE_MEDIA share_media) {
                    ToastUtils.showShortToast(getActivity(), "正在调起分享, 请稍候");
                }

                @Override public void onResult(SHARE_MEDIA share_media) {
                    ToastUtils.showShortToast(getActivity(), "分享成功");
                    // Only a reported success counts the share on the server; error and cancel
                    // only show a toast.
                    didShareDynamic(item, position);
                }

                @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtils.showShortToast(getActivity(), "分享失败");
                }

                @Override public void onCancel(SHARE_MEDIA share_media) {
                    ToastUtils.showShortToast(getActivity(), "分享取消");
                }
            });
        } else {
            getShareUrl();
        }
    }


    /**
     * Returns the config's share_url when the global config exists and that value is non-empty,
     * else Api.URL_HOST.
     */
    private String getShareHost() {
        String HOST = Api.URL_HOST;
        if (GlobalConfigManager.getInstance().getGlobalConfig() != null && !TextUtils.isEmpty(GlobalConfigManager.getInstance().getGlobalConfig().getShare_url())) {
            HOST = GlobalConfigManager.getInstance().getGlobalConfig().getShare_url();
        }
        return HOST;

    }
}
