// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.List;

/**
 * Entry point of the chat kit: started once with the app's settings, then logs the IM user in and
 * out. Incoming messages (polled from the IM cloud by {@link TIMManager}) go to the settings' IM event
 * listener and refresh the unread count.
 */
public class TUIKit {
    private static Context appContext;
    private static BaseUIKitConfigs baseConfigs;

    /** Hands incoming messages to the app's listener and recounts the unread messages. */
    private static final TIMMessageListener KIT_MESSAGE_LISTENER = new TIMMessageListener() {
        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            BaseUIKitConfigs current = baseConfigs;
            if (current != null && current.getIMEventListener() != null) {
                current.getIMEventListener().onNewMessages(msgs);
            }
            SessionManager.getInstance().getUnReadNumber();
        }
    };

    public static void init(Context context, int sdkAppID, BaseUIKitConfigs configs) {
        appContext = context.getApplicationContext();
        baseConfigs = configs;
        TIMManager.getInstance().addMessageListener(KIT_MESSAGE_LISTENER);
        // Read marks and deletions change the unread count too.
        TIMManager.getInstance().setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                SessionManager.getInstance().getUnReadNumber();
            }
        });
    }

    /**
     * Logs the IM user in; the callback gets null data on success.
     */
    public static void login(String userid, String usersig, final IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
                SessionManager.getInstance().getUnReadNumber();
            }
        });
    }

    /**
     * Winds the kit down after a logout: the chat screens' state is dropped and the watchers are
     * told the unread count, now 0. The settings from init stay, so a later login needs no new
     * init.
     */
    public static void unInit() {
        C2CChatManager.getInstance().destroyC2CChat();
        GroupChatManager.getInstance().destroyGroupChat();
        SessionManager.getInstance().getUnReadNumber();
    }

    public static BaseUIKitConfigs getBaseConfigs() {
        return baseConfigs;
    }

    /**
     * The application context given to init.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
