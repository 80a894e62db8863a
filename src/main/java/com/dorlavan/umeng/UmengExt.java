/*
 * Wraps the Umeng SDK calls for startup and WeChat login. preInit runs the early configure step
 * with the app key. initWithAppKey starts the share API and then calls UmengManager.init for the
 * analytics setup. setupWechat registers the WeChat app id and secret with PlatformConfig.
 * loginWechat asks the share API for WeChat platform info, and the results reach a UMAuthListener,
 * which SimpleUMAuthListener turns into a WechatAuthData object.
 */
package com.dorlavan.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UmengExt {

    public static final String APPKEY = "YOUR_UMENG_APPKEY";
    public static final String APPKEY_WECHAT = "YOUR_WECHAT_APPID";
    public static final String APPSECRET_WECHAT = "YOUR_WECHAT_APPSECRET";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APPKEY, null);
    }

    public static void initWithAppKey(Context context) {
        UMShareAPI.init(context, APPKEY);
        // UmengManager.init reads its own UMENG_APP_KEY rather than APPKEY, so the two key
        // constants are kept separately.
        UmengManager.init(context);
    }

    public static void setupWechat(String appKey, String appSecret) {
        PlatformConfig.setWeixin(appKey, appSecret);
    }

    public static void loginWechat(Activity activity, UMAuthListener umAuthListener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public static boolean isWechatInstall(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public abstract static class SimpleUMAuthListener implements UMAuthListener {

        /**
         * Subclasses implement only this overload, which receives the WeChat fields already pulled
         * out of the SDK's raw map.
         */
        public abstract void onComplete(SHARE_MEDIA platform, WechatAuthData authData);

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only WEIXIN is handled, so for any other platform the switch matches nothing and no
            // callback fires.
            switch (platform) {
                case WEIXIN:
                    String openId = data.get("openid");
                    String uid = data.get("uid");
                    String accessToken = data.get("accessToken");
                    String refreshToken = data.get("refreshToken");
                    // The expiration is not taken from the map; a fixed literal is passed instead.
                    String expiration = "";
                    WechatAuthData authData = new WechatAuthData(openId, uid, accessToken, refreshToken, expiration);
                    onComplete(platform, authData);
            }
        }

        /**
         * The empty onError and onCancel overrides swallow failures and cancellations, so a
         * subclass that needs them must override them itself.
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    }
}
