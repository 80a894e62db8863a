package com.selnevo.easypay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnevo.easypay.wxpay.WXPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Base of the app's wxapi.WXPayEntryActivity, which WeChat opens with the payment's answer. It
 * passes the answer to the waiting payment and closes.
 */
public abstract class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The app's WeChat app id.
     */
    public abstract String getWXAppId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXPay.getInstance(this, getWXAppId()).getWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPay.getInstance(this, getWXAppId()).onResp(resp.errCode);
        }
        finish();
    }
}
