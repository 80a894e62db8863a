/*
 * Shows a paged, pull-to-refresh list of red packets taken from one of three server lists, picked
 * by the type given to newInstance, and lets the user grab a packet. doRefresh and doLoadMore both
 * subscribe to getObservable, which builds the request from the type, room id and current page,
 * and pass the items to the base class's success or failure callbacks. From initViews on, a Timer
 * ticks once a second on its own thread and posts a message to the Handler, which updates the
 * countdown on each visible row's view holder. grabRedPacket sends the grab request, marks the
 * stored item as grabbed locally and opens a result dialog. onDestroy cancels the timer and drops
 * the handler so ticks stop reaching the list.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.RedPacketData;
import com.dorlavan.entity.response.RedPacketListData;
import com.dorlavan.entity.response.RedPacketRecordData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.RedPacketInfoActivity;
import com.dorlavan.xunai.ui.adapter.RedPacketListAdapter;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.RedPacketGrabDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

/**
 * 红包列表fragment
 */

public class RedPacketListFragment extends PTRListFragment<RedPacketData> {

    /**
     * The type decides which endpoint getObservable calls; TYPE_LIVEROOM also sends mLiveRoomId.
     */
    public static final int TYPE_ALL = 0;//全部红包
    public static final int TYPE_MINE = 1;//我的红包
    public static final int TYPE_LIVEROOM = 2;//直播红包

    private int type = TYPE_ALL;
    /**
     * A non-empty room id also puts the adapter and the detail activity into live-room mode,
     * through the boolean passed to both.
     */
    private String mLiveRoomId;

    /**
     * Kept so the dialog's button callbacks can dismiss it and clear the reference.
     */
    private RedPacketGrabDialog mDialog;
    /**
     * The item most recently passed to grabRedPacket; the response handler updates this field, not
     * its own parameter.
     */
    private RedPacketData selectRedPacketData;


