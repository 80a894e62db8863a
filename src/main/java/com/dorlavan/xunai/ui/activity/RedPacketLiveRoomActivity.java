/*
 * Lists the red packets of one live room. start() passes the room id and display name as string
 * extras, and onCreate reads them back. The title is built from the name, and
 * RedPacketListFragment is shown in mode 2 with the room id.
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

public class RedPacketLiveRoomActivity extends BaseActivity {
    public static final String KEY_LIVE_ROOM_ID = "live_room_id";
    public static final String KEY_LIVE_ROOM_NAME = "live_room_name";

    public static void start(Context context, String roomId, String roomName) {
        Intent intent = new Intent(context, RedPacketLiveRoomActivity.class);
        intent.putExtra(KEY_LIVE_ROOM_ID, roomId);
        intent.putExtra(KEY_LIVE_ROOM_NAME, roomName);
        context.startActivity(intent);
    }

    private String mLiveRoomId;
    private String mLiveRoomName;

    NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Either value is null if its extra was not supplied; both are read before super.onCreate.
        mLiveRoomId = getIntent().getStringExtra(KEY_LIVE_ROOM_ID);
        mLiveRoomName = getIntent().getStringExtra(KEY_LIVE_ROOM_NAME);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // This padding offsets the translucent status bar set above, so content starts below it.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_redpacket_default_list);
    }

    @Override
    protected void findViews() {

        // String concatenation appends the suffix to the name, e.g. "Room A" gives "Room A的红包". A
        // missing name yields "null的红包".
        navigationBar.setTitle(mLiveRoomName + "的红包");
    }

    @Override
    protected void updateUI() {
        // Mode 2 together with the room id; the hub uses 0 and the personal list uses 1.
        RedPacketListFragment frag = RedPacketListFragment.newInstance(2, mLiveRoomId);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment, frag).commit();
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }
}
