/*
 * Stand-in for the old WeChat share SDK (com.tencent.mm.sdk), which can't be had here: there is no
 * WeChat app on this machine. Messages are only built; sending them answers false.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A message to WeChat: a media object plus title, description and thumbnail.
 */
public class WXMediaMessage {

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * The content of a message: text, image, web page, music or emoji.
     */
    public interface IMediaObject {
    }
}
