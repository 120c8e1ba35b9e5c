/*
 * Converts a React Native ReadableArray into an org.json JSONArray element by element, at the same
 * indexes. Nested arrays recurse, and nested maps go to MapUtil.toJsonObject.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;

import org.json.JSONArray;
import org.json.JSONException;

public class ArrayUtil {

    /**
     * Handles each ReadableType case. The result is built fresh, so changes to it do not affect
     * the input.
     */
    public static JSONArray toJsonArray(ReadableArray readableArray) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                case Null:
                    jsonArray.put(i, null);
                    break;
                case Boolean:
                    jsonArray.put(i, readableArray.getBoolean(i));
                    break;
                case Number:
                    // Numbers are always read as doubles, so 3 from JavaScript becomes 3.0.
                    jsonArray.put(i, readableArray.getDouble(i));
                    break;
                case String:
                    jsonArray.put(i, readableArray.getString(i));
                    break;
                case Map:
                    jsonArray.put(i, MapUtil.toJsonObject(readableArray.getMap(i)));
                    break;
                case Array:
                    jsonArray.put(i, toJsonArray(readableArray.getArray(i)));
                    break;
            }
        }
        return jsonArray;
    }

}
