/*
 * Shows two pages for one room, a users list and an anchors list. Each is a
 * MultiRoomUserListFragment built with the same roomId and with type 0 or 1. The two text tabs and
 * the ViewPager share the index field: a tab click moves the pager, and onPageSelected stores the
 * position and recolors the tabs. roomId comes only from newInstance and must be set before
 * initViews creates the children.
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

//本房间：
public class MultiRoomUserTabFragment extends BaseFragment implements View.OnClickListener {
    TextView tvUser;
    TextView tvAnchor;
    ViewPager vpUsersPager;

    /**
     * 0 for the users page, 1 for the anchors page.
     */
    private int index = 0;
    private String roomId;
    List<MultiRoomUserListFragment> fragments = new ArrayList<>();

    @Override
    protected void findViews(View view) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_multi_room_user_tab;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListenter() {

    }

    public MultiRoomUserTabFragment() {
    }

    public static MultiRoomUserTabFragment newInstance(String roomid) {
        MultiRoomUserTabFragment multiRoomUserTabFragment = new MultiRoomUserTabFragment();
        multiRoomUserTabFragment.setRoomId(roomid);
        return multiRoomUserTabFragment;
    }

    @Override
    protected void initViews() {

        tvUser.setOnClickListener(this);
        tvAnchor.setOnClickListener(this);
        // Called while index is still 0, so the users tab starts highlighted.
        updateNavButtons();

        MultiRoomUserListFragment userFragment = MultiRoomUserListFragment.newInstance(roomId, 0);
        MultiRoomUserListFragment ancherFragment = MultiRoomUserListFragment.newInstance(roomId, 1);
        fragments.add(userFragment);
        fragments.add(ancherFragment);
        // A limit of 2 covers both pages, so both lists stay created while the user switches
        // between them.
        vpUsersPager.setOffscreenPageLimit(2);
        vpUsersPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragments, keeping position 0 as users and 1 as anchors to
                // match onClick.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vpUsersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                updateNavButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initWithBundle(Bundle bundle) {
        super.initWithBundle(bundle);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user:
                selectNavButtons(0);
                break;
            case R.id.tv_anchor:
                selectNavButtons(1);
                break;
        }
    }


    private void selectNavButtons(int idx) {
        index = idx;
        // Colors are updated from onPageSelected once the pager actually moves.
        vpUsersPager.setCurrentItem(index, true);
    }

    private void updateNavButtons() {
        // The selected tab's text is #E648D7 and the other is white. For example, index 1 colors
        // tvAnchor and turns tvUser white.
        int selectedColor = Color.parseColor("#E648D7");
        tvUser.setTextColor((index == 0 ? selectedColor : Color.WHITE));
        tvAnchor.setTextColor((index == 1 ? selectedColor : Color.WHITE));
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
