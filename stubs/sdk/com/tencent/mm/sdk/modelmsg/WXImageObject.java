/*
 * Stand-in for the old WeChat share SDK (com.tencent.mm.sdk), which can't be had here: there is no
 * WeChat app on this machine. Messages are only built; sending them answers false.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Image content, given by the path of a local file.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
