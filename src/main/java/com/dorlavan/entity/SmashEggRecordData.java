package com.dorlavan.entity;

import java.io.Serializable;

/**
 * A gift won by smashing eggs: the gift, how many, who won it and when (seconds).
 */
public class SmashEggRecordData implements Serializable {

    private Gift gift_info;
    private int count;
    private long create_ts;
    private AnchorEntity user_info;

    public Gift getGift_info() {
        return gift_info;
    }

    public int getCount() {
        return count;
    }

    public long getCreate_ts() {
        return create_ts;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }
}
