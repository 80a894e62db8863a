/*
 * Hosts a three-page room panel. The pages are a consumption leaderboard and a points leaderboard
 * (MultiRoomRankFragment with type 0 and 1), plus a MultiRoomUserTabFragment listing the room's
 * users and anchors. Three tabs and the ViewPager stay in step through the index field: tab clicks
 * set it, and onPageSelected updates it before restyling the tabs. setRoomInfo must be called
 * before initViews so that every child gets the room id. A separate left view forwards its click
 * to the listener given to setLeftClickListener.
 */
package com.dorlavan.xunai.ui.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.xunai.R;

import java.util.ArrayList;
import java.util.List;

public class MultiRoomRanksFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout leftView;
    TextView tvRicher;
    TextView tvAncher;
    TextView tvOnline;
    ViewPager vpRankPager;

    private int index = 0;
    /**
     * Set only by setRoomInfo; it stays null if that was not called before initViews.
     */
    private String roomid = null;
    private MultiRoomInfo roomInfo = null;
    private View.OnClickListener leftClickListener;
    private List<BaseFragment> fragments = new ArrayList<>();

    public MultiRoomRanksFragment() {
    }

    @Override
    protected void findViews(View view) {
    }

    @Override
    protected void initViews() {

        leftView.setOnClickListener(this);
        tvRicher.setOnClickListener(this);
        tvAncher.setOnClickListener(this);
        tvOnline.setOnClickListener(this);
        updateNavButtons();

        MultiRoomRankFragment richerFragment = MultiRoomRankFragment.newInstance(roomid, 0);
        fragments.add(richerFragment);
        MultiRoomRankFragment ancherFragment = MultiRoomRankFragment.newInstance(roomid, 1);
        fragments.add(ancherFragment);
        MultiRoomUserTabFragment onLineFragment = MultiRoomUserTabFragment.newInstance(roomid);
        fragments.add(onLineFragment);

        // A limit of 3 keeps all three pages created, so the nested pagers keep their state across
        // tab switches.
        vpRankPager.setOffscreenPageLimit(3);
        vpRankPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vpRankPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    protected int getLayoutResId() {
        return R.layout.fragment_multi_room_ranks;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_view:
                // Clicks on the left view do nothing unless a listener was supplied.
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                break;
            case R.id.tv_richer:
                selectNavButtons(0);
                break;
            case R.id.tv_anchor:
                selectNavButtons(1);
                break;
            case R.id.tv_online:
                selectNavButtons(2);
                break;
        }
    }

    public void setRoomInfo(MultiRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // roomInfo must not be null, since its room id is read at once.
        this.roomid = roomInfo.getRoom_id();
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    private void selectNavButtons(int idx) {
        index = idx;
        // As in the other tabbed fragments, restyling waits for onPageSelected after the pager
        // moves.
        vpRankPager.setCurrentItem(index, true);
    }

    private void updateNavButtons() {
        // The outer tabs switch between left-shaped or right-shaped selected and normal drawables,
        // while the middle tab only changes its fill color.
        tvRicher.setBackgroundResource(index == 0 ? R.drawable.multi_bulletin_nav_left_selected_bg : R.drawable.multi_bulletin_nav_left_normal_bg);
        // Alpha 0x33 is 51/255, about 20% opaque white. The selected alpha 0x66 is 102/255, about
        // 40% opaque, in color fa39f6.
        int normalColor = Color.argb(0x33, 0xff, 0xff, 0xff);
        int selectedColor = Color.argb(0x66, 0xfa, 0x39, 0xf6);
        int ancherColor = (index == 1 ? selectedColor : normalColor);
        tvAncher.setBackgroundColor(ancherColor);
        tvOnline.setBackgroundResource(index == 2 ? R.drawable.multi_bulletin_nav_right_selected_bg : R.drawable.multi_bulletin_nav_right_normal_bg);
    }
}
