package com.dorlavan.entity;

/**
 * A user on the current user's block list.
 */
public class UserBlockData {

    private int uid;

    public int getUid() {
        return uid;
    }
}
