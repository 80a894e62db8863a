/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in), which can't be had here: a
 * web page to share, only described (nothing is sent anywhere).
 */
package com.umeng.socialize.media;

/**
 * A link to share, with its title, description and thumbnail.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "web " + url + " \"" + title + "\" \"" + description + "\" thumb: " + thumb;
    }
}
