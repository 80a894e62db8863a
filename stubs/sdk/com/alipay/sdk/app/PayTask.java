/*
 * Stand-in for the Alipay client SDK, which can't be had here: there is neither the Alipay app nor
 * its payment gateway on this machine. No cashier is shown and no order is ever paid: every order
 * is answered with the "payment failed" status, so the caller's failure path runs.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays one order; call it off the main thread.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo the signed order string, as the server made it
     * @return the result with "resultStatus" ("4000", payment failed) and "memo"
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝不可用");
        result.put("result", "");
        return result;
    }
}
