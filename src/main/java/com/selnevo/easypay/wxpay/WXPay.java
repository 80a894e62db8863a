package com.selnevo.easypay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selnevo.easypay.callback.IPayCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment: sends the order to the WeChat app, whose answer comes back through the app's
 * WXPayEntryActivity. Without WeChat on the device the payment fails at once.
 */
public class WXPay {

    private static WXPay sInstance;

    private final IWXAPI wxApi;
    private String appId;
    private IPayCallback callback;

    private WXPay(Context context, String appId) {
        this.wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        register(appId);
    }

    /**
     * One instance per process, so the answer delivered to the entry activity reaches the
     * callback of the payment that asked.
     */
    public static synchronized WXPay getInstance(Context context, String appId) {
        if (sInstance == null) {
            sInstance = new WXPay(context, appId);
        } else if (!TextUtils.isEmpty(appId) && !appId.equals(sInstance.appId)) {
            sInstance.register(appId);
        }
        return sInstance;
    }

    private void register(String appId) {
        this.appId = appId;
        wxApi.registerApp(appId);
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
        this.callback = callback;
        if (payInfo == null || TextUtils.isEmpty(payInfo.getPrepayId())) {
            onResp(BaseResp.ErrCode.ERR_COMM);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            onResp(BaseResp.ErrCode.ERR_UNSUPPORT);
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayId();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        if (!wxApi.sendReq(req)) {
            onResp(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * Hands WeChat's answer to the waiting callback, once.
     */
    public void onResp(int errCode) {
        IPayCallback cb = callback;
        callback = null;
        if (cb == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            cb.success();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            cb.cancel();
        } else {
            cb.failed();
        }
    }
}
