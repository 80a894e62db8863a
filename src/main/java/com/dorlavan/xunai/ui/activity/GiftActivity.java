/*
 * Opens a screen showing GiftAmountRankFragment for the user id passed in the intent.
 * FragmentContainerActivity obtains the fragment through getFragment, and onCreate makes the
 * status bar translucent and pads the content below it.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinetix.lib.activity.FragmentContainerActivity;
import com.dorlavan.xunai.ui.fragment.GiftAmountRankFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class GiftActivity extends FragmentContainerActivity {

    public static final String KEY_UID = "uid";

    public static void start(Context context, int uid) {
        Intent intent = new Intent();
        intent.setClass(context, GiftActivity.class);
        intent.putExtra(KEY_UID, uid);
        context.startActivity(intent);
    }
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // uid is read before super.onCreate, so it is already set if the base class asks for the
        // fragment during it; a missing extra gives 0.
        uid = getIntent().getIntExtra(KEY_UID, 0);

        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // The status bar height is added as top padding so content clears the translucent bar.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public Fragment getFragment() {
        // Builds a new fragment for the stored uid on every call.
        return GiftAmountRankFragment.newInstance(uid);
    }

    @Override
    protected void findViews() {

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
