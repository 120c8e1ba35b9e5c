// Stand-in for the location collector library's Reflect (outside code, not served): reads a field
// and calls a static method by name through java.lang.reflect.
package com.sankuai.meituan.location.collector.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class Reflect {
    public static Object getFieldValue(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>[] types) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
