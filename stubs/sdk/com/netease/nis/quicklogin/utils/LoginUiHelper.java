/*
 * Stand-in for the NetEase quick-login SDK (sign-in with the phone's own number through the
 * carrier), which can't be had here: the click listener of a custom view on its login page.
 */
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

/**
 * Helpers of the login page.
 */
public class LoginUiHelper {

    /**
     * Clicks on a view added with UnifyUiConfig.Builder.addCustomView.
     */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}
