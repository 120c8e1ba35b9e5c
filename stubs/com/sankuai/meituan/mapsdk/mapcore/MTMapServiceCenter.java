// Stand-in for the map SDK's service registry (outside code, not served): the host registers each
// service under its name and the SDK looks it up.
package com.sankuai.meituan.mapsdk.mapcore;

import java.util.HashMap;
import java.util.Map;

public final class MTMapServiceCenter {
    private static final Map<String, Object> SERVICES = new HashMap<>();

    public static synchronized void registerService(String name, Object service) {
        SERVICES.put(name, service);
    }

    public static synchronized Object getService(String name) {
        return SERVICES.get(name);
    }
}
