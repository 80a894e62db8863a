package com.dorlavan.entity;

/**
 * How many users visited the current user's page, and how many of those are unread.
 */
public class RecentVisitCountData {

    private int all_count;
    private int unread_count;

    public int getAll_count() {
        return all_count;
    }

    public int getUnread_count() {
        return unread_count;
    }
}
