package com.prinetix.lib.app;

import android.app.Application;

/**
 * Base of the app's Application; keeps the running instance for code that has no Context at hand.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static BaseApplication getsInstance() {
        return sInstance;
    }
}
