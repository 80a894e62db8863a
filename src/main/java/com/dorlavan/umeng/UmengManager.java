/*
 * Centralises Umeng analytics. init turns logging off, turns encryption on and sets automatic page
 * collection, and only then calls UMConfigure.init. The remaining static methods forward
 * lifecycle, page, event and sign-in calls straight to MobclickAgent without adding any logic.
 */
package com.dorlavan.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APPKEY";
    private static final String UMENG_PUSH_SECRET = "";

    public static void init(Context context) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        // AUTO page mode asks the SDK to record activity pages itself, while onPageStart and
        // onPageEnd below remain for named pages reported by hand.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.init(context,
                UMENG_APP_KEY,
                null,
                UMConfigure.DEVICE_TYPE_PHONE,
                UMENG_PUSH_SECRET
        );
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * This form signs in a user id without a provider. The two-argument form also takes a provider
     * string, such as the PROVIDER constants below.
     */
    public static void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Provider strings that fit the provider argument of onProfileSignIn.
     */
    public static final String PROVIDER_WECHAT = "WECHAT";
    public static final String PROVIDER_PHONE = "PHONE";

}
