package com.dorlavan.entity;

/**
 * A user's private photos and video, shown to VIP users.
 */
public class VipPrivateInfoData {

    private String cover_img;
    /**
     * 图片地址的 JSON 数组文本
     */
    private String images;
    private String video;
    private String video_cover;

    public String getCover_img() {
        return cover_img;
    }

    public String getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }
}
