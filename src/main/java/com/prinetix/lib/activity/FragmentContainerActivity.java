package com.prinetix.lib.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A screen that shows a single fragment, given by getFragment(), filling the window's content
 * view.
 */
public abstract class FragmentContainerActivity extends BaseActivity {

    /**
     * Called once when the screen is first built; a restored screen keeps the fragment the
     * system restored.
     */
    public abstract Fragment getFragment();

    @Override
    protected void setContentView() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
            fm.beginTransaction().add(android.R.id.content, getFragment()).commit();
        }
    }
}
