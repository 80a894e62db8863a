/*
 * Stand-in for the NetEase quick-login SDK (sign-in with the phone's own number through the
 * carrier), which can't be had here: the lifecycle callbacks of its login page.
 */
package com.netease.nis.quicklogin.listener;

import android.app.Activity;

/**
 * Told about each lifecycle step of the one-pass login page.
 */
public interface ActivityLifecycleCallbacks {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
