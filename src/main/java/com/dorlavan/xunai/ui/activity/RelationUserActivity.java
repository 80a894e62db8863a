/*
 * Hosts a RelationUserFragment chosen by an integer type passed in the launching Intent; start is
 * the entry point that stores that type under KEY_TYPE.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.xunai.ui.fragment.RelationUserFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class RelationUserActivity extends FragmentContainerActivity{

    private int type=0;

    public static final String KEY_TYPE="type";

    public static void start(Context context,int type){
        Intent intent=new Intent(context,RelationUserActivity.class);
        intent.putExtra(KEY_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        // Read before super.onCreate so type is already set if the base class asks for the
        // fragment during creation; a missing extra gives 0.
        type = getIntent().getIntExtra(KEY_TYPE,0);
        super.onCreate(savedInstanceState);
        // Padding the content by the status bar height keeps it below the translucent bar.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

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

    @Override
    protected void findViews() {

    }

    @Override
    public Fragment getFragment() {
        // Builds a new fragment on each call from the type read in onCreate.
        return RelationUserFragment.newInstance(type);
    }
}
