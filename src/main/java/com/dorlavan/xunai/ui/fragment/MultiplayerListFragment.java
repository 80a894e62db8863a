/*
 * Shows a paged, pull-to-refresh list of multi-person rooms and opens the tapped room in
 * MultiRoomActivity. The base list fragment calls createAdapter, doRefresh and doLoadMore. Both
 * load methods send the same room-list request for the current mPage, unwrap the nested list from
 * the response, and hand it to the base class's matching success or failure callback. While the
 * page is resumed it is reported to UmengManager as visible, keyed by the class's simple name.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.base.XBResponse;
import com.dorlavan.entity.response.MultiRoomListData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.adapter.MultiplayerListAdapter;

import de.greenrobot.event.EventBus;

import rx.Observable;

public class MultiplayerListFragment extends PTRListFragment<MultiRoomInfo> {

    private MultiplayerListAdapter multiplayerListAdapter;

    @Override
    public void onItemClick(int position, MultiRoomInfo data, View view) {
        super.onItemClick(position, data, view);
        enterRoom(data);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected BaseRecyclerAdapter<MultiRoomInfo> createAdapter() {
        // The adapter is kept in a field as well as returned, and receives this fragment as its
        // argument.
        multiplayerListAdapter = new MultiplayerListAdapter(this);
        return multiplayerListAdapter;
    }

    @Override
    protected void addHeadView() {

    }

    @Override
    protected void doRefresh() {
        // Builds the same request that getObservable(mPage) returns, inline; bindToLifecycle ties
        // the subscription to the fragment lifecycle so a late response after teardown is not
        // delivered.
        Api.sDefaultService.getLiveRoomList(HttpParams.getBasicPageParams(mPage)).compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle()).subscribe(new RxSubscriber<MultiRoomListData>() {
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
                onRefreshFailed(e);
            }

            @Override
            public void onNext(MultiRoomListData data) {
                super.onNext(data);
                // Only the inner list, data.getList().getData(), is passed on, not the wrapper.
                onRefreshSuccess(data.getList().getData());
            }
        });
    }

    @Override
    protected void doLoadMore() {
        getObservable(mPage).compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle()).subscribe(new RxSubscriber<MultiRoomListData>() {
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
                onLoadMoreFailed(e);
            }

            @Override
            public void onNext(MultiRoomListData data) {
                super.onNext(data);
                // Same unwrapping as doRefresh, but routed to the load-more callbacks so the base
                // class appends instead of replacing.
                onLoadMoreSuccess(data.getList().getData());
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, both using the same simple class name.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Returns the room-list request for the given page without subscribing; the caller composes
     * and subscribes it.
     */
    private Observable<XBResponse<MultiRoomListData>> getObservable(int page) {
        return Api.sDefaultService.getLiveRoomList(HttpParams.getBasicPageParams(page));
    }

    private void enterRoom(MultiRoomInfo roomInfo) {
        // The host activity is cast to BaseActivity, so this fragment must be hosted by one or the
        // cast throws ClassCastException.
        MultiRoomActivity.startActivity((BaseActivity) mActivity, roomInfo.getRoom_id(), 0);
    }
}
