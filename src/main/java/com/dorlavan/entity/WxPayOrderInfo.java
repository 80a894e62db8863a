package com.dorlavan.entity;

/**
 * The signed order that WeChat pay needs to start a payment.
 */
public class WxPayOrderInfo {

    /**
     * The package value that WeChat's app payment expects.
     */
    public static final String PACKAGE_VALUE = "Sign=WXPay";

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
