package com.prinetix.lib.share;

/**
 * What to share to WeChat. getShareWay() picks the kind (1 text, 2 picture, 3 web page, 4 music,
 * 5 emoji, 6 web page with the default transaction); each kind reads the fields it needs.
 */
public abstract class ShareContent {

    public abstract int getShareWay();

    public abstract String getContent();

    public abstract String getTitle();

    public abstract String getURL();

    /**
     * The picture: a local file path for pictures and emoji, the thumbnail source for web pages
     * and music.
     */
    public abstract String getImageUrl();

    public abstract String getMusicUrl();

    /**
     * A separate thumbnail file for an emoji, or null to shrink the emoji itself.
     */
    public abstract String thumbPath();
}
