/*
 * Pairs an order number with a pay_info string. Both are opaque strings that are stored and
 * returned unchanged, with no validation.
 */
package com.dorlavan.entity.response;

public class AliPayData {

    private String order_no;
    private String pay_info;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }
}
