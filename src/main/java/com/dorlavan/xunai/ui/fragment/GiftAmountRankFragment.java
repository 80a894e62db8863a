/*
 * Shows one user's gift wall as a four-column grid under a titled navigation bar, with a header
 * that shows a total gift count. doRefresh asks for page 1 and doLoadMore for mPage + 1. Each
 * success stores the response's current_page in mPage before handing over the rank rows. After
 * every successful load, and when the header is built, updateTextView recomputes the total from
 * all adapter rows.
 */
package com.dorlavan.xunai.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.dorlavan.entity.GiftGroupEntity;
import com.dorlavan.entity.response.GiftRankResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.adapter.GiftWallAdapter;

/**
 * @描述: 礼物墙
 */
public class GiftAmountRankFragment extends PTRListFragment<GiftGroupEntity> {

    /**
     * Set through `newInstance` and restored from the fragment arguments in `onCreate`. While it
     * is 0, both refresh and load-more return without a request.
     */
    private int uid;
    /**
     * Stays null until addHeadView runs, which is why updateTextView checks it before writing.
     */
    private TextView textView;
    /**
     * Declaring mPage here hides any inherited field of the same name. The requests in this class
     * read and write only this one, from each response's current_page.
     */
    private int mPage;

    /**
     * The uid goes both into the field and into the arguments, so the arguments still carry it
     * when the system recreates the fragment without calling newInstance.
     */
    public static GiftAmountRankFragment newInstance(int uid) {
        GiftAmountRankFragment fragment = new GiftAmountRankFragment();
        fragment.uid = uid;
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field value if the arguments have no uid.
            uid = getArguments().getInt("uid", uid);
        }
    }

    @Override
    protected void initViews() {
        // The navigation bar is set up before super.initViews; the background is set after it,
        // once the base class has set up the list.
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("礼物墙");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
        iRecyclerView.setBackgroundColor(Color.WHITE);

    }

    @Override
    protected BaseRecyclerAdapter<GiftGroupEntity> createAdapter() {
        return new GiftWallAdapter(this);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Four gift entries per row.
        return new GridLayoutManager(getActivity(), 4);
    }


    @Override
    protected void doRefresh() {
        if (uid == 0) return;
        // A refresh always requests page 1, whatever mPage holds.
        Api.sDefaultService.getGiftRankList(HttpParams.getGiftListParams(1, uid))
                .compose(Transformer.<GiftRankResponse>serverTransformer())
                .compose(Transformer.<GiftRankResponse>switchSchedulers())
                .compose(this.<GiftRankResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<GiftRankResponse>() {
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
                    public void onNext(GiftRankResponse response) {
                        super.onNext(response);
                        // The page comes from the server rather than being counted locally, so the
                        // next load-more asks for the page after the one actually returned.
                        mPage = response.current_page;
                        onRefreshSuccess(response.rank);
                        // Recounted after the adapter has the new rows, so the header total
                        // includes them.
                        updateTextView();
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        if (uid == 0) return;
        // Asks for the page after the last one the server reported.
        Api.sDefaultService.getGiftRankList(HttpParams.getGiftListParams(mPage + 1, uid))
                .compose(Transformer.<GiftRankResponse>serverTransformer())
                .compose(Transformer.<GiftRankResponse>switchSchedulers())
                .compose(this.<GiftRankResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<GiftRankResponse>() {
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
                    public void onNext(GiftRankResponse response) {
                        super.onNext(response);
                        mPage = response.current_page;
                        onLoadMoreSuccess(response.rank);
                        updateTextView();
                    }
                });
    }

    @Override
    protected void addHeadView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View recyclerHead = inflater.inflate(R.layout.header_gift_amount_rank, null, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitting the content.
        iRecyclerView.getHeaderContainer().addView(recyclerHead, new LinearLayout.LayoutParams(-1, -2));
        textView = recyclerHead.findViewById(R.id.tvGiftTotalCount);
        updateTextView();
    }

    private void updateTextView() {
        if (textView != null) {
            textView.setText(String.valueOf(getGiftTotalCount()));
        }
    }

    /**
     * Adds up coin_amount / coin_price over every loaded row, using integer division. A row with
     * 250 coins at a price of 100 adds 2. Rows with no gift_info are skipped, and a coin_price of
     * 0 makes the division throw ArithmeticException.
     */
    private int getGiftTotalCount() {
        int total = 0;
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            GiftGroupEntity entity = mAdapter.getList().get(i);
            if (entity.gift_info != null) {
                total += entity.coin_amount / entity.gift_info.coin_price;
            }

        }
        return total;
    }

}
