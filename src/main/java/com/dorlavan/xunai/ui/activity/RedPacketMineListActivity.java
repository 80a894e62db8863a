/*
 * Shows the current user's own red packets. It applies the same translucent status bar and padding
 * as the sibling screens. It sets a fixed "我的红包" title, and hosts RedPacketListFragment in mode 1
 * with no room id; the hub screen's right nav option launches it.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.RedPacketListFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class RedPacketMineListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketMineListActivity.class);
        context.startActivity(intent);
    }

    NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // The content view is padded by the status-bar height, because the bar was made
        // translucent before super.onCreate.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_redpacket_default_list);
    }

    @Override
    protected void findViews() {

        navigationBar.setTitle("我的红包");
    }

    @Override
    protected void updateUI() {
        // Mode 1 with a null room id, as opposed to 0 in the hub and 2 with a room id for live
        // rooms.
        RedPacketListFragment frag = RedPacketListFragment.newInstance(1, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment, frag).commit();
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }
}
