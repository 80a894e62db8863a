/*
 * Holds contact settings: an int enable flag, a price stored as an int, a wechat String and an
 * alert String, each returned exactly as set.
 */
package com.dorlavan.entity;

public class ContactInfoData {

    /**
     * Kept as an int with no boolean helper, so callers compare the value themselves.
     */
    private int enable;
    private int wechat_price;
    private String wechat;
    private String alert;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getWechat_price() {
        return wechat_price;
    }

    public void setWechat_price(int wechat_price) {
        this.wechat_price = wechat_price;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
