/*
 * Stand-in for the NetEase quick-login SDK (sign-in with the phone's own number through the
 * carrier), which can't be had here: the listener of the one-pass login.
 */
package com.netease.nis.quicklogin.listener;

/**
 * Result of the one-pass login page: the carrier's access code for this number, or an error.
 */
public interface QuickLoginTokenListener {

    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);
}
