package com.dorlavan.xunai.util;

/**
 * Null checks for the app's code.
 */
public class Objects {

    private Objects() {
    }

    /**
     * @return the object itself
     * @throws NullPointerException when it is null
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
