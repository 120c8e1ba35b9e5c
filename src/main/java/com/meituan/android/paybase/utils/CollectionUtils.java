package com.meituan.android.paybase.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks on collections, arrays and maps.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean a(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return a(collection);
    }

    public static boolean isEmpty(Object[] array) {
        return a(array);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    /** The size, 0 for null. */
    public static int b(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    public static boolean checkList(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** Drops the null elements in place and returns the same collection. */
    public static <T extends Collection<?>> T removeNullElements(T collection) {
        if (collection != null) {
            for (Iterator<?> it = collection.iterator(); it.hasNext(); ) {
                if (it.next() == null) {
                    it.remove();
                }
            }
        }
        return collection;
    }

    public static <T extends Collection<?>> T removeNullItems(T collection) {
        return removeNullElements(collection);
    }
}
