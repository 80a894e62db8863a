package com.dorlavan.entity.response;

/**
 * Which chat functions the current user's VIP allows: sending images (image 1) and videos
 * (video 1).
 */
public class CheckVipFuncResponse {

    private int image;
    private int video;

    public int getImage() {
        return image;
    }

    public int getVideo() {
        return video;
    }
}
