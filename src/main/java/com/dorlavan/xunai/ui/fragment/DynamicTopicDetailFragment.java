/*
 * Shows a pull-to-refresh list of posts for one topic label. Pages are fetched from
 * Api.sDefaultService by labelId and the inherited page counter mPage, and a header is drawn from
 * the label info that a refresh returns. While the list scrolls, and shortly after each refresh,
 * updateDynamicVideo auto-plays the video row whose player is most visible. The playing row is
 * tracked by the shared pair playingVideoIndex and playingHolder, which refresh clears and onPause
 * and onResume pause and resume. Row actions from DynamicListAdapter open other screens or call
 * favor and delete, which send a request and then patch the adapter's list by post id, with one
 * busy flag each so only one request of each kind runs at a time.
 */
package com.dorlavan.xunai.ui.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.DynamicLabelData;
import com.dorlavan.entity.response.DynamicListResponse;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.DynamicManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.DynamicDetailActivity;
import com.dorlavan.xunai.ui.activity.ReportActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.activity.WebImageViewActivity;
import com.dorlavan.xunai.ui.activity.WebVideoViewActivity;
import com.dorlavan.xunai.ui.adapter.DynamicListAdapter;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public class DynamicTopicDetailFragment extends PTRListFragment<DynamicItemData> {

    /**
     * Label details from the latest refresh response; null until the first refresh succeeds, and
     * addHeadView draws nothing while it is null.
     */
    private DynamicLabelData labelInfo;

    private int labelId;
    private String labelName;

    /**
     * Set only while a row's action sheet is showing; every sheet button dismisses it through this
     * field and then sets it back to null.
     */
    private ActionSheet actionSheet;

    private DynamicListAdapter mDynamicListAdapter;

    /**
     * True while a favor request is in flight; further taps are ignored until onNext or onError
     * clears it.
     */
    private boolean isFavorLoading = false;

    /**
     * True while a delete request is in flight, so a second delete is dropped until the first
     * finishes.
     */
    private boolean isDeleteLoading = false;

    /**
     * The values are written both to the fields and to the arguments Bundle. The fields serve this
     * instance at once, and the Bundle lets onCreate restore them when the system recreates the
     * fragment without calling this factory.
     */
    public static DynamicTopicDetailFragment newInstance(int labelId, String labelName) {
        DynamicTopicDetailFragment fragment = new DynamicTopicDetailFragment();
        fragment.labelId = labelId;
        fragment.labelName = labelName;
        Bundle args = new Bundle();
        args.putInt("labelId", labelId);
        args.putString("labelName", labelName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field values are the defaults, so a missing key keeps what newInstance
            // set instead of resetting to 0 or null.
            labelId = getArguments().getInt("labelId", labelId);
            labelName = getArguments().getString("labelName", labelName);
        }
    }

    @Override
    protected void initViews() {
        navigation.setVisibility(View.VISIBLE);
        // The title wraps the label name in '#', e.g. "Travel" becomes "#Travel#".
        navigation.setTitle("#" + labelName + "#");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();

        // Video selection is recomputed on every scroll step, so the most visible player takes
        // over while the user is still scrolling.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The index must be non-negative and the holder non-null together, because
        // updateDynamicVideo may store a holder with index -1 or clear both.
        if (playingVideoIndex >= 0 && playingHolder != null) {
            playingHolder.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playingVideoIndex >= 0 && playingHolder != null) {
            playingHolder.pause();
        }
    }

    /**
     * The adapter is kept in mDynamicListAdapter because updateDynamicVideo, favor and delete read
     * and change its list directly.
     */
    @Override
    protected BaseRecyclerAdapter<DynamicItemData> createAdapter() {
        mDynamicListAdapter = new DynamicListAdapter(this, new DynamicListAdapter.OnDynamicActionListener() {
            @Override
            public void onClickAvatar(DynamicItemData data, int position) {
                UserDetailActivity.start(getActivity(), data.getUser_info());
            }

            @Override
            public void onClickImage(DynamicItemData data, int position, int imgPosition) {
                WebImageViewActivity.start(getActivity(), data.getImages(), imgPosition);
            }

            @Override
            public void onClickVideo(DynamicItemData data, int position) {
                WebVideoViewActivity.start(getActivity(), data.getVideo().getUrl());
            }

            @Override
            public void onClickTopic(DynamicItemData data, int position) {

            }

            @Override
            public void onClickComment(DynamicItemData data, int position) {
                // Opens the post's detail screen, titled with the author's remark nickname
                // followed by a suffix, for this post id and author uid.
                DynamicDetailActivity.start(getActivity(), data.getUser_info().getRemarksNick() + "的动态",
                        data.getId(), data.getUid());
            }

            @Override
            public void onClickFavor(DynamicItemData data, int position) {
                favor(data, position);
            }

            @Override
            public void onClickShare(DynamicItemData data, int position) {

            }

            @Override
            public void onClickChat(DynamicItemData data, int position) {
                ChatActivity.startC2CChat(getActivity(), String.valueOf(data.getUid()));
            }

            // titles and listeners are parallel lists: the entry at each index of one pairs with
            // the same index of the other, so items must be added to both in the same order.
            @Override
            public void onClickMore(final DynamicItemData data, final int position) {
                ArrayList<String> titles = new ArrayList<>();
                ArrayList<View.OnClickListener> listeners = new ArrayList<>();
                titles.add("举报");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportActivity.start(getActivity(), data.getUid());
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
                titles.add("查看个人资料");
                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.start(getActivity(), data.getUser_info());
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                });
                // The delete entry is offered only on the signed-in user's own posts, found by
                // comparing the post's uid with UserManager's uid.
                if (data.getUid() == UserManager.ins().getUid()) {
                    titles.add("删除");
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete(data, position);
                            actionSheet.dismiss();
                            actionSheet = null;
                        }
                    });
                }
                // The returned sheet is stored before any button can be pressed, because every
                // listener calls actionSheet.dismiss() when clicked. The third listener only
                // closes the sheet.
                actionSheet = DialogUtil.showActionSheet(titles, listeners, new View.OnClickListener() {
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
     * Adapter-list index of the row whose video was last chosen to play, or -1 when none; it is
     * always updated together with playingHolder.
     */
    private int playingVideoIndex = -1;
    private DynamicListAdapter.DynamicHolder playingHolder = null;

    @Override
    protected void doRefresh() {
        // The same request serves refresh and load-more; only the success and failure callbacks
        // differ. The result is dropped once the fragment's view is destroyed.
        Api.sDefaultService.getDynamicList(HttpParams.getAllDynamicParams(labelId, mPage))
                .compose(Transformer.<DynamicListResponse>serverTransformer())
                .compose(Transformer.<DynamicListResponse>switchSchedulers())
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
                    public void onError(ApiException e) {
                        super.onError(e);
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(DynamicListResponse response) {
                        super.onNext(response);
                        // The current video is stopped and the pair cleared before the list is
                        // replaced, since the old index and holder no longer match the new rows.
                        if (playingVideoIndex >= 0) {
                            if (playingHolder != null) {
                                playingHolder.stopPlay();
                            }
                        }
                        playingVideoIndex = -1;
                        playingHolder = null;
                        // labelInfo is stored before onRefreshSuccess hands the rows on.
                        labelInfo = response.getLabel_info();
                        onRefreshSuccess(response.getList().getData());
                        // No scroll event follows a refresh, so auto-play is started here. The 500
                        // ms delay lets the new rows lay out: findViewHolderForAdapterPosition
                        // returns null for rows not yet laid out, and updateDynamicVideo returns
                        // early on a null holder.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.v(BaseFragment.TAG, "OnScrollChanged: test ");
                                updateDynamicVideo();
                            }
                        }, 500L);
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        Api.sDefaultService.getDynamicList(HttpParams.getAllDynamicParams(labelId, mPage))
                .compose(Transformer.<DynamicListResponse>serverTransformer())
                .compose(Transformer.<DynamicListResponse>switchSchedulers())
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
                    public void onError(ApiException e) {
                        super.onError(e);
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(DynamicListResponse response) {
                        super.onNext(response);
                        // Video state is left alone here, because existing rows keep their
                        // positions and new ones are only appended.
                        onLoadMoreSuccess(response.getList().getData());
                    }
                });
    }

    @Override
    protected void addHeadView() {
        // Without label info there is nothing to show, so no header view is added at all.
        if (labelInfo == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View icon_layout = inflater.inflate(R.layout.layout_dynamic_topic_top, null, false);
        iRecyclerView.getHeaderContainer().addView(icon_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The icon is loaded only for a non-empty URL, so the layout's default image stays
        // otherwise.
        if (!TextUtils.isEmpty(labelInfo.getIcon())) {
            ImageView imageView = icon_layout.findViewById(R.id.iv_label_icon);
            GlideImageLoader.loadImage(labelInfo.getIcon(), 0, imageView);
        }

        TextView tv_des = icon_layout.findViewById(R.id.tv_des);
        tv_des.setText(labelInfo.getDesc());

        TextView tv_count = icon_layout.findViewById(R.id.tv_count);
        // Two counts are joined with fixed suffixes; for example, dynamic_count 12 and act_count 5
        // produce "12条动态    5人参与".
        tv_count.setText(labelInfo.getDynamic_count() + "条动态    " + labelInfo.getAct_count() + "人参与");
    }

    /**
     * Plays the video item with the largest visible share and stops the previously playing one.
     */
    private void updateDynamicVideo() {
        RecyclerView.LayoutManager layoutManager = iRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // adapter positions are offset by 2 relative to the data list
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition() - 2;
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition() - 2;

        List<DynamicItemData> list = mDynamicListAdapter.getList();
        // Any non-zero list status ends the pass before anything is played or stopped.
        if (iRecyclerView.getStatus() != 0) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        // The whole visible range lies past the data or before it (header rows only), so there is
        // no row to examine.
        if (firstPosition >= list.size()) {
            return;
        }
        if (lastPosition < 0) {
            return;
        }
        // The range is clamped to the list bounds. For example, with visible adapter positions 1
        // to 5 and a 3-item list, the range -1..3 becomes 0..2.
        if (firstPosition < 0) firstPosition = 0;
        if (lastPosition >= list.size()) lastPosition = list.size() - 1;

        DynamicListAdapter.DynamicHolder holder = null;
        double maxRatio = 0;
        String newVideoUrl = null;
        int newVideoIndex = -1;
        for (int i = firstPosition; i <= lastPosition; i++) {
            DynamicItemData data = list.get(i);
            // Only type-2 rows that carry a video with a frame take part; other rows are skipped.
            if (data.getType() == 2
                    && data.getVideo() != null && data.getVideo().getFrame() != null) {
                DynamicListAdapter.DynamicHolder dynamicHolder = (DynamicListAdapter.DynamicHolder) iRecyclerView.findViewHolderForAdapterPosition(i + 2);
                // A candidate row without a holder or player ends the whole pass, leaving the
                // current playing state exactly as it was.
                if (dynamicHolder == null) {
                    return;
                }
                SimpleVideoView svvWebVideo = dynamicHolder.svvWebVideo;
                if (svvWebVideo == null) {
                    return;
                }
                double ratio = 0;
                Rect rect = new Rect();
                // getLocalVisibleRect gives the on-screen part of the player in its own
                // coordinates. The check that follows treats a rect entirely above the top or
                // below the list's height as zero visible height.
                svvWebVideo.getLocalVisibleRect(rect);
                int visibleHeight = rect.bottom - rect.top;
                if (rect.bottom <= 0 || rect.top >= iRecyclerView.getHeight()) {
                    visibleHeight = 0;
                }
                // The share is visible height over the bottom value of the video's frame. For
                // example, 300 visible px over a frame bottom of 600 gives 0.5. A row at 0 never
                // wins, since maxRatio starts at 0, and on equal shares the earlier row stays the
                // winner.
                ratio = visibleHeight / (double) data.getVideo().getFrame().bottom;
                if (ratio > maxRatio) {
                    maxRatio = ratio;
                    newVideoUrl = data.getVideo().getUrl();
                    newVideoIndex = i;
                    holder = dynamicHolder;
                }
            }
        }
        // Stops the old video when the new winner differs by holder or index; if the same row
        // in the same holder still has the largest share, it keeps playing without a restart.
        if (playingHolder != null
                && playingVideoIndex != -1
                && (playingHolder != holder
                || playingVideoIndex != newVideoIndex)) {
            playingHolder.stopPlay();
            playingHolder = null;
            playingVideoIndex = -1;
        }

        // Playback starts only when nothing is recorded as playing: either nothing played before,
        // or the block above just stopped a different row. If the same row won again, this is
        // skipped and the video runs on.
        if (playingHolder == null && playingVideoIndex == -1) {
            if (holder != null && newVideoIndex >= 0) {
                holder.playVideo(newVideoUrl, true);
            }
        }

        // When no row qualified, holder is null and the index -1, so the pair is cleared. This
        // happens after the old video was stopped above.
        playingHolder = holder;
        playingVideoIndex = newVideoIndex;
    }

    @Override
    public void onItemClick(int position, DynamicItemData data, View view) {
        // A tap on the row body goes to DynamicManager, which decides what to open for this post.
        DynamicManager.getInstance().clickDynamic(getActivity(), data);
    }

    private void favor(final DynamicItemData data, final int position) {
        if (isFavorLoading) {
            return;
        }
        isFavorLoading = true;
        // The request asks for the opposite of the current state: is_favored 1 sends 0, and any
        // other value sends 1.
        int favor = data.getIs_favored() == 1 ? 0 : 1; //是否点赞操作
        final int finalFavor = favor;
        Api.sDefaultService.favorDynamic(HttpParams.getDynamicFavorParams(data.getId(), favor))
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
                    }

                    @Override
                    public void onNext(RealAuthData response) {
                        super.onNext(response);
                        isFavorLoading = false;
                        // Updates the item with the same id in the adapter's current list, not the
                        // passed-in object, and does nothing if it is no longer there.
                        DynamicItemData itemData = null;
                        // This loop matches on the id of the tapped post.
                        for (DynamicItemData dynamicItemData : mDynamicListAdapter.getList()) {
                            if (dynamicItemData.getId() == data.getId()) {
                                itemData = dynamicItemData;
                                break;
                            }
                        }
                        if (itemData == null) {
                            return;
                        }
                        // The count is changed by one in the requested direction. For example,
                        // favoring with 7 gives 8, and unfavoring with 7 gives 6. Unfavoring with
                        // 0 leaves 0, so the count never goes negative.
                        int favor_count = itemData.getFavor_count();
                        itemData.setIs_favored(finalFavor);
                        if (finalFavor == 1) {
                            itemData.setFavor_count(favor_count + 1);
                        } else if (favor_count > 0) {
                            itemData.setFavor_count(favor_count - 1);
                        }

                        // The whole list is redrawn, not just the changed row, so the row is
                        // repainted wherever it now sits.
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void delete(DynamicItemData data, final int position) {
        if (isDeleteLoading) {
            return;
        }
        isDeleteLoading = true;
        // The id is copied into a final local so the callback can find the row after the request
        // returns.
        final int did = data.getId();
        Api.sDefaultService.deleteDynamic(HttpParams.getDynamicInfoParams(data.getId()))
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
                        // On failure the flag is cleared so the user can try again, and the
                        // server's message is shown as a long toast.
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData response) {
                        super.onNext(response);
                        isDeleteLoading = false;
                        // A copy of the list is edited and then handed to setList, instead of
                        // removing from the adapter's own list in place.
                        List<DynamicItemData> newList = new ArrayList<DynamicItemData>(mDynamicListAdapter.getList());
                        DynamicItemData dataRemove = null;
                        for (DynamicItemData dynamicItemData : newList) {
                            if (dynamicItemData.getId() == did) {
                                dataRemove = dynamicItemData;
                                break;
                            }
                        }
                        // If the post has already left the list, for example after a refresh, the
                        // copy is set back unchanged.
                        if (dataRemove != null) {
                            newList.remove(dataRemove);
                        }
                        mDynamicListAdapter.setList(newList);
                        mDynamicListAdapter.notifyDataSetChanged();
                    }
                });

    }
}
