package com.dorlavan.entity;

/**
 * IM room message of type "roomWelcomeMsg": a user came into the room.
 */
public class RoomWelcomeMessageData {

    private String type;
    private Welcome data;

    public String getType() {
        return type;
    }

    public Welcome getData() {
        return data;
    }

    public static class Welcome {

        private AnchorEntity user_info;

        public AnchorEntity getUser_info() {
            return user_info;
        }
    }
}
