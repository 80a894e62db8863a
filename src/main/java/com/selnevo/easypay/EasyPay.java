/*
 * Static facade that hands a WeChat order and callback straight to the given WXPay; the private
 * constructor keeps it from being instantiated.
 */
package com.selnevo.easypay;

import android.app.Activity;

import com.selnevo.easypay.callback.IPayCallback;
import com.selnevo.easypay.wxpay.WXPay;
import com.selnevo.easypay.wxpay.WXPayInfoImpli;

/**
 * Entry point of a WeChat payment.
 */
public class EasyPay {

    private EasyPay() {
    }

    /**
     * payWay must be non-null; all checks and result reporting happen in WXPay.pay.
     */
    public static void pay(WXPay payWay, Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
        payWay.pay(activity, payInfo, callback);
    }
}
