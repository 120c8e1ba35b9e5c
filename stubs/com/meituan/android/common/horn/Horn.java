/* Stand-in for the remote config service's client (no config server here): the members that the project calls. */
package com.meituan.android.common.horn;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the callbacks registered for each config type. With no config server here, no config
 * arrives, so no callback is told of one.
 */
public class Horn {
    private static final Map<String, List<HornCallback>> callbacks = new HashMap<>();

    public static void init(Context context) {
    }

    public static void register(String type, HornCallback callback) {
        register(type, callback, null);
    }

    public static synchronized void register(String type, HornCallback callback, Map<String, Object> params) {
        List<HornCallback> list = callbacks.get(type);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(type, list);
        }
        list.add(callback);
    }
}