    /**
     * Values are set directly on fields rather than in an arguments bundle, so they live only as
     * long as this instance.
     */
    public static RedPacketListFragment newInstance(int type, String liveRoomId) {
        RedPacketListFragment fragment = new RedPacketListFragment();
        fragment.type = type;
        fragment.mLiveRoomId = liveRoomId;
        return fragment;
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * timer messages are handled there instead of on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, which is the code the timer task sends.
            if (msg.what == 1) {
                RecyclerView.LayoutManager layoutManager = iRecyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
                // adapter positions are offset by the two list header views
                int start = llManager.findFirstVisibleItemPosition() - 2;
                int end = llManager.findLastVisibleItemPosition() - 2;
                List<RedPacketData> list = mAdapter.getList();
                // Skips the tick when the recycler view reports a non-zero status, the list is
                // empty, or the visible range lies wholly outside the data. For example, with 3
                // items and first visible position 5, start is 3 and 3 >= 3; with only headers on
                // screen, end is below 0.
                if (iRecyclerView.getStatus() != 0 || list.size() == 0 || start >= list.size()
                        || end < 0) {
                    return;
                }
                // start can be negative while headers are on screen. Their adapter positions
                // (start + 2) yield no RedPacketViewHolder and are passed over.
                for (; start <= end; start++) {
                    RecyclerView.ViewHolder viewHolder = iRecyclerView.findViewHolderForAdapterPosition(start + 2);
                    if (viewHolder instanceof RedPacketListAdapter.RedPacketViewHolder) {
                        RedPacketListAdapter.RedPacketViewHolder holder = (RedPacketListAdapter.RedPacketViewHolder) viewHolder;
                        // Positions past the data, such as a footer, are skipped: with 3 items and
                        // last visible position 5, end is 3, which fails 3 < 3.
                        if (start < list.size()) {
                            holder.updateCountDownTime(list.get(start));
                        }

                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Timer runs its task on a background thread, which is why the task only posts a message and
     * leaves view work to the handler.
     */
    private Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

            // The handler is read into a local so the null check and the send use the same
            // reference, even if onDestroy clears the field in between.
            Message message = new Message();
            message.what = 1;
            Handler h = handler;
            if (h != null) {
                h.sendMessage(message);
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        // The first tick comes one second after setup, then one every second until onDestroy
        // cancels the timer.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops future runs; a run already under way that reads the field after it is
        // nulled sends nothing.
        timer.cancel();
        handler = null;
    }

    @Override
    protected void addHeadView() {

    }

    @Override
    protected BaseRecyclerAdapter<RedPacketData> createAdapter() {
        // The adapter gets this fragment and a live-room flag that is true when a room id was
        // given.
        return new RedPacketListAdapter(this, !TextUtils.isEmpty(mLiveRoomId));
    }

    @Override
    protected void doRefresh() {
        // Refresh and load more use the same request; the page sent is whatever mPage the base
        // class holds at the time of the call.
        getObservable().subscribe(new RxSubscriber<RedPacketListData>() {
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
                onRefreshFailed(ex);
            }

            @Override
            public void onNext(RedPacketListData response) {
                super.onNext(response);
                // Items come from the nested list in the response and go to the base class's
                // refresh handling.
                onRefreshSuccess(response.getList().getData());
            }
        });
    }

    @Override
    protected void doLoadMore() {
        getObservable().subscribe(new RxSubscriber<RedPacketListData>() {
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
                onLoadMoreFailed(ex);
            }

            @Override
            public void onNext(RedPacketListData response) {
                super.onNext(response);
                onLoadMoreSuccess(response.getList().getData());
            }
        });
    }

    @Override
    public void onItemClick(int position, RedPacketData data, View v) {
        super.onItemClick(position, data, v);
        RedPacketInfoActivity.start(getActivity(), data, !TextUtils.isEmpty(mLiveRoomId));
    }

    /**
     * Sends the packet's rid; a loading dialog shows from subscription until a result or error
     * arrives, and the request is dropped once the view is destroyed.
     */
    public void grabRedPacket(final RedPacketData data) {
        this.selectRedPacketData = data;
        Api.sDefaultService.grabRedPacket(HttpParams.getRedPacketParams(data.getRid()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<RedPacketRecordData>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<RedPacketRecordData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(RedPacketRecordData response) {
                        super.onNext(response);
                        dismissLoadingDialog();
                        // The claimed count rises by one but never past the total: with count 10,
                        // current 9 becomes 10, and 10 stays 10.
                        if (selectRedPacketData.getCurrent_count() < selectRedPacketData.getCount()) {
                            selectRedPacketData.setCurrent_count(selectRedPacketData.getCurrent_count() + 1);
                        }
                        // grab_enable 0 marks the item as no longer grabbable;
                        // notifyDataSetChanged then redraws every row with the new values.
                        selectRedPacketData.setGrab_enable(0);
                        mAdapter.notifyDataSetChanged();

                        // The dialog shows the item together with the server's record; the
                        // returned dialog is stored so the callbacks can reach it.
                        mDialog = DialogUtil.showRedPacketGrabDialog(getContext(), selectRedPacketData, response, new RedPacketGrabDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClickDetail(RedPacketGrabDialog d) {
                                // Opening the detail first closes the dialog and clears the
                                // reference.
                                mDialog.dismiss();
                                mDialog = null;
                                RedPacketInfoActivity.start(getContext(), selectRedPacketData, !TextUtils.isEmpty(mLiveRoomId));
                            }

                            @Override
                            public void onCancel(RedPacketGrabDialog d) {
                                // A cancel only clears the reference, with no further action.
                                mDialog = null;
                            }
                        });
                    }
                });
    }

    /**
     * 获取列表数据
     */
    private Observable<RedPacketListData> getObservable() {
        // Every branch applies the same three transforms: the server response transformer, the
        // scheduler switch and binding until DESTROY_VIEW, so a late response is dropped once the
        // view is gone. An unknown type returns null.
        switch (type) {
            case TYPE_ALL: //全部红包
                return Api.sDefaultService.getRedPacketList(HttpParams.getBasicPageParams(mPage))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            case TYPE_MINE: //我的红包
                return Api.sDefaultService.getMyRedPacketList(HttpParams.getBasicPageParams(mPage))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            case TYPE_LIVEROOM: //直播间红包
                // The live-room list is the only one keyed by room id as well as page.
                return Api.sDefaultService.getLiveRoomRedPacketList(HttpParams.getLiveRoomRedPacketListParams(mLiveRoomId, mPage))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            default:
                return null;
        }
    }

}
