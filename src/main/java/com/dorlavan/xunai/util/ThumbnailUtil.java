package com.dorlavan.xunai.util;

import android.text.TextUtils;

/**
 * Adds the image host's processing parameters to an image URL, so that lists load a picture at
 * the size they show it: {@code url?imageMogr2/thumbnail/<w>x}, and blur steps after "|".
 * URLs that are empty, not http(s), or already carry parameters are returned as they are
 * (blur is added to those too).
 */
public class ThumbnailUtil {

    private static final int SIZE_THUMBNAIL_AVATAR = 120;
    private static final int SIZE_AVATAR = 240;
    private static final int SIZE_THUMBNAIL_COVER = 360;
    private static final int SIZE_448_COVER = 448;
    private static final int SIZE_COVER = 720;

    private ThumbnailUtil() {
    }

    /**
     * The picture as uploaded.
     */
    public static String originImage(String url) {
        return url;
    }

    /**
     * A cover picture as uploaded (full screen views).
     */
    public static String originCover(String url) {
        return url;
    }

    /**
     * A small avatar (list rows, chat).
     */
    public static String thumbnailAvatar(String url) {
        return thumbnail(url, SIZE_THUMBNAIL_AVATAR);
    }

    /**
     * A larger avatar.
     */
    public static String avatar(String url) {
        return thumbnail(url, SIZE_AVATAR);
    }

    /**
     * A cover in a grid cell.
     */
    public static String thumbnailCover(String url) {
        return thumbnail(url, SIZE_THUMBNAIL_COVER);
    }

    /**
     * A cover in a two-column list.
     */
    public static String thumbnail448Cover(String url) {
        return thumbnail(url, SIZE_448_COVER);
    }

    /**
     * A cover shown across the screen.
     */
    public static String cover(String url) {
        return thumbnail(url, SIZE_COVER);
    }

    /**
     * The picture blurred with the given radius and sigma.
     */
    public static String blur(String url, int radius, int sigma) {
        if (!isWebUrl(url)) {
            return url;
        }
        String step = "imageMogr2/blur/" + radius + "x" + sigma;
        return url + (url.contains("?") ? "|" : "?") + step;
    }

    private static String thumbnail(String url, int width) {
        if (!isWebUrl(url) || url.contains("?")) {
            return url;
        }
        return url + "?imageMogr2/thumbnail/" + width + "x";
    }

    private static boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
