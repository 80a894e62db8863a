/*
 * Stand-in for the NetEase quick-login SDK (sign-in with the phone's own number through the
 * carrier), which can't be had here: the listener of the number prefetch.
 */
package com.netease.nis.quicklogin.listener;

/**
 * Result of fetching the masked number of this phone's SIM.
 */
public interface QuickLoginPreMobileListener {

    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
