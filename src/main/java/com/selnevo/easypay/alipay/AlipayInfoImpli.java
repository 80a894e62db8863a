package com.selnevo.easypay.alipay;

/**
 * The signed Alipay order string that the server made.
 */
public class AlipayInfoImpli {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
