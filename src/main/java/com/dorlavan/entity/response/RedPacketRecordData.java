package com.dorlavan.entity.response;

import com.dorlavan.entity.AnchorEntity;

/**
 * A user's grab of a red packet: the coins got (point) and its state.
 */
public class RedPacketRecordData {

    private int uid;
    private int point;
    private int state;
    private AnchorEntity user_info;

    public int getUid() {
        return uid;
    }

    public int getPoint() {
        return point;
    }

    public int getState() {
        return state;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }
}
