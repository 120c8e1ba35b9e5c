// Stand-in for the IM SDK's collection helper (an IM provider's SDK that no registry serves).
package com.sankuai.xm.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionUtils {
    public static <T> List<T> asList(T[] items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    /** The size of a collection, 0 for none. */
    public static int b(java.util.Collection<?> items) {
        return items == null ? 0 : items.size();
    }
}
