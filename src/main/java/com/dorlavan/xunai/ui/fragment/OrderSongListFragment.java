/*
 * Shows the song-request queue of a live KTV room and lets the user view a requester's profile,
 * move a song to the front, or remove it, reloading the queue after each change. newInstance
 * stores the room id and whether the viewer manages the room; the requests, the adapter and the
 * item menu all read these two fields. Each load first fetches a page of queue entries from the
 * server, then asks ZegoLiveKTVManager for song details by id, attaches whatever it finds, and
 * only then reports success or failure to the base list. Automatic refresh is off, so the first
 * load happens when the page becomes visible.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.faceunity.utils.ToastUtil;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.dorlavan.entity.KTVOrderSongData;
import com.dorlavan.entity.KTVSongData;
import com.dorlavan.entity.response.OrderSongListResponse;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.manager.ZegoLiveKTVManager;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.OrderSongListAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.util.ArrayList;
import java.util.Map;

public class OrderSongListFragment extends PTRListFragment<KTVOrderSongData> {

    private OrderSongListAdapter songAdapter;
    /**
     * Set only through newInstance; every queue request is keyed by this room id.
     */
    private String liveRoomId;
    /**
     * When true, topping and removing are allowed for any entry, both through the adapter's row
     * buttons and through the item-click menu.
     */
    private boolean isManager;
    /**
     * Menu currently open from onItemClick; each option's handler dismisses it and nulls the
     * field.
     */
    private ActionSheet actionSheet;

    /**
     * The fields are assigned directly rather than through fragment arguments, so in the shown
     * code this factory is the only place that sets them.
     */
    public static OrderSongListFragment newInstance(String liveRoomId, boolean isManager) {
        OrderSongListFragment fragment = new OrderSongListFragment();
        fragment.liveRoomId = liveRoomId;
        fragment.isManager = isManager;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTag(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads page 1 when the tab becomes visible and nothing is shown yet, whether because no
        // adapter exists or because its list is empty. For example, returning to a tab that
        // already holds 10 songs does nothing, while returning to an empty one fetches again.
        if (isVisibleToUser) {
            if (mAdapter == null || mAdapter.getList().isEmpty()) {
                mPage = 1;
                doRefresh();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void addHeadView() {
    }

    @Override
    protected BaseRecyclerAdapter<KTVOrderSongData> createAdapter() {
        // Created once and reused, so later calls return the same adapter with the isManager value
        // and listener captured at first creation.
        if (songAdapter == null) {
            // The row buttons go through the same confirmation dialogs as the menu options, via
            // topOrderSong and stopOrderSong.
            songAdapter = new OrderSongListAdapter(isManager, new OrderSongListAdapter.IOrderSongListListener() {

                @Override
                public void onClickFirst(KTVOrderSongData data) {
                    topOrderSong(data);
                }

                @Override
                public void onClickRemove(KTVOrderSongData data) {
                    stopOrderSong(data);
                }
            });
        }
        return songAdapter;
    }

    @Override
    protected void doRefresh() {
        // Always requests page 1, whatever mPage holds. bindUntilEvent(DESTROY_VIEW) also ends the
        // request when the view is destroyed, which lets the callbacks below assume the view
        // exists.
        Api.sDefaultService.getRoomOrderSongList(HttpParams.getRoomOrderSongListParams(liveRoomId, 1)).compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<OrderSongListResponse>() {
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
                    public void onNext(OrderSongListResponse data) {
                        super.onNext(data);
                        // An empty or null queue is still passed to onRefreshSuccess, and a toast
                        // says nothing has been requested; the song-info lookup is skipped.
                        if (data.getSongs() == null || data.getSongs().size() == 0) {
                            onRefreshSuccess(data.getSongs());
                            ToastUtil.showToast(getActivity(), "当前没有点歌");
                            return;
                        }
                        // Collects the song ids in queue order to look up their details in one
                        // batch.
                        ArrayList<String> list = new ArrayList<>();
                        for (KTVOrderSongData songData : data.getSongs()) {
                            list.add(songData.getSong_id());
                        }
                        // The lookup answers asynchronously with a map keyed by song id. Entries
                        // whose id is missing from the map stay in the list without song info; for
                        // ids [a, b] and a map holding only a, both entries are shown but only a
                        // gets details.
                        ZegoLiveKTVManager.ins().getSongInfos(list, new ZegoLiveKTVManager.IZegoKTVRequestSongsMapCallBack() {
                            @Override
                            public void onSuccess(Map<String, KTVSongData> songList) {
                                for (KTVOrderSongData songData : data.getSongs()) {
                                    KTVSongData songInfo = songList.get(songData.getSong_id());
                                    if (songInfo != null)
                                        songData.setSong_info(songInfo);
                                }
                                onRefreshSuccess(data.getSongs());
                            }

                            @Override
                            public void onError(int code) {
                                // A failed lookup fails the whole refresh with the manager's error
                                // code, even though the queue itself loaded; no queue entries are
                                // shown from this response.
                                onRefreshFailed(new ApiException(new Exception(), code));
                            }
                        });
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        // Same two-step flow as doRefresh, but for the current mPage and with the load-more
        // callbacks.
        Api.sDefaultService.getRoomOrderSongList(HttpParams.getRoomOrderSongListParams(liveRoomId, mPage)).compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<OrderSongListResponse>() {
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
                    public void onNext(OrderSongListResponse data) {
                        super.onNext(data);
                        // An empty page ends the load quietly with no toast, unlike an empty
                        // refresh.
                        if (data.getSongs() == null || data.getSongs().size() == 0) {
                            onLoadMoreSuccess(data.getSongs());
                            return;
                        }
                        ArrayList<String> list = new ArrayList<>();
                        for (KTVOrderSongData songData : data.getSongs()) {
                            list.add(songData.getSong_id());
                        }
                        ZegoLiveKTVManager.ins().getSongInfos(list, new ZegoLiveKTVManager.IZegoKTVRequestSongsMapCallBack() {
                            @Override
                            public void onSuccess(Map<String, KTVSongData> songList) {
                                for (KTVOrderSongData songData : data.getSongs()) {
                                    KTVSongData songInfo = songList.get(songData.getSong_id());
                                    if (songInfo != null)
                                        songData.setSong_info(songInfo);
                                }
                                onLoadMoreSuccess(data.getSongs());
                            }

                            @Override
                            public void onError(int code) {
                                // As in doRefresh, a failed lookup discards the page that was
                                // fetched and reports a load-more failure.
                                onLoadMoreFailed(new ApiException(new Exception(), code));
                            }
                        });
                    }
                });
    }

    @Override
    public void onItemClick(int position, final KTVOrderSongData item, View view) {
        super.onItemClick(position, item, view);
        ArrayList<String> options = new ArrayList<>();
        ArrayList<View.OnClickListener> listeners = new ArrayList<>();
        // Labels and handlers are filled in step, so each label's index matches its listener's
        // index in the lists passed to showActionSheet.
        int currentUid = UserManager.ins().getUid();
        // A profile entry is offered only for songs requested by someone else.
        if (item.getUid() != currentUid) {
            options.add("点歌人资料");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionSheet.dismiss();
                    actionSheet = null;
                    UserDetailActivity.start(getActivity(), item.getUser_info());
                }
            });
        }

        // Non-managers may top only entries at position 2 or later. For example, a non-manager
        // tapping the row at position 1 gets no priority option, since that song is already near
        // the front.
        if (isManager || position > 1) {
            options.add("优先");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSheet.dismiss();
                    actionSheet = null;
                    topOrderSong(item);
                }
            });
        }
        // Deletion is for managers and for the user who requested the song.
        if (isManager || item.getUid() == currentUid) {
            options.add("删除");
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSheet.dismiss();
                    actionSheet = null;
                    stopOrderSong(item);
                }
            });
        }
        if (options.size() == 0) {
            return;
        }
        // The extra listener handles dismissal outside the options; it checks actionSheet first
        // because an option's handler may already have cleared it.
        actionSheet = DialogUtil.showActionSheet(options, listeners, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (actionSheet != null && actionSheet.isShowing()) {
                            actionSheet.dismiss();
                            actionSheet = null;
                        }
                    }
                });
        actionSheet.show();
    }

    private void topOrderSong(final KTVOrderSongData item) {
        // Nothing is sent until the right-hand confirm button is pressed; the left button only
        // closes the dialog.
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), null, "确定优先这首歌吗？", false, "取消", "确定优先", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
                // The response body is not used. On success the queue is reloaded from page 1 to
                // show the new order, and on failure the server's message is shown as a toast.
                Api.sDefaultService.topOrderSong(HttpParams.getOrderSongIdParams(item.getOid()))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindToLifecycle())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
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
                            public void onError(ApiException e) {
                                super.onError(e);
                                ToastUtil.showToast(getActivity(), e.message);
                            }

                            @Override
                            public void onNext(RealAuthData data) {
                                super.onNext(data);
                                doRefresh();
                            }
                        });
            }
        });

    }

    private void stopOrderSong(final KTVOrderSongData item) {
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), null, "确定删除这首歌吗？", false, "取消", "确定删除", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
                // Same confirm-then-request flow as topOrderSong, against the stop endpoint with
                // the entry's order id.
                Api.sDefaultService.stopOrderSong(HttpParams.getOrderSongIdParams(item.getOid()))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindToLifecycle())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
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
                            public void onError(ApiException e) {
                                super.onError(e);
                                ToastUtil.showToast(getActivity(), e.message);
                            }

                            @Override
                            public void onNext(RealAuthData data) {
                                super.onNext(data);
                                // Unlike topping, a removal confirms success with a toast before
                                // reloading page 1.
                                ToastUtil.showToast(getActivity(), "删除成功");
                                doRefresh();
                            }
                        });
            }
        });
    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

}
