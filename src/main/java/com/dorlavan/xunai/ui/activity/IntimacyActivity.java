/*
 * Hosts a rank detail list for one user: start puts the user id in the intent, and onCreate reads
 * it and adds a RankDetailFragment to the container. The fragment can read the id back through
 * getRankUid. The fragment is added only on a fresh create, because after recreation the fragment
 * manager restores the one already added.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.RankDetailFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class IntimacyActivity extends BaseActivity {
    FrameLayout rlContainer;
    NavigationBar nbIntimacy;

    public static final String KEY_UID="uid";

    /**
     * User id from the launching intent, 0 when the extra is missing.
     */
    private int starUid =0;


    public static void start(Context context, int recordId){
        Intent intent=new Intent();
        intent.setClass(context,IntimacyActivity.class);
        intent.putExtra(KEY_UID,recordId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate so starUid is set before any base-class setup
        // runs.
        starUid=getIntent().getIntExtra(KEY_UID,0);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        View content = findViewById(android.R.id.content);
        content.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rlContainer,getFragment()).commit();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_intimacy);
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

    /**
     * Supplies the fragment added in onCreate; the argument 2 is passed through unchanged.
     */
    public Fragment getFragment(){
        return RankDetailFragment.newInstance(2);
    }

    public int getRankUid(){
        return starUid;
    }

}
