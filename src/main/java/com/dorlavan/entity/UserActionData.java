package com.dorlavan.entity;

/**
 * An action of another user toward the current user (a visit, a follow, ...) and whether the
 * current user has greeted back.
 */
public class UserActionData {

    private int uid;
    private int target_uid;
    private int type;
    /**
     * 1 已问候
     */
    private int is_greet;
    private AnchorEntity user_info;

    public int getUid() {
        return uid;
    }

    public int getTarget_uid() {
        return target_uid;
    }

    public int getType() {
        return type;
    }

    public int getIs_greet() {
        return is_greet;
    }

    public void setIs_greet(int is_greet) {
        this.is_greet = is_greet;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }
}
