/*
 * Orders annotations by ascending z-index, so sorting a list with it puts the lowest z-index first
 * and treats equal z-indexes as ties.
 */
package com.meituan.mtmap.mtsdk.core.utils;

import com.meituan.mtmap.mtsdk.core.interfaces.IAnnotation;

import java.util.Comparator;

/**
 * Overlay 按 zIndex 绘制的比较器
 */
public class AnnotationZIndexComparator implements Comparator<IAnnotation> {
    @Override
    public int compare(IAnnotation o1, IAnnotation o2) {
        return compareZIndex(o1, o2);
    }

    /**
     * Yields -1, 0 or 1; for z-indexes 2 and 5 it returns -1.
     */
    public int compareZIndex(IAnnotation o1, IAnnotation o2) {
        if (o1.getZIndex() < o2.getZIndex()) {
            return -1;
        } else if (o1.getZIndex() == o2.getZIndex()) {
            return 0;
        } else {
            return 1;
        }
    }
}
