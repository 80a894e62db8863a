/*
 * Holds a room chat message announcing an egg-smashing win; no setter or constructor assigns its
 * fields, so each stays at its default (0 or null) unless filled from outside.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.Gift;

/**
 * IM room message of type "smashEggMsg": a user won gifts by smashing eggs.
 */
public class RoomSmashEggMessageData {

    private String type;
    private SmashEggData data;

    public String getType() {
        return type;
    }

    public SmashEggData getData() {
        return data;
    }

    public static class SmashEggData {

        private int uid;
        private int count;
        /**
         * The gift won; uid and user_info both describe the user and are read separately.
         */
        private Gift gift_info;
        private AnchorEntity user_info;

        public int getUid() {
            return uid;
        }

        public int getCount() {
            return count;
        }

        public Gift getGift_info() {
            return gift_info;
        }

        public AnchorEntity getUser_info() {
            return user_info;
        }
    }
}
