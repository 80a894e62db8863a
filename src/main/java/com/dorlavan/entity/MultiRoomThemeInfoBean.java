/*
 * Holds a room theme: a numeric tid plus four strings for the cover, background, icon and
 * transition, each returned exactly as set.
 */
package com.dorlavan.entity;

import java.io.Serializable;

/**
 * Serializable so that it travels inside a serialized MultiRoomInfo. Its fields are an int and
 * Strings, all of which serialize without extra work.
 */
public class MultiRoomThemeInfoBean implements Serializable {
    private int tid; // 1,
    /**
     * The theme strings are plain values with no format check here, and each is null until its
     * setter runs.
     */
    private String theme_cover; // "封面",
    private String theme_bg; // "背景",
    private String theme_icon; // "图标",
    private String theme_circle; // "转场"

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTheme_cover() {
        return theme_cover;
    }

    public void setTheme_cover(String theme_cover) {
        this.theme_cover = theme_cover;
    }

    public String getTheme_bg() {
        return theme_bg;
    }

    public void setTheme_bg(String theme_bg) {
        this.theme_bg = theme_bg;
    }

    public String getTheme_icon() {
        return theme_icon;
    }

    public void setTheme_icon(String theme_icon) {
        this.theme_icon = theme_icon;
    }

    public String getTheme_circle() {
        return theme_circle;
    }

    public void setTheme_circle(String theme_circle) {
        this.theme_circle = theme_circle;
    }
}
