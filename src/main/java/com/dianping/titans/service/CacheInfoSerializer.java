/*
 * Lets the storage center keep CacheInfo records as JSON text by implementing ICIPSerializer. The
 * untyped interface methods cast or forward to typed methods, which call Util.toJson and
 * Util.fromJson with the CacheInfo class. Each typed method first checks PatchProxy and, if a
 * replacement is registered, returns its result instead.
 */
package com.dianping.titans.service;

import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheInfoSerializer implements ICIPSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String serializeAsString(Object o) {
        // The unchecked cast throws ClassCastException for any object that is not a CacheInfo.
        return serialize((CacheInfo) o);
    }

    @Override
    public Object deserializeFromString(String s) {
        return deserialize(s);
    }

    public CacheInfo deserialize(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "457a29ff23de75b7c90046973d13dd9a", 4611686018427387904L
        )) {
            return (CacheInfo) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "457a29ff23de75b7c90046973d13dd9a"
            );
        }
        // The class is passed directly, since CacheInfo is not generic. Because CacheInfo has a
        // no-arg constructor, fields absent from the JSON keep the constructor's empty defaults.
        return Util.fromJson(s, CacheInfo.class);
    }

    public String serialize(CacheInfo cacheInfo) {
        if (PatchProxy.isSupport(new Object[]{cacheInfo}, this, changeQuickRedirect, false, "594e1da658fb2b72c404c9eec8887bc5", 4611686018427387904L
        )) {
            return (String) PatchProxy.accessDispatch(new Object[]{cacheInfo}, this, changeQuickRedirect, false, "594e1da658fb2b72c404c9eec8887bc5"
            );
        }
        // Produces the same text as CacheInfo.toString.
        return Util.toJson(cacheInfo);
    }
}
