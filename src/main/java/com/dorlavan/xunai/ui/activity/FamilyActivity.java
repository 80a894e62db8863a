/*
 * Hosts a FamilyStarFragment in rl_container, drawn below a translucent status bar. findViews adds
 * the fragment only when the container does not already hold one.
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
import com.dorlavan.xunai.ui.fragment.FamilyStarFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class FamilyActivity extends BaseActivity {
    /**
     * Assigned by FamilyActivity_ViewBinding.
     */
    RelativeLayout rlContaner;

    private FamilyStarFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pads the content by the status bar height so the layout does not sit under the
        // translucent bar made just above.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_family);
    }

    @Override
    protected void findViews() {

        FragmentManager fmg = getSupportFragmentManager();
        // A fragment already in the container, for example one the FragmentManager restored after
        // recreation, is reused so a second copy is never added.
        fragment = (FamilyStarFragment) fmg.findFragmentById(R.id.rl_container);
        if (fragment != null) {
            return;
        }
        FragmentTransaction transaction = fmg.beginTransaction();
        //add的时候，也要commit。
        fragment = new FamilyStarFragment();
        transaction.add(R.id.rl_container, fragment);
        transaction.commit();
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

}
