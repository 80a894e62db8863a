/*
 * Stand-in for the old WeChat share SDK (com.tencent.mm.sdk), which can't be had here: there is no
 * WeChat app on this machine. Messages are only built; sending them answers false.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Sending a message to a WeChat chat, Moments or favourites.
 */
public class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * The request: one message to one scene.
     */
    public static class Req {
        /** A chat. */
        public static final int WXSceneSession = 0;

        /** Identifies the request in WeChat's answer. */
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
