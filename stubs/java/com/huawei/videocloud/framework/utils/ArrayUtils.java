/*
 * Stand-in for the host app's plug-in framework (not served anywhere): emptiness checks for
 * collections and maps.
 */
package com.huawei.videocloud.framework.utils;

import java.util.Collection;
import java.util.Map;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
