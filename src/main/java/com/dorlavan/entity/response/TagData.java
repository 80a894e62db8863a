/*
 * Carries two separate lists of Tag objects, good_tag_list and bad_tag_list. Each is replaced
 * whole through its setter, and neither is created here, so each getter returns null until its
 * setter runs.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.Tag;

import java.util.List;

public class TagData {
    private List<Tag> good_tag_list;
    private List<Tag> bad_tag_list;

    public List<Tag> getGood_tag_list() {
        return good_tag_list;
    }

    public void setGood_tag_list(List<Tag> good_tag_list) {
        this.good_tag_list = good_tag_list;
    }

    public List<Tag> getBad_tag_list() {
        return bad_tag_list;
    }

    public void setBad_tag_list(List<Tag> bad_tag_list) {
        this.bad_tag_list = bad_tag_list;
    }
}
