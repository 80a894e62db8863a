/*
 * Stand-in for the old WeChat share SDK (com.tencent.mm.sdk), which can't be had here: there is no
 * WeChat app on this machine. Messages are only built; sending them answers false.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Music content.
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
}
