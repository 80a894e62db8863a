/*
 * Shows a paged list of top-up records, under a title bar set up before the base class builds its
 * views. doRefresh and doLoadMore send the same request with the base class's current page mPage.
 * Each hands the response's data list to its matching success callback, or the error to its
 * matching failure callback. Page visibility is reported to the analytics manager from onResume to
 * onPause.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.RechargeOtherRecordData;
import com.dorlavan.entity.response.RechargeOtherRecordListData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.RechargeOtherRecordListAdapther;

public class RechargeOtherRecordFragment extends PTRListFragment<RechargeOtherRecordData> {

    @Override
    protected void initViews() {
        // The title bar is configured before super.initViews() builds the list.
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("代充记录");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }

    @Override
    protected BaseRecyclerAdapter<RechargeOtherRecordData> createAdapter() {
        // The adapter is given this fragment.
        return new RechargeOtherRecordListAdapther(this);
    }

    /**
     * Left empty, so no header sits above the records.
     */
    @Override
    protected void addHeadView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, using the class's simple name as the page name.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void doRefresh() {
        // Reads the base class's page counter mPage without changing it, so the page fetched is
        // whatever the base class set before calling this method.
        Api.sDefaultService.getRechargeOtherRecordList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RechargeOtherRecordListData>() {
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
                        // Hands the error to the base class's refresh-failure handling. No toast
                        // is shown here.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(RechargeOtherRecordListData rechargeOtherRecordListData) {
                        super.onNext(rechargeOtherRecordListData);
                        // Only the response's data list reaches the list.
                        onRefreshSuccess(rechargeOtherRecordListData.getData());
                    }
                });

    }

    @Override
    protected void doLoadMore() {
        // Same request as doRefresh. The two methods differ only in which base-class callbacks
        // receive the outcome.
        Api.sDefaultService.getRechargeOtherRecordList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RechargeOtherRecordListData>() {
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
                        // Uses the load-more failure path, so the base class can treat it apart
                        // from a refresh error.
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(RechargeOtherRecordListData rechargeOtherRecordListData) {
                        super.onNext(rechargeOtherRecordListData);
                        // Goes through the load-more success path, while doRefresh uses the
                        // refresh one.
                        onLoadMoreSuccess(rechargeOtherRecordListData.getData());
                    }
                });
    }
}
