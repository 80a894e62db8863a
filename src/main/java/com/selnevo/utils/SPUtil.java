/*
 * Instance wrapper over one private SharedPreferences file named sp_data, opened from whichever
 * Context is passed on each call. It offers get and put for String and int only.
 */
package com.selnevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the app's private preferences file.
 */
public class SPUtil {

    private static final String FILE_NAME = "sp_data";

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored as a String through getInt throws ClassCastException.
     */
    public int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
