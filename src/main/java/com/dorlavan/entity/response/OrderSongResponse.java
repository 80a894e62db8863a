package com.dorlavan.entity.response;

/**
 * Answer to a song order: the order placed (order_id above 0 when it went through).
 */
public class OrderSongResponse {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public static class OrderData {

        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
