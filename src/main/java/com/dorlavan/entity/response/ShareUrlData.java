package com.dorlavan.entity.response;

/**
 * A share link: the page a shared item points to.
 */
public class ShareUrlData {

    private String tourl;

    public String getTourl() {
        return tourl;
    }
}
