package com.dorlavan.xunai.util.imageselect.utils;

/**
 * Emptiness checks for strings.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true when the text is null or empty
     */
    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmptyString(String text) {
        return !isEmptyString(text);
    }
}
