package com.selnevo.utils;

import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /**
     * True for a null or empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
