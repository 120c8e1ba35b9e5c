/*
 * Hands out a single shared Gson instance. getInstance delegates to getGson, which returns the
 * instance held by a nested holder class unless the patch hook at its top takes over.
 */
package com.meituan.android.paybase.utils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GsonProvider {

    public static Gson getGson() {
        // Robust hotfix hook: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b3f0c6afdc096a7f1436ee9dcd900394",
                4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b3f0c6afdc096a7f1436ee9dcd900394");
        }
        //推荐使用单例的gson，gson本身是线程安全的。
        return GsonHolder.getGson();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Alias for getGson, so both names return the same shared instance.
     */
    public static Gson getInstance() {
        return getGson();
    }

    /**
     * The JVM initializes this nested class only on its first use, so the Gson is built lazily and
     * exactly once, with no explicit locking.
     */
    private static class GsonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Gson gson = new Gson();

        public static Gson getGson() {
            return gson;
        }
    }
}
