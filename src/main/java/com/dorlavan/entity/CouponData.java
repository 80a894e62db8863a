/*
 * Maps the bag answer: one package object holding two lists, each entry pairing a count with the
 * gift it counts.
 */
package com.dorlavan.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The current user's bag: vouchers for rooms (package.room) and gifts (package.gift), each with
 * how many are left.
 */
public class CouponData {

    /**
     * package is a reserved word in Java, so the field is named packageX and Gson's SerializedName
     * binds the JSON key "package" to it; changing the annotation value breaks that mapping.
     */
    @SerializedName("package")
    private PackageBean packageX;

    public PackageBean getPackageX() {
        return packageX;
    }

    public static class PackageBean {

        /**
         * Both lists hold CouponRoom entries; either one is null when its key is missing from the
         * answer.
         */
        private List<CouponRoom> room;
        private List<CouponRoom> gift;

        public List<CouponRoom> getRoom() {
            return room;
        }

        public List<CouponRoom> getGift() {
            return gift;
        }

        /**
         * One kind of bag item and how many of it the user has.
         */
        public static class CouponRoom {

            private int count;
            private Gift gift_info;

            public int getCount() {
                return count;
            }

            public Gift getGift_info() {
                return gift_info;
            }

            /**
             * This nested Gift shadows com.dorlavan.entity.Gift inside CouponRoom, so gift_info
             * has image and is_activity and does not implement Serializable.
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
}
