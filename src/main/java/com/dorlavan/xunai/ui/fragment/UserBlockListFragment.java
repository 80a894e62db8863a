/*
 * Shows the user's block list as a three-column grid with pull-to-refresh and paging. A refresh
 * always asks the server for page 1 with 40 items, and a load-more asks for page mPage with the
 * same page size. Results go to the PTRListFragment callbacks (onRefreshSuccess, onLoadMoreFailed
 * and so on), which fill the adapter held in a field. Both requests stop when the view is
 * destroyed.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.UserBlockData;
import com.dorlavan.entity.response.UserBlockListResponse;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.UserBlockListAdapter;

public class UserBlockListFragment extends PTRListFragment<UserBlockData> {

    /**
     * Created when the fragment object is constructed. getLayoutManager replaces it with a new
     * grid each time it is called.
     */
    private RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
    /**
     * The one adapter instance for this fragment. createAdapter returns this same object on every
     * call, so its contents are kept if the base class asks for the adapter again.
     */
    private UserBlockListAdapter adapter = new UserBlockListAdapter();

    public UserBlockListFragment() {

    }

    public static UserBlockListFragment newInstance() {
        return new UserBlockListFragment();
    }


    @Override
    protected void addHeadView() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected BaseRecyclerAdapter<UserBlockData> createAdapter() {
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Builds a new three-column GridLayoutManager from the current activity on every call and
        // keeps it in the field.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        return gridLayoutManager;
    }


    @Override
    protected void doRefresh() {
        // The refresh ignores mPage and always asks for page 1 with 40 items per page. doLoadMore
        // uses mPage with the same size, so the pages line up.
        Api.sDefaultService.getUserBlockList(HttpParams.getPageParams(1, 40))
                .compose(Transformer.<UserBlockListResponse>serverTransformer())
                .compose(Transformer.<UserBlockListResponse>switchSchedulers())
                .compose(this.<UserBlockListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<UserBlockListResponse>() {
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
                        // A refresh failure shows the server message as a toast before the base
                        // class is told. A load-more failure below only tells the base class.
                        ToastUtils.showLongToast(getActivity(),e.message);
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(UserBlockListResponse response) {
                        super.onNext(response);
                        onRefreshSuccess(response.getData());
                    }
                });

    }

    @Override
    protected void doLoadMore() {
        Api.sDefaultService.getUserBlockList(HttpParams.getPageParams(mPage, 40))
                .compose(Transformer.<UserBlockListResponse>serverTransformer())
                .compose(Transformer.<UserBlockListResponse>switchSchedulers())
                .compose(this.<UserBlockListResponse>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<UserBlockListResponse>() {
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
                    public void onNext(UserBlockListResponse response) {
                        super.onNext(response);
                        onLoadMoreSuccess(response.getData());
                    }
                });
    }
}
