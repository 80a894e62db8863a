/*
 * Hosts a SearchFragment in a fragment container and passes it a launch type read from the intent.
 * startForResult sets that type to 1 and uses request code 20, which ReportActivity matches when
 * reading the returned "uid" extra. A plain start leaves the type at 0.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.xunai.ui.fragment.SearchFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class SearchActivity extends FragmentContainerActivity {

    /**
     * ReportActivity's onActivityResult checks for the literal 20, so the two values must stay
     * equal.
     */
    public static final int REQUEST_CODE_UID = 20;
    public static final String KEY_TYPE = "type";
    /**
     * The extra name under which ReportActivity reads the chosen uid.
     */
    public static final String KEY_UID = "uid";

    private int type;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(KEY_TYPE, 1);
        activity.startActivityForResult(intent, REQUEST_CODE_UID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; plain start() sends no type, which yields 0.
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public Fragment getFragment() {
        // A new fragment carries the launch type so it knows whether it was opened to pick a uid.
        SearchFragment fragment = new SearchFragment();
        fragment.setType(type);
        return fragment;
    }
}
