/*
 * Singleton facade over the TUIKit chat UI and the IM SDK. It initializes the kit, attaches an
 * event listener together with two custom sticker groups, logs users in and out, pushes the
 * current user's nickname, gender and portrait to the IM profile, and joins or leaves groups. Most
 * calls pass straight to the SDK, and results come back through callbacks the caller supplies.
 * Logout and profile upload only toast or log. init must run before setIMEventListener, because
 * the listener and stickers are installed only once the kit's base configs exist.
 */
package com.dorlavan.xunai.manager;

import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.view.widget.CustomFaceGroupConfigs;
import com.tencent.qcloud.uikit.business.chat.view.widget.FaceConfig;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 腾讯云IM
 */
public class TUIKitManager {
    public static final String TAG = "TUIKitManager";

    public static TUIKitManager ins() {
        return TUIKitManagerHolder.INSTANCE;
    }

    private static class TUIKitManagerHolder {
        private static final TUIKitManager INSTANCE = new TUIKitManager();
    }

    private TUIKitManager() {

    }

    public void init(Context context, int sdkAppId, BaseUIKitConfigs configs) {
        TUIKit.init(context, sdkAppId, configs);
    }

    public void setIMEventListener(IMEventListener imEventListener) {
        // If the kit has not been initialized, the base configs are null and both the listener and
        // the sticker groups are skipped without notice.
        if (TUIKit.getBaseConfigs() != null) {
            TUIKit.getBaseConfigs().setIMEventListener(imEventListener);
            TUIKit.getBaseConfigs().setFaceConfigs(initCustomConfig());
        }
    }

    /**
     * Builds two sticker groups from assets under 4349/ and 4350/. Each is paged 5 columns by 2
     * rows, so 10 stickers per page.
     */
    private ArrayList<CustomFaceGroupConfigs> initCustomConfig() {
        ArrayList<CustomFaceGroupConfigs> customConfigs = new ArrayList<>();
        CustomFaceGroupConfigs configs1 = new CustomFaceGroupConfigs();
        configs1.setPageColumnCount(5);
        configs1.setPageRowCount(2);
        configs1.setFaceGroupId(1);
        configs1.setFaceIconPath("4349/xx07@2x.png");
        configs1.setFaceIconName("4349");

        String iconName;
        for (int i = 0; i <= 15; ++i) {
            FaceConfig config = new FaceConfig();
            iconName = i < 10 ? "0" + i : i + "";
            config.setAssetPath("4349/xx" + iconName + "@2x.png");
            config.setFaceName("xx" + iconName + "@2x");
            config.setFaceWidth(240);
            config.setFaceHeight(240);
            configs1.addFaceConfig(config);
        }
        customConfigs.add(configs1);

        CustomFaceGroupConfigs configs2 = new CustomFaceGroupConfigs();
        configs2.setPageColumnCount(5);
        configs2.setPageRowCount(2);
        configs2.setFaceGroupId(2);
        configs2.setFaceIconPath("4350/tt01@2x.png");
        configs2.setFaceIconName("4350");
        // The inclusive bound of 16 gives 17 stickers, tt00 to tt16. That fills two pages, the
        // second holding 7.
        for (int i = 0; i <= 16; ++i) {
            FaceConfig config = new FaceConfig();
            iconName = i < 10 ? "0" + i : i + "";
            config.setAssetPath("4350/tt" + iconName + "@2x.png");
            config.setFaceName("tt" + iconName + "@2x");
            config.setFaceWidth(240);
            config.setFaceHeight(240);
            configs2.addFaceConfig(config);
        }
        customConfigs.add(configs2);
        return customConfigs;
    }

    public void login(final String imUserId, String imUserSig, IUIKitCallBack callBack) {
        TUIKit.login(imUserId, imUserSig, callBack);
    }

    /**
     * The kit is uninitialized only after logout succeeds. On failure it stays initialized, and a
     * long toast shows the error code and description.
     */
    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                UIUtils.toastLongMessage("logout fail: " + code + "=" + desc);
            }

            @Override
            public void onSuccess() {
                TUIKit.unInit();

            }
        });
    }

    public void uploadUserInfoToTCloud() {
        // Does nothing when no user entity is loaded. Otherwise it maps the user's nick, gender
        // and portrait onto the IM profile tag keys and submits them in one modify call.
        if (UserManager.ins().getUserEntity() != null) {
            HashMap<String, Object> profileMap = new HashMap<>();
            profileMap.put("Tag_Profile_IM_Nick", UserManager.ins().getUserEntity().getNick());
            profileMap.put("Tag_Profile_IM_Gender", UserManager.ins().getUserEntity().getGender());
            profileMap.put("Tag_Profile_IM_Image", UserManager.ins().getUserEntity().getPortrait());
            TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Logger.e("modifySelfProfile failed: " + code + " desc" + desc);
                }

                @Override
                public void onSuccess() {
                    Logger.e("modifySelfProfile success");
                }
            });
        }
    }

    /**
     * Sends a join application with the given intro text; the outcome reaches the caller's
     * callback.
     */
    public void joinGroup(String groupId, String intro, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, intro, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }

    /**
     * Sends a fixed custom message to a one-to-one conversation with userId. The payload is the
     * bytes of "hello" plus a description, and the result is only logged.
     */
    public void testSendMessage(final String userId) {
        TIMMessage message = new TIMMessage();

        //添加一个自定义消息
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData("hello".getBytes());
        customElem.setDesc("this is one custom message");

        // A non-zero result means the element was not added, so nothing is sent.
        if(message.addElement(customElem) != 0) {
            return;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId);

        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                Log.d("TIM", "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e("TIM", "SendMsg ok");
            }
        });
    }
}
