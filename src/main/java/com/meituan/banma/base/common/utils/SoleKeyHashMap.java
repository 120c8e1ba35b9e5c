/*
 * A HashMap whose put throws instead of replacing an existing key, but only while
 * AppUtils.isDebugMode reports true for the application context. Otherwise it stores entries
 * exactly like a plain HashMap.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class SoleKeyHashMap<K, V> extends HashMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public V put(K k, V v) {
        Object[] objArr = {k, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4497ffd8c2341c262cafdfc76b292ad", 4611686018427387904L)) {
            return (V) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4497ffd8c2341c262cafdfc76b292ad");
        } else if (!containsKey(k) || !AppUtils.isDebugMode(CommonAgent.getContext().getApplicationContext())) {
            return super.put(k, v);
        } else {
            // Duplicate keys are rejected only when the check reports true (debug use)
            throw new IllegalArgumentException("the same key is existed");
        }
    }
}
