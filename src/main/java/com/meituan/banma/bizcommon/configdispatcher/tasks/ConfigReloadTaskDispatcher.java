/*
 * Returns the ConfigReloadTask registered for a config type in the static tasks map, which must be
 * assigned before any lookup.
 */
package com.meituan.banma.bizcommon.configdispatcher.tasks;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigReloadTaskDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static SparseArray<ConfigReloadTask> tasks;

    public static ConfigReloadTask getTask(int configType) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(configType)}, null, obj, 9257345)) {
            return (ConfigReloadTask) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(configType)}, null, obj, 9257345);
        }
        SparseArray<ConfigReloadTask> sparseArray = tasks;
        if (sparseArray != null) {
            // A type with no registered task yields null, so callers must check the result.
            return sparseArray.get(configType);
        }
        // An unset map is treated as a setup error and throws rather than returning null.
        throw new IllegalArgumentException("ConfigReloadTaskDispatcher: mReloadTasks must be set!");
    }
}
