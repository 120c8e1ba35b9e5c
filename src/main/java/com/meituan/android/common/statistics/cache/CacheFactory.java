/*
 * Hands out the cache handler for statistics code: unless a redirect registered on
 * changeQuickRedirect takes the call, it returns the shared DBCacheHandler instance for the given
 * context.
 */
package com.meituan.android.common.statistics.cache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ICacheHandler getCacheHandler(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5969506)) {
            return (ICacheHandler) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5969506);
        }
        return DBCacheHandler.getInstance(context);
    }

}
