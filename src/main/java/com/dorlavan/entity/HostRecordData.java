package com.dorlavan.entity;

/**
 * One hosting session of the current user in a live room, and its income.
 */
public class HostRecordData {

    private String live_room_id;
    private MultiRoomInfo live_room_info;
    private int status;
    private String create_time;
    private String end_time;
    private int gift_income;
    private int draw_income;
    /** Seconds from the start to the end, or to now while it goes on. */
    private int duration;

    public String getLive_room_id() {
        return live_room_id;
    }

    public MultiRoomInfo getLive_room_info() {
        return live_room_info;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getGift_income() {
        return gift_income;
    }

    public int getDraw_income() {
        return draw_income;
    }

    public int getDuration() {
        return duration;
    }
}
