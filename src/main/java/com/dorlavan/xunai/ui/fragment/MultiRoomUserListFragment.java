/*
 * Shows a pageable list of either the room's users or its anchors, chosen by type, on the
 * pull-to-refresh list base class. The values from newInstance live in fields and in the
 * arguments, and onCreate copies the arguments back into the fields before the base class's own
 * onCreate runs. doRefresh and doLoadMore share the request from getObservable. They differ only
 * in whether the returned list goes to onRefreshSuccess or onLoadMoreSuccess. Tapping a row opens
 * that person's detail screen.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.OnItemClickListener;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.base.XBResponse;
import com.dorlavan.entity.response.AnchorListData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.MultiRoomUserListAdapter;

import rx.Observable;

public class MultiRoomUserListFragment extends PTRListFragment<AnchorEntity> implements View.OnClickListener, OnItemClickListener<AnchorEntity> {

    private String roomId;
    /**
     * 0 selects the users endpoint and any other value the anchors endpoint;
     * MultiRoomUserTabFragment creates one list of each.
     */
    private int type;

    @Override
    protected void addHeadView() {

    }

    public MultiRoomUserListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, the fields keep whatever the setters stored.
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("roomId");
            type = args.getInt("type");
        }
        // The copy is done before super.onCreate, so the fields are already filled if the base
        // class's creation steps read them.
        super.onCreate(savedInstanceState);
    }

    /**
     * roomId and type are kept in fields and read on every request, so they are set here before
     * the fragment is attached, and also kept in the arguments so a recreated fragment gets them back.
     */
    public static MultiRoomUserListFragment newInstance(String roomid, int type) {
        MultiRoomUserListFragment multiRoomUserListFragment = new MultiRoomUserListFragment();
        multiRoomUserListFragment.setRoomId(roomid);
        multiRoomUserListFragment.setType(type);
        Bundle args = new Bundle();
        args.putString("roomId", roomid);
        args.putInt("type", type);
        multiRoomUserListFragment.setArguments(args);
        return multiRoomUserListFragment;
    }

    @Override
    public void onItemClick(int position, AnchorEntity anchorEntity, View view) {
        // Only the uid is carried into a fresh AnchorEntity before UserDetailActivity is started.
        AnchorEntity anchorEntity1 = new AnchorEntity();
        anchorEntity1.setUid(anchorEntity.getUid());
        UserDetailActivity.start(getActivity(), anchorEntity1);
    }

    @Override
    protected BaseRecyclerAdapter<AnchorEntity> createAdapter() {
        // The adapter is given the same type that picks the endpoint.
        MultiRoomUserListAdapter adapter = new MultiRoomUserListAdapter(this, type);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected void doRefresh() {
        // serverTransformer unwraps XBResponse<AnchorListData> into AnchorListData, matching the
        // subscriber type, and bindToLifecycle ties the chain to this fragment's lifecycle.
        getObservable()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorListData>() {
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
                    public void onNext(AnchorListData ancherData) {
                        super.onNext(ancherData);
                        // The rows come from getList() of the unwrapped response.
                        onRefreshSuccess(ancherData.getList());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        // Sends the same request as doRefresh; the page requested is whatever the inherited mPage
        // holds when getObservable runs.
        getObservable()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorListData>() {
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
                    public void onNext(AnchorListData ancherData) {
                        super.onNext(ancherData);
                        // The fetched rows go to onLoadMoreSuccess rather than onRefreshSuccess.
                        onLoadMoreSuccess(ancherData.getList());
                    }
                });
    }

    private Observable<XBResponse<AnchorListData>> getObservable() {
        // Both endpoints take identical parameters from getLiveRoomUsersParams, built from roomId
        // and mPage.
        if (type == 0)
            return Api.sDefaultService.getLiveRoomUsers(HttpParams.getLiveRoomUsersParams(roomId, mPage));
        else
            return Api.sDefaultService.getLiveRoomAnchors(HttpParams.getLiveRoomUsersParams(roomId, mPage));
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
