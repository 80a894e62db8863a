/*
 * Shows a paged, pull-to-refresh list of invite records fetched from the server, and opens a
 * user's detail page when a row is tapped. A refresh and a load-more both send the same
 * invite-list request, built from the base class's mPage counter. The decoded InviteData goes
 * through three steps: server-response transformation, scheduler switching, then lifecycle
 * binding. Its item list is handed to the base class's success or failure hooks. Only refresh
 * results also pass the whole InviteData to an optional listener, so a host can read more than the
 * item list. Page start and end are reported to Umeng analytics in onResume and onPause.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.InviteData;
import com.dorlavan.entity.InviteDataItem;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.InviteListAdapter;

public class InviteListFragment extends PTRListFragment<InviteDataItem> {

    /**
     * Optional listener for refresh results, set through setInviteListener. While it is null,
     * refresh results go only to the list.
     */
    private OnInviteDataListener inviteListener;

    @Override
    protected void addHeadView() {
    }

    @Override
    protected BaseRecyclerAdapter<InviteDataItem> createAdapter() {
        return new InviteListAdapter();
    }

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
    protected void doRefresh() {
        // The page number comes from mPage, which this class never changes. Both this request and
        // the load-more one rely on the base class to move it between calls.
        Api.sDefaultService.getInviteList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<InviteData>serverTransformer())
                .compose(Transformer.<InviteData>switchSchedulers())
                .compose(this.<InviteData>bindToLifecycle())
                .subscribe(new RxSubscriber<InviteData>() {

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
                        // Request or server errors go to the base class's refresh-failure
                        // handling. The listener is not called in that case.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(InviteData inviteData) {
                        super.onNext(inviteData);
                        // The items are applied to the list first, and only then is the full
                        // response passed to the listener. The listener therefore sees each
                        // refreshed page, but never load-more pages.
                        onRefreshSuccess(inviteData.getData());
                        if (inviteListener != null) {
                            inviteListener.onInviteData(inviteData);
                        }
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        Api.sDefaultService.getInviteList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<InviteData>serverTransformer())
                .compose(Transformer.<InviteData>switchSchedulers())
                .compose(this.<InviteData>bindToLifecycle())
                .subscribe(new RxSubscriber<InviteData>() {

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
                        // A failed load-more is reported separately from a failed refresh, so the
                        // base class can handle the two differently.
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(InviteData inviteData) {
                        super.onNext(inviteData);
                        // Unlike doRefresh, this does not notify inviteListener, so the listener
                        // is told only about refreshed first pages.
                        onLoadMoreSuccess(inviteData.getData());
                    }
                });

    }

    @Override
    public void onItemClick(int position, InviteDataItem inviteDataItem, View view) {
        super.onItemClick(position, inviteDataItem, view);
        // Opens the detail screen for the user info carried in the tapped row.
        UserDetailActivity.start(getActivity(), inviteDataItem.getUser_info());
    }

    public void setInviteListener(OnInviteDataListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * Callback through which a host receives the complete InviteData of each successful refresh.
     */
    public interface OnInviteDataListener {
        void onInviteData(InviteData data);
    }
}
