/*
 * Shows the fragment_voicechat layout with no data loading or listeners. It tags its root view
 * with 3 once the view is created, and reports page start and end to UmengManager on resume and
 * pause.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;

public class VoiceChatFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_voicechat;
    }

    @Override
    protected void findViews(View mContentView) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListenter() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view just passed in, so the tag goes on this fragment's root view.
        getView().setTag(Integer.valueOf(3));
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, both using the class's simple name.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }
}
