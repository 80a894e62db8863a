/*
 * Shows the discover screen: a ViewPager with a single list page, linked to a sliding tab layout,
 * and a publish image that opens DynamicPublicActivity. findViews builds the pager from the bound
 * viewpager and tabLayout fields, so those must be set before it runs. A page change listener
 * shows the publish image only while the dynamic page is selected.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.prinetix.lib.fragment.BaseFragment;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.DynamicPublicActivity;
import com.dorlavan.xunai.ui.adapter.AnchorFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {

    /**
     * Index of the dynamic list page in the pager's fragment list.
     */
    private static final int POSITION_DYNAMIC = 0;

    ViewPager viewpager;
    SlidingScaleTabLayout tabLayout;
    ImageView ivDynamicPublic;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void findViews(View view) {
        initFragmentPager(viewpager);
    }

    @Override
    protected void setListenter() {

    }

    /**
     * Called through the click listener set up by the view binding.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_dynamic_public) {
            DynamicPublicActivity.start(getActivity());
        }
    }

    public void initFragmentPager(ViewPager viewpager) {
        ArrayList<BaseFragment> anchorFragmentList = new ArrayList<>();
        anchorFragmentList.add(DynamicListFragment.newInstance());

        List<String> titleStrs = new ArrayList<>();
        titleStrs.add("动态");

        // Keeps up to four pages on each side of the current one alive; with one page this has no
        // effect yet.
        viewpager.setOffscreenPageLimit(4);
        AnchorFragmentPagerAdapter pageAdapter = new AnchorFragmentPagerAdapter(getChildFragmentManager(), anchorFragmentList, titleStrs);
        viewpager.setAdapter(pageAdapter);
        // The adapter must be set first because the tab layout reads its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewpager);


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the publish button is only shown on the dynamic page
                if (position == POSITION_DYNAMIC) {
                    ivDynamicPublic.setVisibility(View.VISIBLE);
                } else {
                    ivDynamicPublic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting the item that is already current does not call onPageSelected, so here the
        // publish image keeps the visibility it has in the layout.
        viewpager.setCurrentItem(0);

    }

    @Override
    protected void getData() {

    }
}
