/*
 * Opens a screen that hosts a RecordListFragment inside FragmentContainerActivity, supplying it
 * through the getFragment override, which returns a new instance on each call. Like the anchor
 * settings screen, it makes the status bar translucent before super.onCreate and pads the content
 * root by the bar's height. Its own view hooks are empty, so the fragment supplies all of the
 * screen's behaviour.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.xunai.ui.fragment.RecordListFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class CallRecordActivity extends FragmentContainerActivity {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CallRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public Fragment getFragment() {
        return new RecordListFragment();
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
    protected void onViewClick(View view) {

    }

}
