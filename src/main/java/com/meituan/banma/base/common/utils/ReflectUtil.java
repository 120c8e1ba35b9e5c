package com.meituan.banma.base.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Field access and construction by reflection, for the scene configs that are filled from data.
 * A field or constructor that cannot be reached throws IllegalStateException.
 */
public class ReflectUtil {
    /** The field of that name declared by the object's class or one of its superclasses, or null. */
    public static Field getField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Looked up in the superclass next.
            }
        }
        return null;
    }

    public static Object getObject(Object target, Field field) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getInt(Object target, Field field) {
        return ((Number) getObject(target, field)).intValue();
    }

    public static long getLong(Object target, Field field) {
        return ((Number) getObject(target, field)).longValue();
    }

    public static float getFloat(Object target, Field field) {
        return ((Number) getObject(target, field)).floatValue();
    }

    public static double getDouble(Object target, Field field) {
        return ((Number) getObject(target, field)).doubleValue();
    }

    public static boolean getBoolean(Object target, Field field) {
        return (Boolean) getObject(target, field);
    }

    public static String getString(Object target, Field field) {
        return (String) getObject(target, field);
    }

    public static void setValue(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
