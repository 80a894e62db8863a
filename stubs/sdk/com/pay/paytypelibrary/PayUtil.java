/*
 * Stand-in for the SandPay cashier SDK, which can't be had here: there is no payment gateway on
 * this machine. The cashier is never opened and no payment is ever completed, so the caller's
 * onActivityResult is never reached and the order stays unpaid.
 */
package com.pay.paytypelibrary;

import android.app.Activity;
import android.util.Log;

/**
 * Opens the cashier for an order.
 */
public class PayUtil {

    private static final String TAG = "PayUtil";

    private PayUtil() {
    }

    /**
     * @param orderJson the signed order, as the server made it
     */
    public static void CashierPay(Activity activity, String orderJson) {
        Log.i(TAG, "cashier not available here, order left unpaid");
    }
}
