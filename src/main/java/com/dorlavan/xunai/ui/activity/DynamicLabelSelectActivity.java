/*
 * Lets the user pick a dynamic label and hands the choice back to the caller as an activity
 * result. The starting intent's label id and name are read into selectedLabel, which seeds the
 * DynamicLabelSelectFragment that this container hosts. When the fragment reports a selection
 * through its listener, the chosen id and name go back under the same two keys with RESULT_OK, and
 * the activity finishes.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.entity.DynamicLabelData;
import com.dorlavan.xunai.ui.fragment.DynamicLabelSelectFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class DynamicLabelSelectActivity extends FragmentContainerActivity {

    public static final String KEY_LABEL_NAME = "label_name";
    public static final String KEY_LABEL_ID = "label_id";
    public static final int REQUEST_CODE = 2000;

    /**
     * Holds the label passed in by the caller; it is handed to the fragment as the current
     * selection.
     */
    private DynamicLabelData selectedLabel = new DynamicLabelData();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        // A missing id extra becomes 0, and a missing name extra becomes null.
        selectedLabel.setId(getIntent().getIntExtra(KEY_LABEL_ID, 0));
        selectedLabel.setLabel(getIntent().getStringExtra(KEY_LABEL_NAME));

        // selectedLabel is filled before super.onCreate, so it is already set if the base class
        // builds the fragment there.
        super.onCreate( savedInstanceState );
        // The status bar is translucent, so the content would start beneath it; top padding equal
        // to the status bar height pushes it below.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
    }

    @Override
    public Fragment getFragment() {
        return DynamicLabelSelectFragment.newInstance( selectedLabel, new DynamicLabelSelectFragment.OnDynamicLabelSelectListener() {
            @Override
            public void onSelect( DynamicLabelData dynamicLabel ) {
                Intent intent = new Intent( );
                intent.putExtra( KEY_LABEL_ID, dynamicLabel.getId() );
                intent.putExtra( KEY_LABEL_NAME, dynamicLabel.getLabel() );
                // The reply uses the same keys as the request, so a caller can pass the result
                // straight back in next time.
                setResult( RESULT_OK, intent );
                finish();
            }
        } );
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
