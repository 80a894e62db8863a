package com.dorlavan.entity;

import java.io.Serializable;

/**
 * A red packet sent in a live room: coins split into count parts, how many were grabbed, when it
 * opens (begin_time) and ends (end_time, seconds), and who may grab it (subtype 0 all, 1 users
 * only, 2 anchors only). Serializable, since screens pass it in Intents.
 */
public class RedPacketData implements Serializable {

    private int rid;
    private int uid;
    private int type;
    private int subtype;
    /**
     * 1 可抢
     */
    private int state;
    private int coin;
    private int count;
    private int current_count;
    private int grab_enable;
    private String content;
    /**
     * 秒，0 为立即开抢
     */
    private int begin_time;
    /**
     * 秒
     */
    private int end_time;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String create_time;
    private String live_room_id;
    private MultiRoomInfo live_room_info;
    private AnchorEntity user_info;

    public int getRid() {
        return rid;
    }

    public int getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getState() {
        return state;
    }

    public int getCoin() {
        return coin;
    }

    public int getCount() {
        return count;
    }

    public int getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(int current_count) {
        this.current_count = current_count;
    }

    public int getGrab_enable() {
        return grab_enable;
    }

    public void setGrab_enable(int grab_enable) {
        this.grab_enable = grab_enable;
    }

    public String getContent() {
        return content;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getLive_room_id() {
        return live_room_id;
    }

    public MultiRoomInfo getLive_room_info() {
        return live_room_info;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }
}
