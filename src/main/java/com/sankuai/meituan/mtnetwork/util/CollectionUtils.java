/*
 * Emptiness checks that accept null: a null collection or map counts as empty, just like one with
 * no elements.
 */
package com.sankuai.meituan.mtnetwork.util;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
