/*
 * Pages KTV songs into a pull-to-refresh list in one of two modes, category top list or keyword
 * search, both fetched through ZegoLiveKTVManager. Nothing loads until initCategory sets isInit,
 * because autoRefresh is off and doRefresh and doLoadMore are gated on it. After that,
 * setCategoryId, setSearchKeyword and becoming visible with an empty list trigger a reload.
 * Refreshes always ask for page 1, and load-more asks for the base class's mPage. Tapping a song
 * opens a dialog to pick how to order it, and orderSong then posts the order and reports the
 * result to IServerSongListListener.
 */
package com.dorlavan.xunai.ui.fragment;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.faceunity.utils.ToastUtil;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.dorlavan.entity.KTVSongData;
import com.dorlavan.entity.KTVSongTopListData;
import com.dorlavan.entity.response.OrderSongResponse;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.ZegoLiveKTVManager;
import com.dorlavan.xunai.ui.adapter.ServerSongAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.KTVOrderSongTypeDialog;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.util.List;

public class ServerSongListFragment extends PTRListFragment<KTVSongData> {
    private String liveRoomId;

    private IServerSongListListener mListener;

    /**
     * Created with the fragment, so createAdapter can return this same instance. A song tap first
     * asks the host to hide the keyboard, then keeps the type dialog in mOrderSongDialog so
     * orderSong can close it when the request ends.
     */
    private ServerSongAdapter songAdapter = new ServerSongAdapter(new ServerSongAdapter.IServerSongAdapterListener() {
        @Override
        public void onOrderSong(KTVSongData data) {
            if (mListener != null) {
                mListener.hideKeyboard();
            }
            mOrderSongDialog = DialogUtil.showKTVOrderSongTypeDialog(getContext(), new KTVOrderSongTypeDialog.IKTVOrderSongTypeDialogListener() {
                @Override
                public void onClick(int pos) {
                    // The position picked in the dialog is sent as the ticketUse value of the
                    // order request.
                    orderSong(data, pos);
                }

                @Override
                public void onCancel() {
                    mOrderSongDialog.dismiss();
                    mOrderSongDialog = null;
                }
            });
        }
    });

    /**
     * isInit gates all loading; isSearch picks search over category loading. categoryId and
     * searchText hold the current query for their mode.
     */
    private boolean isInit;
    private String categoryId;
    private String searchText;
    private boolean isSearch;

    private KTVOrderSongTypeDialog mOrderSongDialog;

