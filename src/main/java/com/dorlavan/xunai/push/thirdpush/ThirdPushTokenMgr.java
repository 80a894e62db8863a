package com.dorlavan.xunai.push.thirdpush;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.dorlavan.xunai.constant.TIMConstants;
import com.dorlavan.xunai.util.GlobalContext;

/**
 * Hands the device's push token (its registration id with the push service) to the IM service,
 * so that messages arriving while the app is closed come as push notifications. The token goes
 * up only while a user is logged in.
 */
public class ThirdPushTokenMgr {

    private static final String TAG = "ThirdPushTokenMgr";

    private static class ThirdPushTokenMgrHolder {
        private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();
    }

    public static ThirdPushTokenMgr getInstance() {
        return ThirdPushTokenMgrHolder.INSTANCE;
    }

    private boolean isLogin = false;

    private ThirdPushTokenMgr() {
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Sends the push token to the IM service under the app's push business id. Does nothing
     * before login or while the push service has given no token yet.
     */
    public void setPushTokenToTIM() {
        if (!isLogin) {
            return;
        }
        String token = JPushInterface.getRegistrationID(GlobalContext.getAppContext());
        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, "no push token yet");
            return;
        }
        TIMOfflinePushToken pushToken = new TIMOfflinePushToken(TIMConstants.SDK_BIZ_ID, token);
        TIMManager.getInstance().setOfflinePushToken(pushToken, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "setOfflinePushToken failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "setOfflinePushToken ok");
            }
        });
    }
}
