package com.dorlavan.xunai.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调类，继承WXCallbackActivity
 */
public class WXEntryActivity extends WXCallbackActivity {

}
