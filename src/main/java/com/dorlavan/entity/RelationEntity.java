/*
 * Records one follow relation between two uids, with a follow timestamp and the attached
 * AnchorEntity profile.
 */
package com.dorlavan.entity;

public class RelationEntity {
    private int uid;//"uid":2223333,
    private int follower_uid;//"follower_uid":2223334,
    /**
     * An int timestamp with no unit fixed here. An int tops out at 2147483647, so a count of
     * seconds fits but a count of milliseconds would not.
     */
    private int follow_ts;
    /**
     * Null until setUser_info runs, so callers must check it before reading the profile.
     */
    private AnchorEntity user_info;


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFollower_uid() {
        return follower_uid;
    }

    public void setFollower_uid(int follower_uid) {
        this.follower_uid = follower_uid;
    }

    public int getFollow_ts() {
        return follow_ts;
    }

    public void setFollow_ts(int follow_ts) {
        this.follow_ts = follow_ts;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(AnchorEntity user_info) {
        this.user_info = user_info;
    }
}
