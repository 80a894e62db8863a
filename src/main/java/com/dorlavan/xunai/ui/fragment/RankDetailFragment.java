/*
 * Shows one ranking type as three swipeable lists, for day, week and month, in a ViewPager with
 * three title TextViews above it that act as tabs. Clicking a title moves the pager, and selecting
 * a page restyles the titles so the matching one is highlighted. The type comes from newInstance,
 * survives recreation through the saved-state key "type", tags the root view and is passed to each
 * child list. The pager and titles are filled in and wired to onClick by
 * RankDetailFragment_ViewBinding.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.adapter.AnchorFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankDetailFragment extends BaseFragment {
    ViewPager vpRankDetail;
    TextView tvWeek;
    TextView tvMonth;
    TextView tvAll;
    /**
     * Two sets of codes with overlapping values 0 to 2. The first three name ranking categories
     * and the last three name periods, so an int on its own does not say which set it belongs to.
     */
    public static final int TYPE_CONSUMPTION = 1;
    public static final int TYPE_INTIMACY = 2;
    public static final int TYPE_INCOME = 0;
    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the type after recreation. If the key is missing, the value set by
            // newInstance is kept as the default.
            type = savedInstanceState.getInt("type", type);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    protected void findViews(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getView().setTag(getType());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rank_detail;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {
        initFragmentPager(vpRankDetail);

    }

    @Override
    protected void setListenter() {

    }

    public static RankDetailFragment newInstance(int type) {
        RankDetailFragment fragment = new RankDetailFragment();
        fragment.setType(type);
        return fragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The titles map to pages by position: tvWeek selects page 0 (the day list), tvMonth
            // page 1 (week) and tvAll page 2 (month).
            case R.id.tvWeek:
                vpRankDetail.setCurrentItem(0, true);
                break;
            case R.id.tvMonth:
                vpRankDetail.setCurrentItem(1, true);
                break;
            case R.id.tvAll:
                vpRankDetail.setCurrentItem(2, true);
                break;
        }
    }

    public void initFragmentPager(ViewPager viewPager) {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Each child list gets the same type plus a period code, "d", "w" or "m", in page order 0
        // to 2.
        RankListFragment dayListFragment = RankListFragment.newInstance(type, "d");
        RankListFragment weekListFragment = RankListFragment.newInstance(type, "w");
        RankListFragment monthListFragment = RankListFragment.newInstance(type, "m");
        fragments.add(dayListFragment);
        fragments.add(weekListFragment);
        fragments.add(monthListFragment);
        List<String> titleList=new ArrayList<>();
        titleList.add("日榜");
        titleList.add("周榜");
        titleList.add("月榜");
        // With three pages, a limit of 3 keeps every child list alive, so switching tabs does not
        // recreate them or reload their data.
        viewPager.setOffscreenPageLimit(3);
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        AnchorFragmentPagerAdapter mRankPagerAdapter = new AnchorFragmentPagerAdapter(getChildFragmentManager(), fragments,titleList);
        viewPager.setAdapter(mRankPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                setUpTitles(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on page 1, the week list.
        viewPager.setCurrentItem(1);

    }

    private void setUpTitles(int position) {


        // Highlights the title at the given position, clears the background (resource 0) of the
        // other two and sets their text to color1. A position outside 0 to 2 changes nothing.
        if (position == 0) {
            tvWeek.setBackgroundResource(R.drawable.bg_rank_title_select);
            tvWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.rank_title));
            tvMonth.setBackgroundResource(0);
            tvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.color1));
            tvAll.setBackgroundResource(0);
            tvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.color1));
        } else if (position == 1) {
            tvMonth.setBackgroundResource(R.drawable.bg_rank_title_select);
            tvMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.rank_title));
            tvWeek.setBackgroundResource(0);
            tvWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.color1));
            tvAll.setBackgroundResource(0);
            tvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.color1));
        } else if (position == 2) {
            tvAll.setBackgroundResource(R.drawable.bg_rank_title_select);
            tvAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.rank_title));
            tvWeek.setBackgroundResource(0);
            tvWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.color1));
            tvMonth.setBackgroundResource(0);
            tvMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.color1));
        }
    }
}
