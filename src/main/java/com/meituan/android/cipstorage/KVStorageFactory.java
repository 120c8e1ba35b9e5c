/*
 * Creates the key-value storage operator for a map id, handing the id and the int argument
 * unchanged to a new MMKVChannelStorageOperator unless a patch takes over.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KVStorageFactory {
    public static ChangeQuickRedirect patchRedirect;

    public static IKVStorageOperator createStorageOperator(MapId mapId, int i) {
        Object[] objArr = {mapId, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7e2ae854f8b118f5a310189908edf194", 4611686018427387904L)) {
            // When a patch handles the call, its return value is the operator, and no
            // MMKVChannelStorageOperator is built.
            return (IKVStorageOperator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7e2ae854f8b118f5a310189908edf194");
        }
        return new MMKVChannelStorageOperator(mapId, i);
    }
}
