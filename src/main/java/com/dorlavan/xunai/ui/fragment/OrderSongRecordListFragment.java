/*
 * Shows a paged list of song-order records for one live room and lets the user order a song again
 * from any row. Each page comes from the server, then its song ids go in one batch to
 * ZegoLiveKTVManager.getSongInfos. The returned details are attached to the records before the
 * list goes to the base class's success or failure callbacks. Tapping a row's order button opens a
 * type dialog, and the chosen index goes to orderSong. orderSong dismisses that dialog, shows the
 * result and tells the host through IOrderSongRecordListListener. Loading is not automatic: it
 * starts when the fragment becomes visible with an empty list.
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
import com.dorlavan.entity.KTVOrderSongRecordData;
import com.dorlavan.entity.KTVSongData;
import com.dorlavan.entity.response.OrderSongRecordListResponse;
import com.dorlavan.entity.response.OrderSongResponse;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.ZegoLiveKTVManager;
import com.dorlavan.xunai.ui.adapter.OrderSongRecordListAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.KTVOrderSongTypeDialog;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.util.ArrayList;
import java.util.Map;

public class OrderSongRecordListFragment extends PTRListFragment<KTVOrderSongRecordData> {
    /**
     * Room id sent with every list and order request; set only by newInstance, together with
     * mListener.
     */
    private String liveRoomId;
    private IOrderSongRecordListListener mListener;

    /**
     * 创建 OrderSongRecordListFragment
     */
    public static OrderSongRecordListFragment newInstance(String liveRoomId, IOrderSongRecordListListener listener) {
        OrderSongRecordListFragment fragment = new OrderSongRecordListFragment();
        fragment.liveRoomId = liveRoomId;
        fragment.mListener = listener;
        return fragment;
    }

    /**
     * Built once on the first createAdapter call and returned again on later calls, so the row
     * click handler is attached only once.
     */
    private OrderSongRecordListAdapter songAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tags the root view with the fixed value 2, while RankDetailFragment tags its root with
        // its ranking type.
        getView().setTag(2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only when no adapter exists yet or the list is empty, so switching back to a
            // filled page keeps its rows. mPage is reset to 1 so a later load-more starts from the
            // first page again.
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
    protected BaseRecyclerAdapter<KTVOrderSongRecordData> createAdapter() {
        if (songAdapter == null) {
            songAdapter = new OrderSongRecordListAdapter(new OrderSongRecordListAdapter.IOrderSongRecordListListener() {
                @Override
                public void onClickOrder(KTVOrderSongRecordData item) {
                    // The dialog is kept in a field so the order request's callbacks can dismiss
                    // it after the server answers.
                    mOrderSongDialog = DialogUtil.showKTVOrderSongTypeDialog(getContext(), new KTVOrderSongTypeDialog.IKTVOrderSongTypeDialogListener() {
                        @Override
                        public void onClick(int index) {
                            // Passes the song details attached while the page loaded and the
                            // option index the user picked in the dialog.
                            orderSong(item.getSong_info(),index);
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling closes the dialog here and clears the field, so
                            // orderSong's callbacks skip the dismiss.
                            mOrderSongDialog.dismiss();
                            mOrderSongDialog=null;
                        }
                    });
                }
            });
        }
        return songAdapter;
    }

    @Override
    protected void doRefresh() {
        // Always asks for page 1, whatever mPage holds. The lifecycle binding ends the
        // subscription when the view is destroyed, so no callback reaches a list whose view is
        // gone.
        Api.sDefaultService.getRoomOrderSongRecordList(HttpParams.getRoomOrderSongListParams(liveRoomId, 1))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<OrderSongRecordListResponse>() {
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
                    public void onNext(OrderSongRecordListResponse data) {
                        super.onNext(data);
                        // A null or empty page skips the song lookup and goes straight to
                        // onRefreshSuccess.
                        if (data.getData() == null || data.getData().size() == 0) {
                            onRefreshSuccess(data.getData());
                        } else {
                            //获取歌曲信息
                            ArrayList<String> songIds = new ArrayList<>();
                            for (KTVOrderSongRecordData item : data.getData()) {
                                songIds.add(item.getSong_id());
                            }
                            // One batched lookup for every id on the page. If two records share an
                            // id, both get the same song details from the map.
                            ZegoLiveKTVManager.ins().getSongInfos(songIds, new ZegoLiveKTVManager.IZegoKTVRequestSongsMapCallBack() {
                                @Override
                                public void onSuccess(Map<String, KTVSongData> map) {
                                    for (KTVOrderSongRecordData item : data.getData()) {
                                        KTVSongData songData = map.get(item.getSong_id());
                                        // Records whose id is missing from the map keep the
                                        // song_info they already had.
                                        if (songData != null) {
                                            item.setSong_info(songData);
                                        }
                                    }
                                    onRefreshSuccess(data.getData());
                                }

                                @Override
                                public void onError(int errorCode) {
                                    // The lookup's integer error code is wrapped in an
                                    // ApiException, so lookup failures and network failures take
                                    // the same onRefreshFailed path.
                                    ApiException e = new ApiException(new Exception(),errorCode);
                                    onRefreshFailed(e);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        // Same flow as doRefresh, but it asks for page mPage and reports through the load-more
        // callbacks instead of the refresh ones.
        Api.sDefaultService.getRoomOrderSongRecordList(HttpParams.getRoomOrderSongListParams(liveRoomId, mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<OrderSongRecordListResponse>() {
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
                    public void onNext(OrderSongRecordListResponse data) {
                        super.onNext(data);
                        if (data.getData() == null || data.getData().size() == 0) {
                            onLoadMoreSuccess(data.getData());
                        } else {
                            //获取歌曲信息
                            ArrayList<String> songIds = new ArrayList<>();
                            for (KTVOrderSongRecordData item : data.getData()) {
                                songIds.add(item.getSong_id());
                            }
                            ZegoLiveKTVManager.ins().getSongInfos(songIds, new ZegoLiveKTVManager.IZegoKTVRequestSongsMapCallBack() {
                                @Override
                                public void onSuccess(Map<String, KTVSongData> map) {
                                    for (KTVOrderSongRecordData item : data.getData()) {
                                        KTVSongData songData = map.get(item.getSong_id());
                                        if (songData != null) {
                                            item.setSong_info(songData);
                                        }
                                    }
                                    onLoadMoreSuccess(data.getData());
                                }

                                @Override
                                public void onError(int errorCode) {
                                    ApiException e = new ApiException(new Exception(),errorCode);
                                    onLoadMoreFailed(e);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Set when a row's order button opens the type dialog. Cleared on cancel and after either
     * result of orderSong.
     */
    private KTVOrderSongTypeDialog mOrderSongDialog;
    public void orderSong(KTVSongData data, int index) {
        // Sends the room id, the song id and the dialog option index. data must be non-null, since
        // getSong_id is read before any request is made.
        Api.sDefaultService.orderSong(HttpParams.getOrderSongParams(liveRoomId,data.getSong_id(),index))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<OrderSongResponse>() {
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
                        // The null check covers a dialog that was already cancelled or cleared by
                        // an earlier result.
                        if (mOrderSongDialog != null) {
                            mOrderSongDialog.dismiss();
                        }
                        mOrderSongDialog=null;
                        // Code 412 is shown as "not enough song-order coupons", with an offer to
                        // get some now. Only the right button calls onSendGift. Every other error
                        // shows the server message as a toast.
                        if (e.code == 412) {
                            DialogUtil.showAlertDialogNoCloseButton(getActivity(), "点歌券不足", "是否立即获取点歌券？",false, "取消", "立即获取", new XBAlertDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onLeftBtnClicked(XBAlertDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightBtnClicked(XBAlertDialog dialog) {
                                    dialog.dismiss();
                                    if (mListener != null) {
                                        mListener.onSendGift();
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showToast(getActivity(),e.message);
                        }
                    }

                    @Override
                    public void onNext(OrderSongResponse response) {
                        super.onNext(response);
                        if (mOrderSongDialog != null) {
                            mOrderSongDialog.dismiss();
                        }
                        mOrderSongDialog=null;
                        // The success toast names the song inside 《》, then onCoupon lets the host
                        // react to the successful order.
                        ToastUtil.showToast(getActivity(),String.format("《%s》点歌成功",data.getSong_name()));
                        if (mListener != null) {
                            mListener.onCoupon();
                        }
                    }
                });
    }

    @Override
    protected boolean autoRefresh() {
        // Turns off the base class's automatic first load, so setUserVisibleHint is the only shown
        // trigger for the first refresh.
        return false;
    }

    @Override
    protected void addHeadView() {

    }

    /**
     * Implemented by the host passed to newInstance. Both callbacks are reached only from
     * orderSong, and every call is guarded by a null check.
     */
    public interface IOrderSongRecordListListener {
        // 点歌成功回调
        void onCoupon();
        // 点歌券不足时选择立即获取的回调
        void onSendGift();
    }
}
