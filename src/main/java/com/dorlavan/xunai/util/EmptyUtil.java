package com.dorlavan.xunai.util;

import java.util.Collection;

/**
 * Null-safe emptiness check for collections.
 */
public class EmptyUtil {

    private EmptyUtil() {
    }

    /**
     * @return true when the collection is null or has no elements
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
