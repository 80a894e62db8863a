/*
 * Hosts a single HostRecordListFragment in the rl_container view, under a translucent status bar
 * with a matching top padding. findViews reuses a fragment already in the container, as after
 * recreation, and otherwise adds a new one. The static start method is the launch helper.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinetix.lib.activity.BaseActivity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.HostRecordListFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class HostRecordListActivity extends BaseActivity {

    RelativeLayout rlContaner;

    /**
     * Holds either the restored fragment or the newly added one; set in findViews.
     */
    private HostRecordListFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, HostRecordListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
        FragmentManager fm = getSupportFragmentManager();
        // Reusing the existing fragment avoids stacking a second copy on top of the one the
        // fragment manager restored.
        if (fm.findFragmentById(R.id.rl_container) instanceof HostRecordListFragment) {
            fragment = (HostRecordListFragment) fm.findFragmentById(R.id.rl_container);
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        fragment = new HostRecordListFragment();
        ft.add(R.id.rl_container, fragment);
        ft.commit();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Translucency is set before super.onCreate. The content view is then padded by the status
        // bar height so the layout does not sit under the bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_host_record_list);
    }

    @Override
    protected void onViewClick(View v) {
    }
}
