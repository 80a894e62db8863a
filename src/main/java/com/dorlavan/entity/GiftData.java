/*
 * Maps the gift panel answer into a list of groups, each holding its own list of gifts with price
 * and pictures.
 */
package com.dorlavan.entity;

import java.util.List;

/**
 * The gift list of the gift panel, in groups.
 */
public class GiftData {

    /**
     * Null when the answer has no list key; each group's gift_list may be null in the same way.
     */
    private List<GiftList> list;

    public List<GiftList> getList() {
        return list;
    }

    public static class GiftList {

        private List<Gift> gift_list;

        public List<Gift> getGift_list() {
            return gift_list;
        }

        /**
         * This nested Gift shadows com.dorlavan.entity.Gift within GiftList, so gift_list holds
         * these entries, with image and is_activity, not the top-level Serializable type.
         */
        public static class Gift {

            private int id;
            private String name;
            private String cover;
            /**
             * 活动角标
             */
            private String image;
            private int is_activity;
            private int coin_price;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getImage() {
                return image;
            }

            public int getIs_activity() {
                return is_activity;
            }

            public int getCoin_price() {
                return coin_price;
            }
        }
    }
}
