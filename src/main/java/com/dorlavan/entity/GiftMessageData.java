/*
 * Maps one gift event: a type string and a body naming the gift record, the count, the gift and
 * the two users.
 */
package com.dorlavan.entity;

/**
 * IM room message of type "giftMsg": a user sent a gift to another user in the room.
 */
public class GiftMessageData {

    private String type;
    private GiftMessage data;

    public String getType() {
        return type;
    }

    public GiftMessage getData() {
        return data;
    }

    public static class GiftMessage {

        private int gift_record_id;
        /**
         * Stored as sent; 0 when the key is missing.
         */
        private int gift_count;
        /**
         * No nested Gift is declared in this file, so this is the top-level
         * com.dorlavan.entity.Gift, whose type and svga fields are available.
         */
        private Gift gift_info;
        private AnchorEntity user_info;
        private AnchorEntity target_user_info;

        public int getGift_record_id() {
            return gift_record_id;
        }

        public int getGift_count() {
            return gift_count;
        }

        public Gift getGift_info() {
            return gift_info;
        }

        public AnchorEntity getUser_info() {
            return user_info;
        }

        public AnchorEntity getTarget_user_info() {
            return target_user_info;
        }
    }
}
