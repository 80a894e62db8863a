/*
 * Sets up offline push and ties it to the signed-in user. Oppo devices also get the Heytap
 * service, and JPush is started on every device. After login, the push token is handed to the IM
 * layer and the JPush alias is set to the user's uid. On logout that alias is removed.
 */
package com.dorlavan.xunai.push;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.prinetix.lib.utils.image.AppManager;
import com.heytap.msp.push.HeytapPushManager;
import com.tencent.imsdk.utils.IMFunc;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.push.thirdpush.ThirdPushTokenMgr;

public class OfflinePushUtil {

    public static void setupTIMPush(Application application) {
        // Heytap push is set up only on Oppo-brand devices, and permission is requested only where
        // that service is supported.
        if(IMFunc.isBrandOppo()) {
            HeytapPushManager.init(application.getApplicationContext(), false);
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.requestNotificationPermission();
            }
        }
        JPushInterface.setDebugMode(false);
        JPushInterface.init(application);
    }

    /**
     * 上报推送token，并以uid设置推送别名
     */
    public static void saveTokenToTIM(Context context) {
        ThirdPushTokenMgr.getInstance().setIsLogin(true);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        if(UserManager.ins().getUid() > 0) {
            // The alias is the uid as a string, so users without a positive uid get no alias; the
            // sequence number 0 is also used when deleting it.
            JPushInterface.setAlias(context, 0, UserManager.ins().getStringUid());
        }
    }

    /**
     * 删除推送别名
     */
    public static void deleteAlias() {
        JPushInterface.deleteAlias(AppManager.getInstance().currentActivity().getApplication().getApplicationContext(), 0);
    }
}
