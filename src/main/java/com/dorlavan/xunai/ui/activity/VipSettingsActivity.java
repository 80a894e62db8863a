/*
 * Hosts VipSettingsFragment inside the FragmentContainerActivity frame, with a translucent status
 * bar and the content padded below it.
 */
package com.dorlavan.xunai.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.xunai.ui.fragment.VipSettingsFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class VipSettingsActivity extends FragmentContainerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent, and the content is then padded by its height so the
        // fragment is not drawn underneath it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public Fragment getFragment() {
        // Returns a new fragment instance on every call rather than caching one.
        return new VipSettingsFragment();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }


    @Override
    protected void onViewClick(View v) {

    }
}
