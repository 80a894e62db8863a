package com.selnevo.easypay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.selnevo.easypay.callback.IPayCallback;

import java.util.Map;

/**
 * Alipay payment: the order goes to Alipay's PayTask on a worker thread (it blocks until the user
 * is done), and the result status comes back to the callback on the main thread.
 */
public class AliPay {

    /** Result status of a paid order. */
    private static final String STATUS_SUCCESS = "9000";
    /** Result status when the user backed out. */
    private static final String STATUS_CANCEL = "6001";

    public void pay(final Activity activity, final AlipayInfoImpli payInfo, final IPayCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(payInfo.getOrderInfo(), true);
                final String status = result == null ? null : result.get("resultStatus");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (STATUS_SUCCESS.equals(status)) {
                            callback.success();
                        } else if (STATUS_CANCEL.equals(status)) {
                            callback.cancel();
                        } else {
                            callback.failed();
                        }
                    }
                });
            }
        }).start();
    }
}
