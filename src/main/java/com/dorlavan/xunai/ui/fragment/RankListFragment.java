/*
 * Shows a ranking page from a single request: the first three entries fill a header row of avatars
 * with name, score and follow button, and entries from index 3 on fill the recycler list. The type
 * field picks the request in getObservable. Values 0 and 1 pick two ranking endpoints, and any
 * other value picks the intimacy endpoint, keyed by a uid from the hosting IntimacyActivity. The
 * same field picks the adapter's mode and the score label. The rankListDatas field holds the full
 * list from the last refresh and is shared by the refresh callback, the header builder and the
 * follow-button clicks, which read entries 0 to 2 by position.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RankData;
import com.dorlavan.entity.base.XBResponse;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.FollowManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.IntimacyActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.RankListAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RankListFragment extends PTRListFragment<RankData.RankPageData.RankListData> implements View.OnClickListener {

    /**
     * Chooses the endpoint, adapter mode and score label: 0 and 1 are the two ranking kinds, and
     * every other value means the intimacy list.
     */
    private int type;
    /**
     * Sent unchanged in the request parameters. The default applies only when neither newInstance
     * nor the arguments bundle sets a value.
     */
    private String rankType = "a";
    /**
     * Full list from the latest refresh, including the three header entries. It stays null until
     * the first refresh result arrives.
     */
    private List<RankData.RankPageData.RankListData> rankListDatas;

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


    /**
     * Sets the fields directly and also stores them in the arguments bundle, so initWithBundle
     * reads back the same values when the fragment is built from its arguments.
     */
    public static RankListFragment newInstance(int type, String rankType) {
        RankListFragment fragment=new RankListFragment();
        fragment.setType(type);
        fragment.setRankType(rankType);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("rankType", rankType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initWithBundle(Bundle bundle) {
        // The current field values are the fallbacks, so a missing key keeps what was already set
        // (the factory values, or the defaults 0 and "a").
        type = bundle.getInt("type", type);
        rankType = bundle.getString("rankType", rankType);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Turns off scroll-to-load, so the list shows only what doRefresh delivers.
        iRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each visible period is reported under the class's
        // simple name.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());

    }

    /**
     * The three header follow buttons map to fixed positions 0, 1 and 2 in rankListDatas, so
     * setUpHeaderItem must wire each button to the entry at the same index. A successful follow
     * hides the clicked button, and a failed one leaves it visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvRankFollowOne:
                RankData.RankPageData.RankListData rankListDataOne=rankListDatas.get(0);
                FollowManager.followUser(this, UserManager.ins().getUid(), rankListDataOne.getUid(), new FollowManager.IOnFollowListener() {
                    @Override
                    public void onFollow(boolean success) {
                        view.setVisibility(success?View.GONE:View.VISIBLE);
                    }
                });
                break;
            case R.id.tvRankFollowTwo:
                RankData.RankPageData.RankListData rankListDataTwo=rankListDatas.get(1);
                FollowManager.followUser(this, UserManager.ins().getUid(), rankListDataTwo.getUid(), new FollowManager.IOnFollowListener() {
                    @Override
                    public void onFollow(boolean success) {
                        view.setVisibility(success?View.GONE:View.VISIBLE);
                    }
                });
                break;

            case R.id.tvRankFollowThree:
                RankData.RankPageData.RankListData rankListDataThree=rankListDatas.get(2);
                FollowManager.followUser(this, UserManager.ins().getUid(), rankListDataThree.getUid(), new FollowManager.IOnFollowListener() {
                    @Override
                    public void onFollow(boolean success) {
                        view.setVisibility(success?View.GONE:View.VISIBLE);
                    }
                });
                break;
            default:
                // The list's own views (the error view) refresh it; a follow button doesn't.
                super.onClick(view);
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<RankData.RankPageData.RankListData> createAdapter() {
        return new RankListAdapter(this,type);
    }

    @Override
    protected void doRefresh() {
         // serverTransformer turns the XBResponse into plain RankData for the subscriber.
         // bindToLifecycle ties the subscription to the fragment's lifecycle.
         getObservable()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RankData>(){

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
                        // Keeps the full list for the header and the follow clicks before it is
                        // trimmed for the recycler list.
                        rankListDatas=rankData.getTop_page().getData();
                        List<RankData.RankPageData.RankListData> ranks=new ArrayList<>();
                        // The first three entries belong to the header, so the list gets the rest.
                        // For 10 entries, subList(3, 10) passes 7 rows. With exactly 3 entries the
                        // list is empty, and with fewer than 3 an empty list is passed.
                        if(rankListDatas.size()>=3){
                            ranks=rankData.getTop_page().getData().subList(3,rankData.getTop_page().getData().size());
                        }
                        onRefreshSuccess(ranks);
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        getObservable()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<RankData>(){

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
                    public void onNext(RankData rankData) {
                        super.onNext(rankData);
                        List<RankData.RankPageData.RankListData> ranks=new ArrayList<>();
                        // Tests the size of the list kept by the last refresh but slices the newly
                        // fetched response. The first three entries of that response are dropped
                        // as in doRefresh.
                        if(rankListDatas.size()>=3){
                            ranks=rankData.getTop_page().getData().subList(3,rankData.getTop_page().getData().size());
                        }
                        onLoadMoreSuccess(ranks);
                    }
                });
    }

    @Override
    protected void addHeadView() {
        // Inflated without a parent, so the LayoutParams below set its size: full width (-1) and
        // 312dp tall.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_rank, null, false);
        iRecyclerView.getHeaderContainer().addView(view,new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(getContext(),312f)));
        //体现一排头像
        LinearLayout llTopOne = view.findViewById(R.id.llTopOne);
        LinearLayout llTopTwo = view.findViewById(R.id.llTopTwo);
        LinearLayout llTopThree = view.findViewById(R.id.llTopThree);
        CircleImageView ivRankAvatarOne = view.findViewById(R.id.ivRankAvatarOne);
        CircleImageView ivRankAvatarTwo = view.findViewById(R.id.ivRankAvatarTwo);
        CircleImageView ivRankAvatarThree = view.findViewById(R.id.ivRankAvatarThree);

        TextView tvRankNameOne = view.findViewById(R.id.tvRankNameOne);
        TextView tvRankNameTwo = view.findViewById(R.id.tvRankNameTwo);
        TextView tvRankNameThree = view.findViewById(R.id.tvRankNameThree);
        TextView tvRankCoinOne = view.findViewById(R.id.tvRankCoinOne);
        TextView tvRankCoinTwo = view.findViewById(R.id.tvRankCoinTwo);
        TextView tvRankCoinThree = view.findViewById(R.id.tvRankCoinThree);
        TextView tvRankFollowOne = view.findViewById(R.id.tvRankFollowOne);
        TextView tvRankFollowTwo = view.findViewById(R.id.tvRankFollowTwo);
        TextView tvRankFollowThree = view.findViewById(R.id.tvRankFollowThree);
        // Fills slots only once a refresh has stored rankListDatas. Shorter lists hide the unused
        // slots with INVISIBLE rather than GONE, so the remaining slots keep their places in the
        // row. With two entries, only the third slot is hidden.
        if(rankListDatas!=null){
            if(rankListDatas.size()>=3){
                setUpHeaderItem(rankListDatas.get(0),llTopOne,ivRankAvatarOne,tvRankNameOne,tvRankCoinOne,tvRankFollowOne);
                setUpHeaderItem(rankListDatas.get(1),llTopTwo,ivRankAvatarTwo,tvRankNameTwo,tvRankCoinTwo,tvRankFollowTwo);
                setUpHeaderItem(rankListDatas.get(2),llTopThree,ivRankAvatarThree,tvRankNameThree,tvRankCoinThree,tvRankFollowThree);

            }else if(rankListDatas.size()>=2){
                llTopThree.setVisibility(View.INVISIBLE);
                setUpHeaderItem(rankListDatas.get(0),llTopOne,ivRankAvatarOne,tvRankNameOne,tvRankCoinOne,tvRankFollowOne);
                setUpHeaderItem(rankListDatas.get(1),llTopTwo,ivRankAvatarTwo,tvRankNameTwo,tvRankCoinTwo,tvRankFollowTwo);

            }else if(rankListDatas.size()>=1){
                llTopThree.setVisibility(View.INVISIBLE);
                llTopTwo.setVisibility(View.INVISIBLE);
                setUpHeaderItem(rankListDatas.get(0),llTopOne,ivRankAvatarOne,tvRankNameOne,tvRankCoinOne,tvRankFollowOne);

            }else{
                llTopThree.setVisibility(View.INVISIBLE);
                llTopTwo.setVisibility(View.INVISIBLE);
                llTopOne.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills one header slot from an entry. It makes the slot visible, loads the avatar with a
     * default placeholder and sets the name. It sets the score behind a label chosen by type and
     * opens the user's detail page when the avatar is tapped. Each call also reports a user view
     * for the entry's uid.
     */
    private void setUpHeaderItem(RankData.RankPageData.RankListData data, LinearLayout llTopOne, CircleImageView ivRankAvatarOne, TextView tvRankNameOne, TextView tvRankCoinOne, TextView tvTvRankFollowOne) {

        llTopOne.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImage(data.getUser_info().getPortrait(),R.drawable.default_head,ivRankAvatarOne);
        tvRankNameOne.setText(data.getUser_info().getRemarksNick());

        if(this.type == 0) {
            tvRankCoinOne.setText("魅力值" + data.getScore());
        }else{
            tvRankCoinOne.setText("消费值" + data.getScore());
        }

        // Any is_followed value other than 1 counts as not followed. The button's click goes to
        // this fragment's onClick, which picks the entry by the button's id.
        if(data.getFollow_info().getIs_followed() != 1 && !UserManager.ins().isMySelf(data.getUid())){
            tvTvRankFollowOne.setVisibility(View.VISIBLE);
            tvTvRankFollowOne.setOnClickListener(this);
        }else{
            //已关注或是自己时隐藏按钮
            tvTvRankFollowOne.setVisibility(View.GONE);
        }

        ivRankAvatarOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the uid is set on the profile handed to the detail screen.
                AnchorEntity profile = new AnchorEntity();
                profile.setUid(data.getUid());
                UserDetailActivity.start(view.getContext(), profile);
            }
        });
        DataReportManager.ins().viewUser(data.getUid());
    }

    /**
     * For the two ranking endpoints, the request carries the current page mPage. The intimacy
     * request takes no page, and it sends uid 0 when the hosting activity isn't an
     * IntimacyActivity.
     */
    private Observable<XBResponse<RankData>> getObservable(){
        Observable<XBResponse<RankData>> observable=null;
        if(this.type == 0){
            observable = Api.sDefaultService.getTopPoint(HttpParams.getRankParams(mPage,rankType));
        }
        else if(this.type == 1) {
            observable = Api.sDefaultService.getTopConsume(HttpParams.getRankParams(mPage,rankType));
        }
        else{
            int uid=0;
            if(getActivity() instanceof IntimacyActivity){
               uid=((IntimacyActivity)getActivity()).getRankUid();
            }

            observable = Api.sDefaultService.getIntimacy(HttpParams.getIntimacyParams(uid,rankType));
        }

        return observable;
    }
}
