/*
 * Static three-way comparisons that return -1, 0 or 1. Each one first offers the call to
 * PatchProxy, and returns the dispatched result when a redirect is supported.
 */
package com.meituan.mtmap.mtsdk.core.egl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Comparison helpers for booleans and ints.
 */
public class Util {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When first == second holds, the result is 0; otherwise first alone decides, so true gives 1
     * and false gives -1. For example, compareBooleans(true, false) is 1 and
     * compareBooleans(false, true) is -1.
     */
    public static int compareBooleans(Boolean first, Boolean second) {
        Object[] args = new Object[]{first, second};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, (Object)null, redirect, true, "0cfd186ad4f2a0161cc9a515082f04bb", 4611686018427387904L) ? (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "0cfd186ad4f2a0161cc9a515082f04bb") : first == second ? 0 : (first ? 1 : -1);
    }

    /**
     * Compares instead of subtracting, so extreme values cannot overflow:
     * compareInts(Integer.MIN_VALUE, 1) is -1.
     */
    public static int compareInts(int first, int second) {
        Object[] args = new Object[]{Integer.valueOf(first), Integer.valueOf(second)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, (Object)null, redirect, true, "4e7d1b4e6d874828a517fe110fa055e8", 4611686018427387904L) ? (Integer)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "4e7d1b4e6d874828a517fe110fa055e8") : (first < second ? -1 : (first == second ? 0 : 1));
    }
}
