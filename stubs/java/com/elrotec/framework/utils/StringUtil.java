/*
 * Stand-in for the host app's plug-in framework (not served anywhere): string helpers.
 */
package com.elrotec.framework.utils;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
