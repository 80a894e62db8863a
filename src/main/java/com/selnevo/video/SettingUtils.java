/*
 * Wraps the app's default SharedPreferences with typed static getters and setters, caching one
 * SharedPreferences object and one Editor in static fields on first use. Each setter, remove and
 * clear write through the cached Editor and commit at once.
 */
package com.selnevo.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingUtils {
    /**
     * Set by the first call with any Context and reused for every later call, whatever Context is
     * passed then.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * One Editor shared by all setters, remove and clear; it is built from the default preferences
     * directly rather than from the cached field above.
     */
    private static SharedPreferences.Editor editor;

    private SettingUtils(){}

    /**
     * 获取SharedPreferences实例对象
     */
    public static SharedPreferences getSharedPreferencesObject(Context context) {
        if (null == sharedPreferences) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sharedPreferences;
    }

    /**
     * 获取SharedPreferences.Editor
     */
    private static SharedPreferences.Editor getEditorObject(Context context) {
        if (null == editor) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        }
        return editor;
    }

    //------        获取-Preferences -------------------------------------------
    public static int getSharedPreferences(Context context, String key, int defValue) {
        return getSharedPreferencesObject(context).getInt(key, defValue);
    }
    /**
     * The overload is picked by the default's type. Passing 0 selects the int getter, so a key
     * stored with setEditor(..., 5L) must be read with 0L, because getInt on a long value throws
     * ClassCastException.
     */
    public static long getSharedPreferences(Context context, String key, long defValue) {
        return getSharedPreferencesObject(context).getLong(key, defValue);
    }
    /**
     * defValue is unboxed for getBoolean, so a null default throws NullPointerException; the
     * Boolean setter below has the same rule for a null value.
     */
    public static Boolean getSharedPreferences(Context context, String key, Boolean defValue) {
        return getSharedPreferencesObject(context).getBoolean(key, defValue);
    }
    public static String getSharedPreferences(Context context, String key, String defValue) {
        return getSharedPreferencesObject(context).getString(key, defValue);
    }
    //------        设置-Preferences -------------------------------------------
    public static void setEditor(Context context, String key, int value) {
        // commit writes synchronously and reports success, but the result is dropped.
        getEditorObject(context).putInt(key, value).commit();
    }
    public static void setEditor(Context context, String key, long value) {
        getEditorObject(context).putLong(key, value).commit();
    }
    public static void setEditor(Context context, String key, Boolean value) {
        getEditorObject(context).putBoolean(key, value).commit();
    }
    public static void setEditor(Context context, String key, String value) {
        getEditorObject(context).putString(key, value).commit();
    }
    /**移除key-value*/
    public static void remove(Context context, String key) {
        getEditorObject(context).remove(key).commit();
    }
    /**清空SharedPreferences*/
    public static void clear(Context context) {
        getEditorObject(context).clear().commit();
    }
}
