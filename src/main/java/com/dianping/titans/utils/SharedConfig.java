/*
 * Stores, reads and removes string values by key in one named CIPStorageCenter store, given only a
 * Context. Each method first lets PatchProxy redirect the call through changeQuickRedirect.
 * Otherwise it opens the store named by storageName, so values written by putString are the ones
 * getString and removeString see. A null Context makes each call do nothing, and getString then
 * answers an empty string.
 */
package com.dianping.titans.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SharedConfig
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * All three methods use this name, so changing it points reads at a different store and leaves
     * earlier values behind.
     */
    private static String storageName = "jsbridge_storage";

    public static void putString(Context context, String key, String value)
    {
        // When PatchProxy reports support, the dispatched call replaces the body, and the return
        // skips the storage write.
        if (PatchProxy.isSupport(new Object[]{context, key, value}, (Object)null, changeQuickRedirect, true, "e7a3d8b7de91a0e4071c635fe3746132", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, key, value}, (Object)null, changeQuickRedirect, true, "e7a3d8b7de91a0e4071c635fe3746132");
            return;
        }
        if (context != null) {
            CIPStorageCenter.instance(context, storageName).setString(key, value, CIPStorageConfig.DEFAULT);
        }
    }

    public static String getString(Context context, String key)
    {
        if (PatchProxy.isSupport(new Object[]{context, key}, (Object)null, changeQuickRedirect, true, "0a00404065ed2b740ea1601f4ecd7ead", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{context, key}, (Object)null, changeQuickRedirect, true, "0a00404065ed2b740ea1601f4ecd7ead");
        }
        if (context != null) {
            // An absent key yields the empty-string default, the same as a null context, so a
            // missing value looks like a stored empty one.
            return CIPStorageCenter.instance(context, storageName).getString(key, "", CIPStorageConfig.DEFAULT);
        }
        return "";

    }

    public static void removeString(Context context, String key)
    {
        if (PatchProxy.isSupport(new Object[]{context, key}, (Object)null, changeQuickRedirect, true, "2b8cb8f7a2935cbc9eba73655148b93b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, key}, (Object)null, changeQuickRedirect, true, "2b8cb8f7a2935cbc9eba73655148b93b");
            return;
        }
        if (context != null) {
            CIPStorageCenter.instance(context, storageName).remove(key, CIPStorageConfig.DEFAULT);
        }
    }
}
