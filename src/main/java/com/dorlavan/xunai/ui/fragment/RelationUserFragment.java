/*
 * Shows the user's follow list or fan list as a paged pull-to-refresh list, under a title bar that
 * names which one. setType stores the list type both in a field and in the arguments bundle, and
 * initViews reads it back from the arguments before setting the title and running the base setup.
 * doRefresh and doLoadMore request the current page through getObservable, add the server,
 * scheduler and lifecycle transforms, and pass the data to the base class's refresh or load-more
 * callbacks, showing the error message as a toast on failure. Tapping a row opens that user's
 * detail page, and onResume and onPause report page start and end to the analytics manager.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.RelationData;
import com.dorlavan.entity.RelationEntity;
import com.dorlavan.entity.base.XBResponse;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.RelationListAdapter;

import rx.Observable;

/**
 * 我的关注、我的粉丝
 */
public class RelationUserFragment extends PTRListFragment<RelationEntity> {

    public static final int TYPE_FOLLOW = 0;//我的关注
    public static final int TYPE_FANS = 1;//我的粉丝
    /**
     * Key under which the list type is kept in the arguments bundle.
     */
    private static final String ARG_TYPE = "type";

    private int type = TYPE_FOLLOW; //列表类型，默认我的关注


    public int getType() {
        return type;
    }

    /**
     * The type reaches the arguments only when a bundle is already set, so a fragment built
     * without newInstance keeps it only in the field.
     */
    public void setType(int type) {
        this.type = type;
        if (getArguments() != null) getArguments().putInt(ARG_TYPE, type);
    }

    /**
     * The type is kept in the arguments, so initViews reads it for the title after re-creation.
     */
    public static RelationUserFragment newInstance(int type) {
        RelationUserFragment fragment = new RelationUserFragment();
        // The bundle is set before setType so that setType can write the type into it.
        fragment.setArguments(new Bundle());
        fragment.setType(type);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Reads the saved type back, falling back to the field's value when the key is absent.
        if (getArguments() != null) type = getArguments().getInt(ARG_TYPE, type);
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle(getTitleByType(type));
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }

    @Override
    protected void addHeadView() {

    }

    @Override
    protected BaseRecyclerAdapter<RelationEntity> createAdapter() {
        return new RelationListAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The class's simple name is the page name, paired with the matching end call in onPause.
        UmengManager.onPageStart(getClass().getSimpleName());
    }


    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void doRefresh() {
        // bindToLifecycle ends the subscription at the lifecycle event that pairs with the one in
        // effect when it was subscribed.
        getObservable(type, mPage)
                .compose(Transformer.<RelationData>serverTransformer())
                .compose(Transformer.<RelationData>switchSchedulers())
                .compose(this.<RelationData>bindToLifecycle())
                .subscribe(new RxSubscriber<RelationData>() {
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
                        // A failure both resets the base class's refresh state and shows the
                        // server message.
                        onRefreshFailed(ex);
                        ToastUtils.showLongToast(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(RelationData response) {
                        super.onNext(response);
                        onRefreshSuccess(response.getData());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        getObservable(type, mPage)
                .compose(Transformer.<RelationData>serverTransformer())
                .compose(Transformer.<RelationData>switchSchedulers())
                .compose(this.<RelationData>bindToLifecycle())
                .subscribe(new RxSubscriber<RelationData>() {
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
                        ToastUtils.showLongToast(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(RelationData response) {
                        super.onNext(response);
                        onLoadMoreSuccess(response.getData());
                    }
                });
    }

    @Override
    public void onItemClick(int position, RelationEntity relationEntity, View view) {
        super.onItemClick(position, relationEntity, view);
        // Opens the detail page with the user info attached to the tapped row.
        UserDetailActivity.start(getActivity(), relationEntity.getUser_info());
    }

    /**
     * Returns the raw response; callers add the transforms. Any type other than TYPE_FANS yields
     * the follow list.
     */
    private Observable<XBResponse<RelationData>> getObservable(int type, int page) {
        if (type == TYPE_FANS) {
            return Api.sDefaultService.getFansList(HttpParams.getBasicPageParams(page));
        } else {
            return Api.sDefaultService.getFollowList(HttpParams.getBasicPageParams(page));
        }

    }

    private String getTitleByType(int type) {
        // Fans title for TYPE_FANS, the following title for every other value, matching the choice
        // in getObservable.
        return type == TYPE_FANS ? "我的粉丝" : "我的关注";
    }
}
