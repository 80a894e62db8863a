/*
 * Shows the live room host records as a pull-to-refresh list with no header. Refresh and load-more
 * send the same paged request with the current mPage, and differ only in which base callbacks
 * receive the rows or the error. Both requests are bound to the lifecycle and to DESTROY_VIEW, so
 * results stop arriving once the view is gone.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.dorlavan.entity.response.HostRecordListData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.HostRecordListAdapter;

/**
 * Uses the base class's default layout manager, with HostRecordListAdapter as the row adapter.
 */
public class HostRecordListFragment extends PTRListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new HostRecordListAdapter(this);
    }

    @Override
    protected void doRefresh() {
        // The page number is whatever mPage holds at the time of the call; this class never
        // changes it.
        Api.sDefaultService.getLiveRoomHostRecords(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<HostRecordListData>serverTransformer())
                .compose(Transformer.<HostRecordListData>switchSchedulers())
                .compose(this.<HostRecordListData>bindToLifecycle())
                .compose(this.<HostRecordListData>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<HostRecordListData>() {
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
                        // Passes the error to the base list so it can end the refresh.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(HostRecordListData result) {
                        super.onNext(result);
                        // result.getData() is passed through as it is, with no null guard.
                        onRefreshSuccess(result.getData());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        // Identical request to doRefresh. The rows go to onLoadMoreSuccess, so they are added
        // through the load-more path rather than replacing the list.
        Api.sDefaultService.getLiveRoomHostRecords(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<HostRecordListData>serverTransformer())
                .compose(Transformer.<HostRecordListData>switchSchedulers())
                .compose(this.<HostRecordListData>bindToLifecycle())
                .compose(this.<HostRecordListData>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<HostRecordListData>() {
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
                        // Passes the error to the base list so it can end the load-more attempt.
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(HostRecordListData result) {
                        super.onNext(result);
                        onLoadMoreSuccess(result.getData());
                    }
                });
    }

    /**
     * Left empty, so the list has no header.
     */
    @Override
    protected void addHeadView() {

    }
}
