/*
 * An about screen that fills BaseActivity's layout, view-lookup and UI hooks; updateUI uses the
 * views findViews assigns, so findViews must run first.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

/**
 * 关于我们: shows the app's icon, name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    NavigationBar nbAboutUs;
    TextView tvVersion;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before super.onCreate; the content is then padded
        // down by the status bar's height so the layout does not sit beneath it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void findViews() {
        nbAboutUs = findViewById(R.id.nb_about_us);
        tvVersion = findViewById(R.id.tv_version);
    }

    /**
     * No listeners are set and clicks are ignored; the screen only displays information.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        nbAboutUs.setTitle("关于我们");
        // If the package info can't be read, the version line keeps its empty text.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionName "1.2.0" with versionCode 5 shows as "version 1.2.0 build
            // 5".
            tvVersion.setText("version " + packageInfo.versionName + " build " + packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewClick(View v) {

    }
}
