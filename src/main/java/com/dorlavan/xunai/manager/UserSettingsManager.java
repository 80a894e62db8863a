/*
 * Persists the user's work status as an integer under one fixed key in the default Pickles store
 * and reads it back.
 */
package com.dorlavan.xunai.manager;

import com.google.gson.reflect.TypeToken;
import com.dorlavan.xunai.util.Pickles;

public class UserSettingsManager {

    public static final String KEY_WORK_STATUS = "WORK_STATUS";

    public void saveWorkStatus(int status) {
        Pickles.getDefaultPickle().put(KEY_WORK_STATUS, status);
    }

    public int getWorkStatus() {
        return Pickles.getDefaultPickle().get(KEY_WORK_STATUS, new TypeToken<Integer>() {}.getType());
    }
}
