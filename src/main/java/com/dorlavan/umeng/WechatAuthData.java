/*
 * Holds the five values of a WeChat authorisation, set once in the constructor; nothing in the
 * class changes them afterwards.
 */
package com.dorlavan.umeng;

/**
 * The result of a WeChat authorisation, as the app's login sends it to its server.
 */
public class WechatAuthData {

    private String openid;
    private String uid;
    private String accessToken;
    private String refreshToken;
    private String expiration;

    /**
     * Values are stored as given, with no null or format checks, so the argument order must match
     * exactly.
     */
    public WechatAuthData(String openid, String uid, String accessToken, String refreshToken, String expiration) {
        this.openid = openid;
        this.uid = uid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiration = expiration;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
