package com.dorlavan.xunai.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * A small key-value store of objects: each value is kept as its Gson JSON text in a private
 * SharedPreferences file. The managers read their older saved state from the default pickle.
 */
public class Pickles {

    private static final String DEFAULT_PICKLE_NAME = "default_pickle";

    private static Pickles sDefaultPickle;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private Pickles(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized Pickles getDefaultPickle() {
        if (sDefaultPickle == null) {
            sDefaultPickle = new Pickles(GlobalContext.getAppContext()
                    .getSharedPreferences(DEFAULT_PICKLE_NAME, Context.MODE_PRIVATE));
        }
        return sDefaultPickle;
    }

    /**
     * Stores the value as JSON under the key; null removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    /**
     * @return the value stored under the key, read as the given type, or null when there is
     * none or it no longer reads as that type
     */
    public <T> T get(String key, Type type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
