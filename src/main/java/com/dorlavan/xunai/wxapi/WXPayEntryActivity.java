/*
 * Supplies a fixed app id string through the overridden getWXAppId of the WeChat Pay callback base
 * activity.
 */
package com.dorlavan.xunai.wxapi;

import com.selnevo.easypay.activity.WXPayEntryBaseActivity;

/**
 * 微信支付的回调类
 */

public class WXPayEntryActivity extends WXPayEntryBaseActivity {

    //自定义appid
    @Override
    public String getWXAppId() {
        return "WX_APP_ID_PLACEHOLDER";
    }
}
