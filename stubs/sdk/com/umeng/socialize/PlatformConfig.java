/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in), which can't be had here: the
 * platform keys are only stored.
 */
package com.umeng.socialize;

/**
 * Holds the app id and secret of each platform.
 */
public class PlatformConfig {

    private static String sWeixinId;
    private static String sWeixinSecret;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }
}
