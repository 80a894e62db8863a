/*
 * Entry activity that first reports a push-notification open, then either restarts the app through
 * SplashActivity or simply finishes. The app restarts when AppManager says the app had exited, or
 * when it was launched from the launcher. Any other launch just closes, leaving whatever is
 * already in the task. Transitions are disabled both when starting the splash and in the
 * overridden finish.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.AppManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {

    private static final String KEY_WHICH_PUSH_SDK = "rom_type"; // 来自  JPush 通知消息
    private static final String KEY_MSGID = "msg_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The exit state is read before super.onCreate, presumably before the base class registers
        // this activity with AppManager.
        boolean empty = AppManager.getInstance().isAppExit();
        super.onCreate(savedInstanceState);
        handleOpenClick();

        Intent intent = getIntent();
        String action = intent.getAction();
        //从头开始
        if (empty || (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action))) {
            Intent launchIntent = new Intent(this, SplashActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the task the splash screen starts in, so
            // the splash opens on an empty stack.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launchIntent);
            overridePendingTransition(0, 0);//无动画效果
        } else {
            finish();
        }
    }

    /**
     * 无动画效果 finish
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void setContentView() {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        this.setContentView(R.layout.activity_splash);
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
     * 分析是否来自 通知消息，并上报通知打开
     */
    private void handleOpenClick() {
        String data = null;

        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String msgId = json.optString(KEY_MSGID);

            // optInt yields 0 when rom_type is missing, and the value is narrowed to byte because
            // reportNotificationOpened takes that type.
            byte whichPushSDK = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
            JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK); // 统计点击数
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

}
