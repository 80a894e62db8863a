/*
 * Stand-in for the old WeChat share SDK (com.tencent.mm.sdk), which can't be had here: there is no
 * WeChat app on this machine. Messages are only built; sending them answers false.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * The app's link to WeChat.
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /**
     * @return whether the request reached WeChat
     */
    boolean sendReq(SendMessageToWX.Req req);
}
