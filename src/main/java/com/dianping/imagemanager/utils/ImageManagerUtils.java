package com.dianping.imagemanager.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ImageManagerUtils {
    private ImageManagerUtils() {
    }

    /** A snapshot of the collection, safe to walk while the original changes. */
    public static <T> List<T> copyOf(Collection<T> collection) {
        return new ArrayList<>(collection);
    }
}
