/*
 * isEmpty is true for null and for zero-length text.
 */
package com.zenrolin.identifys.utils;

public final class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
