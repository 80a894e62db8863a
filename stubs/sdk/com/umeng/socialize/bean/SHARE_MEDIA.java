/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in), which can't be had here: the
 * platforms that the callers name.
 */
package com.umeng.socialize.bean;

/**
 * Share and sign-in platforms.
 */
public enum SHARE_MEDIA {
    /** WeChat chat. */
    WEIXIN,
    /** WeChat Moments. */
    WEIXIN_CIRCLE
}
