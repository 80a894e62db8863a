package com.dorlavan.entity;

/**
 * A tag that can be picked when commenting on a user. select and backgroundDrawable are the
 * comment screen's state of the tag.
 */
public class Tag {

    private String tag;
    private boolean select;
    private int backgroundDrawable;

    public String getTag() {
        return tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(int backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    /**
     * A copy of this tag, so a changed state does not touch the original.
     */
    public Tag cloneSelf() {
        Tag tag = new Tag();
        tag.tag = this.tag;
        tag.select = this.select;
        tag.backgroundDrawable = this.backgroundDrawable;
        return tag;
    }
}
