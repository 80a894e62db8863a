/*
 * Builds the card entirely in its constructor from one RecommandData. It inflates the layout,
 * gives the star list a horizontal linear layout and fills a new adapter with the data's anchors.
 * There is no later setter, so new data needs a new card. Each tap hands the tapped anchor to
 * UserDetailActivity.start.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.prinetix.lib.base.OnItemClickListener;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.response.RecommandData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.adapter.HallRecommendStarAdapter;

/**
 * The hall's recommended-star card: a titled, horizontally scrolling row of anchors. A tap on an
 * anchor opens their detail page.
 */
public class HallRecommendStarListCard extends LinearLayout {

    public HallRecommendStarListCard(Context context, RecommandData data) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_hall_recommend_star_list_card, this);

        RecyclerView rvStars = findViewById(R.id.rv_stars);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal, so the anchors scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvStars.setLayoutManager(layoutManager);

        HallRecommendStarAdapter adapter = new HallRecommendStarAdapter();
        // The detail page opens from the tapped view's context, so the card itself keeps no
        // reference to an activity.
        adapter.setOnItemClickListener(new OnItemClickListener<AnchorEntity>() {
            @Override
            public void onItemClick(int position, AnchorEntity anchorEntity, View v) {
                UserDetailActivity.start(v.getContext(), anchorEntity);
            }
        });
        rvStars.setAdapter(adapter);
        adapter.setList(data.getData());
    }
}
