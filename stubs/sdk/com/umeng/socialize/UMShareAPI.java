/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in), which can't be had here: there
 * is no WeChat app and no WeChat cloud on this machine. Signing in with WeChat authorises a user
 * whose ids are made on this machine, so that the app goes on to its own server's WeChat login:
 * the openid and union id are made once per install and kept in SharedPreferences, so the same
 * install always signs in as the same user; the access and refresh tokens are new on every sign-in.
 * WeChat is reported as installed, since this sign-in always works.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Third-party sign-in: one instance per process.
 */
public class UMShareAPI {

    /** The action code passed to the listener for a user-info sign-in. */
    private static final int ACTION_GET_PLATFORM_INFO = 2;

    private static final String PREFS = "local_wechat_auth";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_UNIONID = "unionid";

    private static UMShareAPI sInstance;
    private static String sAppKey;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
        get(context);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    /**
     * Signs in on the platform and hands its user's ids to the listener: onStart, then onComplete,
     * both posted to the main thread. Only WeChat signs in; another platform gets onError.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        if (platform != SHARE_MEDIA.WEIXIN) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, ACTION_GET_PLATFORM_INFO, new Throwable("该平台不支持登录"));
                }
            });
            return;
        }
        final Map<String, String> data = wechatUser();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PLATFORM_INFO, data);
            }
        });
    }

    /**
     * The ids of this install's WeChat user, made on first use and kept since, and fresh tokens.
     */
    private Map<String, String> wechatUser() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = prefs.getString(KEY_OPENID, null);
        String unionId = prefs.getString(KEY_UNIONID, null);
        if (openId == null || unionId == null) {
            openId = "local-wx-" + UUID.randomUUID();
            unionId = "local-wx-union-" + UUID.randomUUID();
            prefs.edit().putString(KEY_OPENID, openId).putString(KEY_UNIONID, unionId).commit();
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("uid", unionId);
        data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        data.put("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        return data;
    }
}
