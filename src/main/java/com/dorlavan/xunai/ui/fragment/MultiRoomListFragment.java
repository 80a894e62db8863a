/*
 * Inflates the multi live room layout and nothing more. Every lifecycle hook it overrides from
 * BaseFragment is empty, so no views are bound, no listeners set and no data loaded.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.xunai.R;

public class MultiRoomListFragment extends BaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_multi_live_room;
    }
    @Override
    protected void findViews(View mRootView) {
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
}
