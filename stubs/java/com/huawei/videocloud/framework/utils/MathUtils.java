/*
 * Stand-in for the host app's plug-in framework (not served anywhere): number parsing with a
 * fallback.
 */
package com.huawei.videocloud.framework.utils;

public final class MathUtils {
    private MathUtils() {
    }

    /**
     * The int in str (surrounding blanks ignored), or fallback when str is null or not an int.
     */
    public static int parseInt(String str, int fallback) {
        if (str == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
