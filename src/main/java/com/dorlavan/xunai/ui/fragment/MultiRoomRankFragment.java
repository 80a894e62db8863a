/*
 * Shows one room leaderboard split into week, month and all-time pages, each a
 * MultiRoomRankListFragment built for the same roomId and type. The three text tabs and the
 * ViewPager share the index field. A tab click moves the pager, and the pager's page-selected
 * callback stores the new position and recolors the tabs. roomId and type must be set through
 * newInstance before initViews runs, because initViews passes them to every child list. The view
 * fields are filled by MultiRoomRankFragment_ViewBinding, not by findViews.
 */
package com.dorlavan.xunai.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.xunai.R;

import java.util.ArrayList;
import java.util.List;

//房间榜单：周榜、月榜、总榜

public class MultiRoomRankFragment extends BaseFragment implements View.OnClickListener {
    TextView tvWeek;
    TextView tvMonth;
    TextView tvAll;
    ViewPager vpRankListPager;

    /**
     * Position of the selected page: 0 is week, 1 is month, 2 is all. updateNavButtons reads it to
     * pick the highlighted tab.
     */
    private int index = 0;

    //房间ID
    private String roomId;
    //    房间榜单类型 0：消费榜 1：积分榜
    private int type;

    List<MultiRoomRankListFragment> fragments = new ArrayList<>();

    public MultiRoomRankFragment() {
    }

    public static MultiRoomRankFragment newInstance(String roomid, int type) {
        MultiRoomRankFragment multiRoomRankFragment = new MultiRoomRankFragment();
        multiRoomRankFragment.setRoomId(roomid);
        multiRoomRankFragment.setType(type);
        return multiRoomRankFragment;
    }

    @Override
    protected void findViews(View view) {
    }

    @Override
    protected void initViews() {

        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        // Runs before any page change, while index is still 0, so the week tab starts highlighted.
        updateNavButtons();

        // The three children differ only in the rankType code: w, m and a for the week, month and
        // all pages.
        MultiRoomRankListFragment weekFragment = MultiRoomRankListFragment.newInstance(roomId, type, "w");
        MultiRoomRankListFragment monthFragment = MultiRoomRankListFragment.newInstance(roomId, type, "m");
        MultiRoomRankListFragment allFragment = MultiRoomRankListFragment.newInstance(roomId, type, "a");
        fragments.add(weekFragment);
        fragments.add(monthFragment);
        fragments.add(allFragment);
        // A limit of 3 covers every page, so all three list fragments stay created while the user
        // switches tabs.
        vpRankListPager.setOffscreenPageLimit(3);
        vpRankListPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances in list order, so a pager position matches the
                // tab index used in onClick and updateNavButtons.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vpRankListPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both reach this callback whenever the page changes, so the
                // tab colors are refreshed here rather than in selectNavButtons.
                index = position;
                updateNavButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_multi_room_rank;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListenter() {

    }
    @Override
    protected void initWithBundle(Bundle bundle) {
        super.initWithBundle(bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_week:
                selectNavButtons(0);
                break;
            case R.id.tv_month:
                selectNavButtons(1);
                break;
            case R.id.tv_all:
                selectNavButtons(2);
                break;
        }
    }


    /**
     * Only records the index and scrolls the pager with animation; the color update follows from
     * onPageSelected.
     */
    private void selectNavButtons(int idx) {
        index = idx;
        vpRankListPager.setCurrentItem(index, true);
    }

    private void updateNavButtons() {
        // The selected tab gets #E648D7 and the other two get white. For example, index 1 colors
        // tvMonth and leaves tvWeek and tvAll white.
        int selectedColor = Color.parseColor("#E648D7");
        tvWeek.setTextColor((index == 0 ? selectedColor : Color.WHITE));
        tvMonth.setTextColor((index == 1 ? selectedColor : Color.WHITE));
        tvAll.setTextColor((index == 2 ? selectedColor : Color.WHITE));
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
