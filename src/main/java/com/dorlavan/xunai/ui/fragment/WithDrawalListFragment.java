/*
 * Shows withdrawal records in a paged pull-to-refresh list under a titled navigation bar.
 * doRefresh and doLoadMore send the same request with the base class's mPage. They differ only in
 * which PTRListFragment success and failure callbacks they call. The records come nested in
 * data.getList().getData(), and page views are reported to UmengManager.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.WithDrawalRecord;
import com.dorlavan.entity.response.WithDrawalListData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.WithDrawalListAdapter;

/**
 * 提现列表
 */

public class WithDrawalListFragment extends PTRListFragment<WithDrawalRecord> {

    @Override
    protected void initViews() {
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("提现记录");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }


    @Override
    protected BaseRecyclerAdapter<WithDrawalRecord> createAdapter() {
        return new WithDrawalListAdapter();
    }

    @Override
    protected void addHeadView() {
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

    /**
     * The page sent is whatever mPage holds; this method does not set it, so the first-page value
     * comes from PTRListFragment.
     */
    @Override
    protected void doRefresh() {

        Api.sDefaultService
                .getWithDrawalList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<WithDrawalListData>serverTransformer())
                .compose(Transformer.<WithDrawalListData>switchSchedulers())
                .compose(this.<WithDrawalListData>bindToLifecycle())
                .subscribe(new RxSubscriber<WithDrawalListData>() {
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
                        // super.onError runs first, then the failure is handed to the base list.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(WithDrawalListData data) {
                        super.onNext(data);
                        // onRefreshSuccess is called only when the response, its list and the
                        // list's data are all non-null; otherwise onNext reports nothing to the
                        // base class.
                        if (data != null
                                && data.getList() != null
                                && data.getList().getData() != null) {
                            onRefreshSuccess(data.getList().getData());
                        }
                    }
                });

    }

    @Override
    protected void doLoadMore() {

        // Same request as doRefresh; mPage is expected to already point at the next page.
        Api.sDefaultService
                .getWithDrawalList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<WithDrawalListData>serverTransformer())
                .compose(Transformer.<WithDrawalListData>switchSchedulers())
                .compose(this.<WithDrawalListData>bindToLifecycle())
                .subscribe(new RxSubscriber<WithDrawalListData>() {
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
                        // A failed page is reported with onLoadMoreFailed after super.onError
                        // runs.
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(WithDrawalListData data) {
                        super.onNext(data);
                        // This page's records are handed to onLoadMoreSuccess under the same three
                        // null checks as doRefresh.
                        if (data != null
                                && data.getList() != null
                                && data.getList().getData() != null) {
                            onLoadMoreSuccess(data.getList().getData());
                        }
                    }
                });
    }
}
