package com.dorlavan.entity;

/**
 * IM room message of type "roomTickOut": target_uid is put out of the room.
 */
public class RoomTickOffMessageData {

    private String type;
    private TickOff data;

    public String getType() {
        return type;
    }

    public TickOff getData() {
        return data;
    }

    public static class TickOff {

        private int target_uid;

        public int getTarget_uid() {
            return target_uid;
        }
    }
}
