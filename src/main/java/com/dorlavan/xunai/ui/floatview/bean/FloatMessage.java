package com.dorlavan.xunai.ui.floatview.bean;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.Gift;

/**
 * One floating-screen notice from the server. type is one of FloatViewManager's TYPE_RECHARGE,
 * TYPE_GIFT and TYPE_SMASH_EGG; info holds what that notice shows.
 */
public class FloatMessage {

    private int type;
    private Info info;

    public int getType() {
        return type;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * The sender, and for a gift notice the receiver, the gift and its count; for a recharge
     * notice the order; for a smash-egg notice the gift won and the room it was won in.
     */
    public static class Info {
        private AnchorEntity user_info;
        private AnchorEntity target_user_info;
        private Gift gift_info;
        private int count;
        private OrderInfo order_info;
        private String live_room_id;

        public AnchorEntity getUser_info() {
            return user_info;
        }

        public AnchorEntity getTarget_user_info() {
            return target_user_info;
        }

        public Gift getGift_info() {
            return gift_info;
        }

        public int getCount() {
            return count;
        }

        public OrderInfo getOrder_info() {
            return order_info;
        }

        public String getLive_room_id() {
            return live_room_id;
        }
    }

    /**
     * A recharge order; FloatViewManager shows its price through NumberUtil.formatNumber.
     */
    public static class OrderInfo {
        private int price;

        public int getPrice() {
            return price;
        }
    }
}
