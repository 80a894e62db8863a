/*
 * Bundles a RoomInfo, a SimpleUser and a msg string as one payload. This class is not
 * Serializable, even though RoomInfo is, and any of the three fields may be null.
 */
package com.dorlavan.entity;

public class VideoMessageData {

    private RoomInfo room_info;
    private SimpleUser user_info;

    private String msg;

    public RoomInfo getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomInfo room_info) {
        this.room_info = room_info;
    }

    public SimpleUser getUser_info() {
        return user_info;
    }

    public void setUser_info(SimpleUser user_info) {
        this.user_info = user_info;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
