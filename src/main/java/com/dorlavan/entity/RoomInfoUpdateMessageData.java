package com.dorlavan.entity;

/**
 * IM room message of type "roomInfoChanged": the room changed, so the app asks for it again.
 */
public class RoomInfoUpdateMessageData {

    private String type;

    public String getType() {
        return type;
    }
}
