package com.dorlavan.entity;

/**
 * The description text shown under the Alipay channel of the recharge screens.
 */
public class RechargeAlipayItem {

    private String des;

    public String getDes() {
        return des;
    }
}
