/*
 * Holds one room chat message: the type string and a RoomText body with a uid, a target uid, the
 * text and user data.
 */
package com.dorlavan.entity;

/**
 * IM room message of type "roomTextMsg": a user's chat text in the room.
 */
public class RoomTextMessageData {

    private String type;
    private RoomText data;

    public String getType() {
        return type;
    }

    public RoomText getData() {
        return data;
    }

    /**
     * Body of the message; uid and target_uid are plain ints, so if the parser leaves one unset it
     * stays 0.
     */
    public static class RoomText {

        private int uid;
        private int target_uid;
        private String content;
        private AnchorEntity user_info;

        public int getUid() {
            return uid;
        }

        public int getTarget_uid() {
            return target_uid;
        }

        public String getContent() {
            return content;
        }

        public AnchorEntity getUser_info() {
            return user_info;
        }
    }
}
