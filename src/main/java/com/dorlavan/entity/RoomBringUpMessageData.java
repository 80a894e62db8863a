package com.dorlavan.entity;

/**
 * IM room message of type "roomBringUp": user_info invites target_user_info to a seat.
 */
public class RoomBringUpMessageData {

    private String type;
    private BringUpData data;

    public String getType() {
        return type;
    }

    public BringUpData getData() {
        return data;
    }

    public static class BringUpData {

        private AnchorEntity user_info;
        private AnchorEntity target_user_info;

        public AnchorEntity getUser_info() {
            return user_info;
        }

        public AnchorEntity getTarget_user_info() {
            return target_user_info;
        }
    }
}
