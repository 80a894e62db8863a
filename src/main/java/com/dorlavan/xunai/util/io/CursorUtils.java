package com.dorlavan.xunai.util.io;

import android.database.Cursor;

/**
 * Cursor helpers.
 */
public class CursorUtils {

    private CursorUtils() {
    }

    /**
     * Closes the cursor if there is one and it is open, ignoring errors.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        try {
            cursor.close();
        } catch (RuntimeException ignored) {
            // nothing more to do with it
        }
    }
}
