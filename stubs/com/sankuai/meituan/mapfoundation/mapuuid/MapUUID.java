/* Stand-in for the map SDK's device id helper (not served): init makes one random id per process
   and keeps the channel that it was made for. */
package com.sankuai.meituan.mapfoundation.mapuuid;

import java.util.UUID;

public final class MapUUID {
    private static String uuid;
    private static String channel;

    public static synchronized void init(String channel) {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            MapUUID.channel = channel;
        }
    }
}
