/*
 * Reports the Java heap of the running process in kilobytes. Total is the heap currently reserved
 * by the runtime, free is the unused part of it, and used is their difference.
 */
package com.meituan.android.common.performance.statistics.memory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemoryInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @return Memory total in kb.
     */
    public long getTotalMemory() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 703)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 703);
        } else {
            // Shifting right by 10 divides by 1024 and truncates, so 5,000,000 bytes gives 4882
            // KB.
            return Runtime.getRuntime().totalMemory() >> 10;
        }
    }

    /**
     * Memory free in kb.
     */
    public long getFreeMemory() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 704)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 704);
        } else {
            return Runtime.getRuntime().freeMemory() >> 10;
        }
    }

    /**
     *  Memory used in kb.
     */
    public long getUsedMemory() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 705)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 705);
        } else {
            Long total = getTotalMemory();
            Long free = getFreeMemory();
            // Total and free are read in two separate calls, each already in whole kilobytes. For
            // example, total 8192 and free 3000 give 5192 KB in use.
            return total - free;
        }
    }
}
