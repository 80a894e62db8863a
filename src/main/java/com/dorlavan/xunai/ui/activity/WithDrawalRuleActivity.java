/*
 * Shows the fixed activity_withdrawal_rule layout as its own screen, opened through start. It
 * looks up no views, sets no listeners and makes no updates. Like the withdrawal list screen, it
 * turns on a translucent status bar before the base onCreate and then pads the content root by the
 * status bar height so the layout stays below the bar.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class WithDrawalRuleActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, WithDrawalRuleActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        View contentView = findViewById(android.R.id.content);
        // Padding goes on android.R.id.content, the parent of the layout set below, so the whole
        // rule layout shifts down by the status bar height.
        contentView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        // BaseActivity calls this hook to inflate the layout; the padding in onCreate is applied
        // to that layout's parent.
        setContentView(R.layout.activity_withdrawal_rule);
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
}
