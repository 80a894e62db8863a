/*
 * Holds an order number string alongside a WxPayOrderInfo payload. Both fields start null and are
 * set and read through plain accessors.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.WxPayOrderInfo;

public class WxPayData {
    private String order_no;
    private WxPayOrderInfo pay_info;


    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public WxPayOrderInfo getPay_info() {
        return pay_info;
    }

    public void setPay_info(WxPayOrderInfo pay_info) {
        this.pay_info = pay_info;
    }
}
