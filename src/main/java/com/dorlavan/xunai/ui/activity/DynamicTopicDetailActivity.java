/*
 * Opens a topic detail screen for a single dynamic label. start() puts the label id and name into
 * the intent, and onCreate reads them back into fields. getFragment then hands those fields to the
 * DynamicTopicDetailFragment that this container hosts, so the fields must be set before the
 * fragment is requested.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.xunai.ui.fragment.DynamicTopicDetailFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class DynamicTopicDetailActivity extends FragmentContainerActivity {

    public static final String KEY_LABEL_NAME = "label_name";
    public static final String KEY_LABEL_ID = "label_id";

    private int labelId;
    private String labelName;

    /**
     * Entry point for other screens; it keeps the extras under the same keys that onCreate reads.
     */
    public static void start( Context context, int labelId, String labelName ) {
        Intent intent = new Intent( context, DynamicTopicDetailActivity.class );
        intent.putExtra( KEY_LABEL_ID, labelId );
        intent.putExtra( KEY_LABEL_NAME, labelName );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        // A missing id defaults to 0 and a missing name to null; both are passed to the fragment
        // unchanged.
        labelId = getIntent().getIntExtra(KEY_LABEL_ID, 0);
        labelName = getIntent().getStringExtra(KEY_LABEL_NAME);
        super.onCreate( savedInstanceState );
        // This offsets the content by the status bar height, because the translucent status bar
        // would otherwise cover its top.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
    }

    @Override
    public Fragment getFragment() {
        // Builds the fragment from the id and name read in onCreate.
        return DynamicTopicDetailFragment.newInstance( labelId, labelName );
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick( View v ) {

    }
}
