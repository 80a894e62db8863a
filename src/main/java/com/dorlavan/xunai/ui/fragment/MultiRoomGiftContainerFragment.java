/*
 * Hosts three gift pages in a ViewPager and reports which gift the user picked on the visible
 * page. initData has to be called after the view is bound. It installs a state-saving pager
 * adapter, keeps a reference to each page fragment whether it was created or restored, and opens
 * on page 1. getSelectGiftId, exchangeBagGifts and reloadData then act on the page fragment for
 * the current item, and skip it while its reference is still null.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.xunai.R;

public class MultiRoomGiftContainerFragment extends BaseFragment {
    @BindView(R.id.vp_gift_container)
    ViewPager vpGift;
    /**
     * The page index is the gift type: 0 exclusive, 1 normal, 2 bag. These fields are set when
     * the pager builds or restores each page, and cleared in onDestroyView.
     */
    private MultiRoomNormalGiftFragment exclusiveFragment = null;
    private MultiRoomNormalGiftFragment normalFragment = null;
    private MultiRoomBagGiftFragment bagFragment = null;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_multi_room_gift_container;
    }
    @Override
    protected void findViews(View mRootView) {
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        exclusiveFragment = null;
        normalFragment = null;
        bagFragment = null;
    }
    @Override
    protected void setListenter() {
    }
    @Override
    protected void initViews() {
    }
    @Override
    protected void getData() {
    }
    /**
     * The given listener is added alongside any others and hears about page switches from then on.
     */
    public void initData(ViewPager.OnPageChangeListener onPageChangeListener) {
        vpGift.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment mFragment = null;
                switch (position) {
                    case 0:
                        exclusiveFragment = MultiRoomNormalGiftFragment.newInstance(0);
                        mFragment = exclusiveFragment;
                        break;
                    case 1:
                        // The middle page is built with argument 2, which
                        // MultiRoomNormalGiftFragment passes on as the type of its gift request.
                        normalFragment = MultiRoomNormalGiftFragment.newInstance(2);
                        mFragment = normalFragment;
                        break;
                    case 2:
                        bagFragment = new MultiRoomBagGiftFragment();
                        mFragment = bagFragment;
                        break;
                }
                return mFragment;
            }
            @Override
            public int getCount() {
                return 3;
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                switch (position) {
                    case 0:
                        exclusiveFragment = (MultiRoomNormalGiftFragment) item;
                        break;
                    case 1:
                        normalFragment = (MultiRoomNormalGiftFragment) item;
                        break;
                    case 2:
                        bagFragment = (MultiRoomBagGiftFragment) item;
                        break;
                }
                return item;
            }
        });
        // With only three pages, a limit of 3 keeps every page alive once created, so the cached
        // fragment fields don't end up pointing at destroyed pages while the user swipes.
        vpGift.setOffscreenPageLimit(3);
        vpGift.addOnPageChangeListener(onPageChangeListener);
        // Opens on the normal gift page rather than the exclusive one.
        vpGift.setCurrentItem(1);
    }
    /**
     * The current page index doubles as the gift type, so this depends on the page order fixed in
     * getItem.
     */
    public int getGiftType() {
        return vpGift.getCurrentItem();
    }
    /**
     * Returns 0 when the page fragment isn't known yet, but the page itself returns -1 when it
     * exists without a selection. For example, on page 2 before the bag request returns, the
     * result is -1 if the fragment exists and 0 if it does not.
     */
    public int getSelectGiftId() {
        int giftType = getGiftType();
        if (giftType == 0) {
            return exclusiveFragment != null ? exclusiveFragment.getGiftId() : 0;
        } else if (giftType == 1) {
            return normalFragment != null ? normalFragment.getGiftId() : 0;
        } else if (giftType == 2) {
            return bagFragment != null ? bagFragment.getGiftId() : 0;
        }
        return 0;
    }
    /**
     * Reaches the bag page only if it has been created. Otherwise nothing happens.
     */
    public void exchangeBagGifts() {
        if (bagFragment != null) {
            bagFragment.exchangeBagGifts();
        }
    }
    /**
     * Fetches again only while the bag page is showing. The other two pages are not refreshed
     * here.
     */
    public void reloadData() {
        int position = getGiftType();
        if (position == 2 && bagFragment != null) {
            bagFragment.getCouponList();
        }
    }
    /**
     * Scrolls to the page with animation. ViewPager clamps indexes outside 0 to 2 into that range.
     */
    public void setCurrentPage(int pageId) {
        vpGift.setCurrentItem(pageId, true);
    }
}
