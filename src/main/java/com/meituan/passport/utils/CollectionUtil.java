/*
 * Treats a null map the same as one with no entries.
 */
package com.meituan.passport.utils;

import java.util.Map;

public class CollectionUtil {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
