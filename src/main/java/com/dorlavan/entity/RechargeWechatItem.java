package com.dorlavan.entity;

/**
 * The description text shown under the WeChat pay channel of the recharge screens.
 */
public class RechargeWechatItem {

    private String des;

    public String getDes() {
        return des;
    }
}
