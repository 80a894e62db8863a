/*
 * Opens a screen that shows a WithDrawalListFragment inside the container supplied by
 * FragmentContainerActivity. Callers open it through start from any Context. onCreate makes the
 * status bar translucent, runs the base setup, then pads the content root down by the status bar
 * height. The view hooks are left empty because the fragment supplies all of the content.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.xunai.ui.fragment.WithDrawalListFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class WithDrawalListActivity extends FragmentContainerActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, WithDrawalListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window flag is already in place when the base class
        // builds the screen.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        View contentView = findViewById(android.R.id.content);
        // The top padding equals the status bar height; with a 24-pixel bar, content starts 24
        // pixels down instead of sitting under the translucent bar.
        contentView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public Fragment getFragment() {
        // Returns a fresh fragment on every call; when it is requested is up to the base
        // container.
        return new WithDrawalListFragment();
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
