package com.dorlavan.entity;

import java.io.Serializable;

/**
 * One payment channel of the global config (wechat_pay, ali_pay): pay_type 0 pays in the app,
 * 1 opens url in the browser, 3 pays through SandPay.
 */
public class PayConfig implements Serializable {

    private int pay_type;
    /**
     * 浏览器支付页面地址（pay_type 为 1 时）
     */
    private String url;

    public int getPay_type() {
        return pay_type;
    }

    public String getUrl() {
        return url;
    }
}
