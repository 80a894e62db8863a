/*
 * Shows the fragment_feed layout with no views, data or listeners wired up, and reports page start
 * and end to UmengManager from onResume and onPause.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;

public class FeedFragment extends BaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feed;
    }

    @Override
    protected void findViews(View v) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end both use the class's simple name, so each pair of calls reports under the
        // same page key.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }
}
