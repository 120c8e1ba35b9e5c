/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/** Makes the maps and arrays that native code hands to JS. */
public class Arguments {

    /**
     * Gives a JavaOnlyMap held in Java, where React Native's Arguments.createMap gives a
     * WritableNativeMap backed by native code; every map this class builds comes from here.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * Likewise a JavaOnlyArray here, where React Native's createArray gives a WritableNativeArray.
     */
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** A map of a bundle's values: strings, numbers, booleans, nested bundles, lists and arrays. */
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            put(map, key, bundle.get(key));
        }
        return map;
    }

    public static WritableMap makeNativeMap(Map<String, Object> objects) {
        WritableMap map = createMap();
        if (objects != null) {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                put(map, entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof CharSequence) {
            map.putString(key, value.toString());
        } else if (value instanceof Bundle) {
            map.putMap(key, fromBundle((Bundle) value));
        } else if (value instanceof Map) {
            map.putMap(key, makeNativeMap((Map<String, Object>) value));
        } else if (value instanceof WritableMap) {
            map.putMap(key, (WritableMap) value);
        } else if (value instanceof WritableArray) {
            map.putArray(key, (WritableArray) value);
        } else if (value instanceof List || value.getClass().isArray()) {
            map.putArray(key, toArray(value));
        } else {
            throw new IllegalArgumentException("Could not convert " + value.getClass());
        }
    }

    private static WritableArray toArray(Object value) {
        WritableMap holder = createMap();
        WritableArray array = createArray();
        int size = value instanceof List ? ((List<?>) value).size() : java.lang.reflect.Array.getLength(value);
        for (int i = 0; i < size; i++) {
            Object item = value instanceof List ? ((List<?>) value).get(i) : java.lang.reflect.Array.get(value, i);
            put(holder, "v", item);
            switch (holder.getType("v")) {
                case Null: array.pushNull(); break;
                case Boolean: array.pushBoolean(holder.getBoolean("v")); break;
                case Number: array.pushDouble(holder.getDouble("v")); break;
                case String: array.pushString(holder.getString("v")); break;
                case Map: array.pushMap((WritableMap) holder.getMap("v")); break;
                default: array.pushArray((WritableArray) holder.getArray("v")); break;
            }
        }
        return array;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
