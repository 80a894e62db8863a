package com.dorlavan.entity;

/**
 * A comment tag given to a user and how many times it was given.
 */
public class CommentTag {

    private String tag;
    private int count;

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }
}
