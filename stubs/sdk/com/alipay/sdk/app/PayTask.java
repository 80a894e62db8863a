/*
 * Stand-in for the Alipay client SDK, which can't be had here: there is neither the Alipay app nor
 * its payment gateway on this machine. No cashier is shown and no order is ever paid: every order
 * is answered with the "payment failed" status, so the caller's failure path runs. Only test code
 * may set it to paid (setPaidForTests); then, as Alipay's gateway would, it sends the payment
 * notice to the order's notify_url and answers "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Pays one order; call it off the main thread.
 */
public class PayTask {

    private static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** Test code only: every later order is paid (true) or left unpaid (false, the default). */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /**
     * @param orderInfo the signed order string, as the server made it
     * @return the result with "resultStatus" ("4000", payment failed, unless a test set it paid) and "memo"
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTests && notifyPaid(orderInfo)) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
            return result;
        }
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝不可用");
        result.put("result", "");
        return result;
    }

    /** Sends the order's payment notice (out_trade_no, trade_status) to its notify_url; true if it was taken. */
    private static boolean notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo == null ? new String[0] : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String notifyUrl = order.get("notify_url");
        String tradeNo = order.get("out_trade_no");
        if (notifyUrl == null || tradeNo == null) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = ("out_trade_no=" + URLEncoder.encode(tradeNo, StandardCharsets.UTF_8)
                    + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            return connection.getResponseCode() == 200
                    && new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200");
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
