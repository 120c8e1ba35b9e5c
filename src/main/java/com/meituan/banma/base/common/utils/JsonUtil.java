/*
 * Converts objects to and from JSON through one default-configured Gson that is shared by all
 * callers.
 */
package com.meituan.banma.base.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON of the base packages' beans, through one Gson. */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Taking a Type rather than a Class lets a generic target, such as a list of beans, keep its
     * element type.
     */
    public static <T> T a(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
