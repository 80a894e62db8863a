package com.dorlavan.entity;

/**
 * A recharge made for another user (or by another user for the current one): money in fen
 * (分) paid by uid, coins received by target_user_info.
 */
public class RechargeOtherRecordData {

    private int uid;
    private int money;
    private int coin;
    private String create_time;
    private AnchorEntity user_info;
    private AnchorEntity target_user_info;

    public int getUid() {
        return uid;
    }

    public int getMoney() {
        return money;
    }

    public int getCoin() {
        return coin;
    }

    public String getCreate_time() {
        return create_time;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }

    public AnchorEntity getTarget_user_info() {
        return target_user_info;
    }
}
