/*
 * Keeps the process-wide Context that the rest of the package reads through getContext, and runs
 * setup once per stored context. The first initialize call stores the context, preferring the
 * application context, and calls MapUUID.init with the channel. While a context is stored, later
 * calls skip both steps.
 */
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUUID;

/**
 * MapFoundation初始化这里
 */
public final class MapFoundation {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10641859)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10641859);
            return;
        }
        // Passing -1000 leaves DataCollector's monitor type as it is, because initialize skips
        // setMonitorType for that value.
        initialize(context, -1000, "-1");
    }

    public static void initialize(Context context, int monitorType, String channel) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(monitorType), channel}, null, changeQuickRedirect, 4135501)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(monitorType), channel}, null, changeQuickRedirect, 4135501);
            return;
        }
        if (MapFoundation.context == null) {
            // A null context gets stored as null, so the next call runs this setup again.
            if (context == null || null == context.getApplicationContext()) {
                MapFoundation.context = context;
            } else {
                MapFoundation.context = context.getApplicationContext();
            }
            MapUUID.init(channel);
        }
        // Unlike the context setup, this step runs on every call, so a later call can change the
        // monitor type.
        if (monitorType != -1000) {
            DataCollector.setMonitorType(monitorType);
        }
    }
}
