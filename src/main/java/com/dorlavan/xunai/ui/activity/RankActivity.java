/*
 * Shows two ranking lists as swipeable pages under a sliding tab strip, one RankDetailFragment of
 * type 0 and one of type 1. rlTopBar and vpRank are used right after super.onCreate, so the base
 * class must set the layout and bind the views during that call. The top bar and pager are then
 * pushed below the translucent status bar. The back icon finishes the activity.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.fragment.BaseFragment;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.adapter.AnchorFragmentPagerAdapter;
import com.dorlavan.xunai.ui.fragment.RankDetailFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部排行榜
 */

public class RankActivity extends BaseActivity {

    /**
     * Opens the rankings screen; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RankActivity.class);
        context.startActivity(intent);
    }
    /**
     * These views are assigned by RankActivity_ViewBinding.
     */
    ViewPager vpRank;
    ImageView ivRankBack;
    SlidingScaleTabLayout tabRank;
    RelativeLayout rlTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // The bar's top margin is replaced by the status bar height, while the pager's margin is
        // increased by it, keeping its gap below the bar. Example: a pager margin of 48 with a
        // status bar of 24 becomes 72.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        rlTopBar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) vpRank.getLayoutParams();
        layoutParams2.topMargin += ScreenUtils.getStatusBarHeight(this);
        vpRank.setLayoutParams(layoutParams2);
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rank);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void updateUI() {
        initFragmentPager(vpRank,tabRank);
    }

    @Override
    protected void setListener() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is handled here, and it closes the screen.
            case R.id.ivRankBack:
                finish();
                break;
        }
    }
    public void initFragmentPager(ViewPager viewPager,SlidingScaleTabLayout tabLayout){
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // The type passed to newInstance matches the title order: type 0 for the first title, type
        // 1 for the second.
        RankDetailFragment fragment1=RankDetailFragment.newInstance(0);
        RankDetailFragment fragment2=RankDetailFragment.newInstance(1);
        fragments.add(fragment1);
        fragments.add(fragment2);

        List<String> titles = new ArrayList<>();
        titles.add("魅力榜");
        titles.add("金主榜");

        //view与fragment绑定
        viewPager.setOffscreenPageLimit(titles.size());
        // With the offscreen limit equal to the page count, both fragments stay alive across tab
        // switches. The adapter pairs fragments with titles by index.
        viewPager.setAdapter(new AnchorFragmentPagerAdapter(getSupportFragmentManager(), fragments,titles));
        // The tab strip is attached after the adapter so it can read the page titles from it.
        tabLayout.setViewPager(viewPager);
    }
}
