package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import java.util.Map;

/** Turns the values that pages send into plain Java maps and JSON text. */
public class ConversionUtil {
    private static final Gson GSON = new Gson();

    /** The map's keys and values as a plain map; null for null. */
    public static Map<String, Object> a(ReadableMap map) {
        return map == null ? null : map.toHashMap();
    }

    /** The value as JSON text. */
    public static String a(Object value) {
        return toJson(value);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The value of the type that the JSON text describes; null for null text. */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
