/*
 * Provides a Robolectric shadow of the Alipay PayTask that plays out a successful payment without
 * any real gateway. payV2 parses the order string into a map, POSTs a TRADE_SUCCESS notice for the
 * order's out_trade_no to its notify_url, and returns "9000" only when that callback answers HTTP
 * 200.
 */
package com.dorlavan.xunai;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * For the paid wallet tests only (their @Config shadows the Alipay stand-in with it): the order is
 * paid. As Alipay's gateway would, it sends the payment notice to the order's notify_url, then
 * answers "9000".
 */
@Implements(PayTask.class)
public class PaidPayTask {

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) throws Exception {
        // Each pair is split at its first '='; only the value is URL-decoded, and a pair without
        // '=' makes substring throw.
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        // The order must carry notify_url; the notice goes wherever that points.
        HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), StandardCharsets.UTF_8)
                    + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> result = new HashMap<>();
        // getResponseCode sends the request and waits for the answer; any status other than 200
        // yields "4000".
        result.put("resultStatus", connection.getResponseCode() == 200 ? "9000" : "4000");
        result.put("memo", "");
        // The raw order string is echoed back unchanged as the result.
        result.put("result", orderInfo);
        return result;
    }
}
