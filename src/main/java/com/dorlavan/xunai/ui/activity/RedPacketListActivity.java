/*
 * Opens the red-packet hub screen. findViews() sets the title, and makes the right nav option open
 * the user's own packet list. It also marks as read the one-to-one chat with the red-packet system
 * user named in the global config. updateUI() shows the list fragment in mode 0, and a click on
 * tv_button, routed here by the generated binding, opens the publish screen.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.ui.fragment.RedPacketListFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class RedPacketListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketListActivity.class);
        context.startActivity(intent);
    }

    NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_redpacket_list);
    }

    @Override
    protected void findViews() {

        navigationBar.setTitle("红包助手");
        navigationBar.setNavOptions("我的红包");
        // The right-side option labelled "我的红包" leads to RedPacketMineListActivity.
        navigationBar.setRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketMineListActivity.start(getActivity());
            }
        });
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        // If the config or its system user is missing, the conversation is left unmarked and no
        // error is raised.
        if (globalConfig != null) {
            if (globalConfig.getSystem_user() != null) {
                int redpacket_uid = globalConfig.getSystem_user().getRedpacket_uid();
                // The peer id is the numeric uid in decimal text, e.g. uid 1001 becomes "1001".
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(redpacket_uid));
                // Called with neither a message nor a callback, so the result is not observed
                // here.
                conversation.setReadMessage(null,null);
            }
        }
    }

    @Override
    protected void updateUI() {
        // Mode 0 and no room id; the sibling screens pass 1 with null and 2 with a room id to the
        // same fragment.
        RedPacketListFragment frag = RedPacketListFragment.newInstance(0, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment, frag).commit();
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        // Only tv_button is wired to this method by the binding; clicks on any other id do
        // nothing. A null argument is passed to start().
        if (view.getId() == R.id.tv_button) {
            RedPacketPublishActivity.start(getActivity(), null);
        }
    }
}
