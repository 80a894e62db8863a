/*
 * Stand-in for the NetEase quick-login SDK (sign-in with the phone's own number through the
 * carrier), which can't be had here: there is no SIM and no carrier gateway on this machine. It
 * answers as a phone without a carrier token does: the operator is unknown, fetching the number
 * fails and so does the one-pass login, so the app falls back to its SMS code login. Listeners
 * are called on the main thread.
 */
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

/**
 * One-pass login with the carrier: prefetch the number, then open the login page for a token.
 */
public class QuickLogin {

    /** Operator type when the SIM's carrier is unknown (no SIM here). */
    private static final int OPERATOR_UNKNOWN = 0;
    private static final String NO_NUMBER_MSG = "无法获取本机号码";

    private static QuickLogin sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String businessId;
    private int fetchNumberTimeout;
    private UnifyUiConfig unifyUiConfig;

    private QuickLogin(String businessId) {
        this.businessId = businessId;
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (sInstance == null) {
            sInstance = new QuickLogin(businessId);
        }
        return sInstance;
    }

    /**
     * 1 to 3 name the three carriers; there is no SIM here, so the answer is unknown (0).
     */
    public int getOperatorType(Context context) {
        return OPERATOR_UNKNOWN;
    }

    public void setFetchNumberTimeout(int timeoutMillis) {
        this.fetchNumberTimeout = timeoutMillis;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.unifyUiConfig = config;
    }

    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        if (listener == null) {
            return;
        }
        final String ydToken = newToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetMobileNumberError(ydToken, NO_NUMBER_MSG);
            }
        });
    }

    /**
     * Would show the login page and get the carrier's access code; without a carrier the page
     * is not shown and the listener gets the error.
     */
    public void onePass(final QuickLoginTokenListener listener) {
        if (listener == null) {
            return;
        }
        final String ydToken = newToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenError(ydToken, NO_NUMBER_MSG);
            }
        });
    }

    /**
     * Closes the login page; it is never open here.
     */
    public void quitActivity() {
    }

    private String newToken() {
        return "local-yd-" + UUID.randomUUID().toString().replace("-", "");
    }
}
