package com.sankuai.meituan.serviceloader;

import java.lang.reflect.Constructor;

/**
 * Creates a service implementation by class name: with no arguments through its no-arg
 * constructor, else through the first public constructor that accepts them. Gives null on any
 * failure, which ServiceLoader reports.
 */
final class InstanceCreator {
    private InstanceCreator() {
    }

    static Object createInstance(ClassLoader classLoader, String className, Object... args) {
        try {
            Class<?> clazz = Class.forName(className, true, classLoader);
            if (args == null || args.length == 0) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }
            for (Constructor<?> constructor : clazz.getConstructors()) {
                if (accepts(constructor.getParameterTypes(), args)) {
                    return constructor.newInstance(args);
                }
            }
        } catch (Throwable ignored) {
            // Reported by the caller as a failed creation.
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
