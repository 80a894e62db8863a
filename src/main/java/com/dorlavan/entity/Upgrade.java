package com.dorlavan.entity;

import java.io.Serializable;

/**
 * A newer app version offered by the server: the dialog's title and text, the APK's download
 * url, and whether the update is forced (is_force 1) or optional (0). Serializable, since
 * UpdateModel carries it to UpdateService in an Intent.
 */
public class Upgrade implements Serializable {

    /**
     * 是否强制更新 1 是 0 否
     */
    private int is_force;
    private String title;
    private String desc;
    /**
     * 安装包下载地址
     */
    private String url;

    public int getIs_force() {
        return is_force;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
