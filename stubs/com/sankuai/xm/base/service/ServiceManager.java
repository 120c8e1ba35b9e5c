// Stand-in for the IM SDK's service registry (an IM provider's SDK that no registry serves): the
// services that modules registered, by type; null for one that none registered.
package com.sankuai.xm.base.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static void unregister(Class<?> type) {
        SERVICES.remove(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    public static <T> T getService(Class<T> type) {
        return a(type);
    }
}
