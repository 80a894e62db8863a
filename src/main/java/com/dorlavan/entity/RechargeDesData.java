/*
 * Groups recharge details for two payment channels, Alipay and WeChat, plus a free-form first
 * string. Each part is null until its setter runs, and the three are set independently.
 */
package com.dorlavan.entity;

public class RechargeDesData {

    private RechargeAlipayItem alipay;
    private String first;
    private RechargeWechatItem wechat;

    public void setAlipay(RechargeAlipayItem alipay) {
        this.alipay = alipay;
    }

    public RechargeAlipayItem getAlipay() {
        return alipay;
    }

    public void setWechat(RechargeWechatItem wechat) {
        this.wechat = wechat;
    }

    public RechargeWechatItem getWechat() {
        return wechat;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
