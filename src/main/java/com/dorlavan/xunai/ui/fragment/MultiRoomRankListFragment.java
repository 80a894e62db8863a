/*
 * Loads and shows one pageable leaderboard for a room, on top of the pull-to-refresh list base
 * class. newInstance stores roomId, type and rankType both in fields and in the arguments, and
 * initWithBundle reads them back from the arguments. doRefresh and doLoadMore send the same
 * request built by getObservable, which picks the consumption or points endpoint from type. The
 * two differ only in handing the rows to onRefreshSuccess or onLoadMoreSuccess. Tapping a row
 * opens that user's detail screen.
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
import com.dorlavan.entity.RankData;
import com.dorlavan.entity.base.XBResponse;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.MultiRoomRankListAdapter;

import java.util.List;

import rx.Observable;

//房间榜单列表
public class MultiRoomRankListFragment extends PTRListFragment<RankData.RankPageData.RankListData> implements View.OnClickListener, OnItemClickListener<RankData.RankPageData.RankListData> {
    //房间ID
    private String roomId;
    //    房间榜单类型 0：消费榜 1：积分榜
    private int type;

    /**
     * Period code sent with the request; MultiRoomRankFragment passes w, m or a here.
     */
    private String rankType;

    /**
     * Holds the rows of the most recent response only; each refresh or load-more overwrites it
     * instead of appending.
     */
    private List<RankData.RankPageData.RankListData>  rankListDatas;

    public MultiRoomRankListFragment() {

    }
    public static MultiRoomRankListFragment newInstance(String roomid, int type, String rankType) {
        MultiRoomRankListFragment multiRoomRankListFragment = new MultiRoomRankListFragment();
        multiRoomRankListFragment.setRoomId(roomid);
        multiRoomRankListFragment.setType(type);
        multiRoomRankListFragment.setRankType(rankType);
        Bundle args = new Bundle();
        args.putString("roomId", roomid);
        args.putInt("type", type);
        args.putString("rankType", rankType);
        multiRoomRankListFragment.setArguments(args);
        return multiRoomRankListFragment;
    }

    @Override
    protected void initWithBundle(Bundle bundle) {
        // The keys match those written in newInstance. A missing type reads as 0 and missing
        // strings as null, per Bundle's defaults.
        roomId = bundle.getString("roomId");
        type = bundle.getInt("type");
        rankType = bundle.getString("rankType");
    }


    @Override
    protected void addHeadView() {

    }

    @Override
    public void onItemClick(int position, RankData.RankPageData.RankListData rankListData, View view) {
        // Builds a new AnchorEntity that carries only the row's uid, and hands that to
        // UserDetailActivity.start.
        AnchorEntity anchorEntity = new AnchorEntity();
        anchorEntity.setUid(rankListData.getUid());
        UserDetailActivity.start(getActivity(), anchorEntity);
    }

    @Override
    protected BaseRecyclerAdapter<RankData.RankPageData.RankListData> createAdapter() {
        // The adapter receives the same type value that getObservable uses to choose the endpoint.
        MultiRoomRankListAdapter adapter = new MultiRoomRankListAdapter(this, type);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected void doRefresh() {
            // serverTransformer turns the XBResponse<RankData> stream into plain RankData, as the
            // subscriber's type shows. bindToLifecycle ties the subscription to this fragment's
            // lifecycle.
            getObservable().compose(Transformer.serverTransformer())
                    .compose(Transformer.switchSchedulers())
                    .compose(this.bindToLifecycle())
                    .subscribe(new RxSubscriber<RankData>() {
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
                        public void onNext(RankData rankData) {
                            super.onNext(rankData);
                            // The rows sit at top_page.data of the response; they are kept in
                            // rankListDatas and then handed to onRefreshSuccess.
                            rankListDatas = rankData.getTop_page().getData();
                            onRefreshSuccess(rankListDatas);
                        }
                    });
    }

    @Override
    protected void doLoadMore() {
            // Builds the request through getObservable just like doRefresh, so the page sent is
            // whatever the inherited mPage holds at call time.
            getObservable().compose(Transformer.serverTransformer())
                    .compose(Transformer.switchSchedulers())
                    .compose(this.bindToLifecycle())
                    .subscribe(new RxSubscriber<RankData>() {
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
                        public void onNext(RankData rankData) {
                            super.onNext(rankData);
                            rankListDatas = rankData.getTop_page().getData();
                            // The fetched rows go to onLoadMoreSuccess instead of
                            // onRefreshSuccess.
                            onLoadMoreSuccess(rankListDatas);
                        }
                    });
    }

    private Observable<XBResponse<RankData>> getObservable() {
        // type 0 calls the consumption endpoint and any other value calls the points endpoint;
        // both take the same roomId, mPage and rankType parameters.
        if (type == 0)
            return Api.sDefaultService.getLiveRoomTopConsume(HttpParams.getLiveRoomRankParams(roomId, mPage, rankType));
        else
            return Api.sDefaultService.getLiveRoomTopPoint(HttpParams.getLiveRoomRankParams(roomId, mPage, rankType));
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

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }
}
