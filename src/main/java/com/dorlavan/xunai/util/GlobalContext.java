package com.dorlavan.xunai.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Holds the application context so that code without a Context of its own (static
 * configuration, views' helpers) can reach resources and package information. XBApplication
 * sets it first thing in onCreate.
 */
public class GlobalContext {

    private static Context sAppContext;

    private GlobalContext() {
    }

    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getString(int resId) {
        return sAppContext.getString(resId);
    }

    public static PackageManager getPackageManager() {
        return sAppContext.getPackageManager();
    }

    public static String getPackageName() {
        return sAppContext.getPackageName();
    }

    public static ApplicationInfo getApplicationInfo() {
        return sAppContext.getApplicationInfo();
    }
}
