package com.dorlavan.entity;

import android.graphics.Rect;
import java.util.List;

/**
 * A dynamic (a user's post): type 0 text with a title, 1 images, 2 a video. Counts of views,
 * favors, shares and comments, the topic (label) it is posted under, and its author. An ad post
 * has aid above 0 and ad_info.
 */
public class DynamicItemData {

    private int id;
    private int uid;
    private int type;
    private String title;
    private String text;
    private List<String> images;
    private List<DynamicImageInfo> image_infos;
    private DynamicVideo video;
    private int label_id;
    private String label;
    private int view_count;
    private int comment_count;
    private int favor_count;
    /**
     * 1 已点赞
     */
    private int is_favored;
    private int share_count;
    /**
     * 1 已分享
     */
    private int is_shared;
    /**
     * 秒
     */
    private long create_timestamp;
    private AnchorEntity user_info;
    private AccountInfo account_info;
    /**
     * 广告 id，大于 0 为广告
     */
    private int aid;
    private AdInfo ad_info;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public List<String> getImages() {
        return images;
    }

    public List<DynamicImageInfo> getImage_infos() {
        return image_infos;
    }

    public DynamicVideo getVideo() {
        return video;
    }

    public int getLabel_id() {
        return label_id;
    }

    public String getLabel() {
        return label;
    }

    public int getView_count() {
        return view_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getFavor_count() {
        return favor_count;
    }

    public void setFavor_count(int favor_count) {
        this.favor_count = favor_count;
    }

    public int getIs_favored() {
        return is_favored;
    }

    public void setIs_favored(int is_favored) {
        this.is_favored = is_favored;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public void setIs_shared(int is_shared) {
        this.is_shared = is_shared;
    }

    public long getCreate_timestamp() {
        return create_timestamp;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public int getAid() {
        return aid;
    }

    public AdInfo getAd_info() {
        return ad_info;
    }

    /**
     * Scales width x height to the largest size that fits in maxWidth x maxHeight with the same
     * aspect ratio. An unknown size (0) takes the whole box. For example 1000 x 500 in 960 x 600
     * gives 960 x 480.
     */
    static Rect fitFrame(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return new Rect(0, 0, maxWidth, maxHeight);
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return new Rect(0, 0, Math.round(width * scale), Math.round(height * scale));
    }

    /**
     * One image of a dynamic, with its size in pixels.
     */
    public static class DynamicImageInfo {

        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        /**
         * The size to show this image at within maxWidth x maxHeight, keeping its aspect ratio, as
         * a rect from 0,0 (right and bottom are the width and height).
         */
        public Rect caculateFrame(int maxWidth, int maxHeight) {
            return fitFrame(width, height, maxWidth, maxHeight);
        }
    }

    /**
     * The video of a dynamic: its url, cover and size in pixels, and realtime 1 for a video
     * recorded in the app. frame is the size it was last laid out at (see caculateFrame), null
     * until then; it is the list's, not the server's, so Gson leaves it out.
     */
    public static class DynamicVideo {

        private String url;
        private String cover;
        private int realtime;
        private int width;
        private int height;
        private transient Rect frame;

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public int getRealtime() {
            return realtime;
        }

        public Rect getFrame() {
            return frame;
        }

        /**
         * The size to show this video at within maxWidth x maxHeight, keeping its aspect ratio, as
         * a rect from 0,0 (right and bottom are the width and height). It is kept as the frame.
         */
        public Rect caculateFrame(int maxWidth, int maxHeight) {
            frame = fitFrame(width, height, maxWidth, maxHeight);
            return frame;
        }
    }

    /**
     * Where a tap on an ad post leads on Android.
     */
    public static class AdInfo {

        private String android_url;

        public String getAndroid_url() {
            return android_url;
        }
    }
}
