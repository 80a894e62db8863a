/*
 * Shows the details of one red packet by hosting RedPacketInfoFragment under a "我的红包" title.
 * start() packs the packet and a live-room flag into the intent, and onCreate reads both back.
 * updateUI() then hands them to the fragment.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.entity.RedPacketData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.fragment.RedPacketInfoFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class RedPacketInfoActivity extends BaseActivity {
    public static final String KEY_REDPACKET = "redpacket";
    public static final String KEY_LIVEROOM = "liveRoom";

    public static void start(Context context, RedPacketData data, boolean liveRoom) {
        Intent intent = new Intent(context, RedPacketInfoActivity.class);
        intent.putExtra(KEY_REDPACKET, data);
        intent.putExtra(KEY_LIVEROOM, liveRoom);
        context.startActivity(intent);
    }

    /**
     * Stays null if the intent carried no packet extra.
     */
    private RedPacketData mRedPacketData;
    private boolean mLiveRoom;

    NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cast means the packet travels as a Serializable extra. Both fields are read before
        // super.onCreate, ahead of anything the base class does during creation.
        mRedPacketData = (RedPacketData) getIntent().getSerializableExtra(KEY_REDPACKET);
        // If the extra is missing, this defaults to false.
        mLiveRoom = getIntent().getBooleanExtra(KEY_LIVEROOM, false);
        // Once the status bar is translucent, content would draw beneath it, so the padding below
        // pushes the content view down by exactly the status-bar height.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_redpacket_default_list);
    }

    @Override
    protected void findViews() {

        // navigationBar is assigned by the generated binding; it is null if this runs before
        // binding.
        navigationBar.setTitle("我的红包");
    }

    @Override
    protected void updateUI() {
        RedPacketInfoFragment frag = RedPacketInfoFragment.newInstance(mRedPacketData,mLiveRoom);
        // replace() discards whatever fragment currently sits in ll_fragment, so repeated calls
        // leave only the newest one.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment, frag).commit();
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }
}
