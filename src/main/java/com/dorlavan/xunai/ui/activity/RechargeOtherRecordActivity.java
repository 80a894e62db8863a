/*
 * Hosts a RechargeOtherRecordFragment inside a FragmentContainerActivity, which asks getFragment
 * for the fragment to show. The static start method opens the screen with an explicit Intent.
 * onCreate makes the status bar translucent and pads the content view down by the status-bar
 * height, so the fragment is not drawn under the bar. The other hooks are left empty.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.xunai.ui.fragment.RechargeOtherRecordFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class RechargeOtherRecordActivity extends FragmentContainerActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Translucency is requested before super.onCreate, so it is already set when the base
        // class runs its own setup.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

    }

    @Override
    protected void updateUI() {

    }

    @Override
    public Fragment getFragment() {
        // Every call returns a new fragment instance.
        return new RechargeOtherRecordFragment();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RechargeOtherRecordActivity.class);
        context.startActivity(intent);
    }
}