    public static ServerSongListFragment newInstance(String liveRoomId, IServerSongListListener listener) {
        ServerSongListFragment mFragment = new ServerSongListFragment();
        mFragment.liveRoomId = liveRoomId;
        mFragment.mListener = listener;
        return mFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Reloads from page 1 only when the list has nothing in it, so switching back to a
            // filled page keeps its rows and scroll. Before initCategory, doRefresh does nothing.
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
    protected boolean autoRefresh() {
        // Turned off because nothing can be fetched until the category list arrives through
        // initCategory.
        return false;
    }

    @Override
    protected BaseRecyclerAdapter<KTVSongData> createAdapter() {
        return songAdapter;
    }

    @Override
    protected void addHeadView() {

    }

    @Override
    protected void doRefresh() {
        // Before initCategory, pull-to-refresh and load-more are ignored, so no request is ever
        // sent with an unset category.
        if (isInit) {
            if (isSearch) {
                reloadSearchData();
            } else {
                reloadCategoryData();
            }
        }
    }

    @Override
    protected void doLoadMore() {
        if (isInit) {
            if (isSearch) {
                loadSearchData();
            } else {
                loadCategoryData();
            }
        }
    }

    private void reloadCategoryData() {
        ZegoLiveKTVManager.ins().getTopSongs(categoryId, 1, new ZegoLiveKTVManager.IZegoKTVRequestSongsCallBack() {
            @Override
            public void onSuccess(List<KTVSongData> data) {
                onRefreshSuccess(data);
            }

            @Override
            public void onError(int code) {
                // The manager gives only an int code, so it is wrapped in an ApiException to fit
                // the base class's failure handlers.
                ApiException e = new ApiException(new Exception(), code);
                onRefreshFailed(e);
            }
        });
    }

    private void loadCategoryData() {
        // Unlike reloadCategoryData, this passes mPage, which the base class advances for paging.
        ZegoLiveKTVManager.ins().getTopSongs(categoryId, mPage, new ZegoLiveKTVManager.IZegoKTVRequestSongsCallBack() {
            @Override
            public void onSuccess(List<KTVSongData> data) {
                onLoadMoreSuccess(data);
            }

            @Override
            public void onError(int code) {
                ApiException e = new ApiException(new Exception(), code);
                onLoadMoreFailed(e);
            }
        });
    }

    private void reloadSearchData() {
        ZegoLiveKTVManager.ins().getSearchSongs(searchText, 1, new ZegoLiveKTVManager.IZegoKTVRequestSongsCallBack() {
            @Override
            public void onSuccess(List<KTVSongData> data) {
                onRefreshSuccess(data);
            }

            @Override
            public void onError(int code) {
                ApiException e = new ApiException(new Exception(), code);
                onRefreshFailed(e);
            }
        });
    }

    private void loadSearchData() {
        ZegoLiveKTVManager.ins().getSearchSongs(searchText, mPage, new ZegoLiveKTVManager.IZegoKTVRequestSongsCallBack() {
            @Override
            public void onSuccess(List<KTVSongData> data) {
                onLoadMoreSuccess(data);
            }

            @Override
            public void onError(int code) {
                ApiException e = new ApiException(new Exception(), code);
                onLoadMoreFailed(e);
            }
        });
    }

    public void initCategory(List<KTVSongTopListData> categorys) {
        isInit = true;

        // If a search started before the categories arrived, that search is loaded and no
        // category is preselected.
        if (isSearch) {
            reloadSearchData();
        } else {
            // With a null or empty list nothing is selected or loaded, and the list stays empty
            // until a search or category tap.
            if (categorys != null && categorys.size() > 0) {
                KTVSongTopListData data = categorys.get(0);
                categoryId = data.getTop_id();
                data.setSelected(true);
                reloadCategoryData();
            }
        }
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        // Leaves search mode, so refreshes and load-more page through this category from now on.
        isSearch = false;
        doRefresh();
    }

    public void setSearchKeyword(String searchText) {
        this.searchText = searchText;
        isSearch = true;
        // Clearing categoryId means switching back needs setCategoryId; a later refresh stays in
        // search mode.
        this.categoryId = null;
        doRefresh();
    }

    public void orderSong(final KTVSongData songData, int ticketUse) {
        Api.sDefaultService.orderSong(HttpParams.getOrderSongParams(liveRoomId, songData.getSong_id(), ticketUse))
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
                        // The type dialog is closed before any error is shown. Code 412 opens a
                        // two-button alert whose right button calls onSendGift; any other code
                        // only shows a toast with the message.
                        if (mOrderSongDialog != null) {
                            mOrderSongDialog.dismiss();
                        }
                        mOrderSongDialog = null;
                        if (e.code == 412) {
                            DialogUtil.showAlertDialogNoCloseButton(getActivity(), "点歌券不足", "是否立即获取点歌券？", false, "取消", "立即获取", new XBAlertDialog.OnDialogBtnClickListener() {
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
                            ToastUtil.showToast(getActivity(), e.message);
                        }
                    }

                    @Override
                    public void onNext(OrderSongResponse data) {
                        super.onNext(data);
                        // On success the dialog closes, a toast names the song and onCoupon is
                        // signalled.
                        if (mOrderSongDialog != null) {
                            mOrderSongDialog.dismiss();
                        }
                        mOrderSongDialog = null;
                        ToastUtil.showToast(getActivity(), "《" + songData.getSong_name() + "》点歌成功");
                        if (mListener != null) {
                            mListener.onCoupon();
                        }
                    }
                });
    }

    public interface IServerSongListListener {
        void onSendGift();
        void onCoupon();
        void hideKeyboard();
    }
}
