/*
 * Shows a paged list of records under a title bar set up before the base class builds its views.
 * doRefresh and doLoadMore request the record data for the base class's current page mPage and
 * pass the nested list's data to the matching success callback. Errors go to the matching failure
 * callback. Visibility is reported to the analytics manager, and beginVideoCall forwards a profile
 * and call type to CallManager together with the hosting activity and this fragment.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.response.RecordData;
import com.dorlavan.entity.response.RecordListData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.CallManager;
import com.dorlavan.xunai.ui.adapter.RecordListAdapter;

public class RecordListFragment extends PTRListFragment<RecordListData> {
    @Override
    protected void initViews() {
        // The title bar is configured before super.initViews() builds the list.
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("通话记录");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }

    @Override
    protected BaseRecyclerAdapter<RecordListData> createAdapter() {
        // The adapter receives this fragment, so it can reach public methods such as
        // beginVideoCall.
        return new RecordListAdapter(this);
    }



    /**
     * Left empty, so no header sits above the list.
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
        // Reads the base class's page counter mPage without changing it. Only the callbacks used
        // differ from doLoadMore.
        Api.sDefaultService.getRecordData(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RecordData>() {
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
                        // Passes the error to the base class's refresh-failure handling.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(RecordData feedBackListData) {
                        super.onNext(feedBackListData);
                        // The rows are nested: RecordData holds a list object whose data field
                        // carries this page's records.
                        onRefreshSuccess(feedBackListData.getList().getData());
                    }
                });

    }

    @Override
    protected void doLoadMore() {
        // Same request as doRefresh, with the outcome sent to the load-more callbacks.
        Api.sDefaultService.getRecordData(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RecordData>() {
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
                    public void onNext(RecordData feedBackListData) {
                        super.onNext(feedBackListData);
                        // Unwraps the rows the same way as doRefresh.
                        onLoadMoreSuccess(feedBackListData.getList().getData());
                    }
                });
    }

    public void beginVideoCall(AnchorEntity profile, int callType) {
        // Casts the hosting activity to BaseActivity, so the call fails if the fragment sits in
        // any other kind of activity. The last argument is always an empty string here.
        CallManager.beginVideoCall((BaseActivity) getActivity(), this, profile, callType, "");
    }
}
