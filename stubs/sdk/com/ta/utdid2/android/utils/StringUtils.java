/*
 * Stand-in for the string helper of the UTDID library, which can't be had here. Only the check
 * that the callers use.
 */
package com.ta.utdid2.android.utils;

/**
 * String checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
