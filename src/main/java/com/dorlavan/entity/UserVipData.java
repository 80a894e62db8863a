package com.dorlavan.entity;

/**
 * The current user's VIP: level (vip), state (status 1 active) and when it ends (seconds).
 */
public class UserVipData {

    private int vip;
    private int status;
    private int expire_time;

    public int getVip() {
        return vip;
    }

    public int getStatus() {
        return status;
    }

    public int getExpire_time() {
        return expire_time;
    }
}
