/*
 * Stateless converters used when bridge models travel as JSON lists. Arrays keep their length and
 * order both ways, and a null input array gives null rather than an empty result.
 */
package com.dianping.titansmodel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts between JSON arrays and arrays of bridge models or strings.
 */
public final class TitansJSONUtil {
    private TitansJSONUtil() {
    }

    /** Builds one model of a class from a JSON object, and typed arrays of it. */
    public interface JSONArrayCreator<T> {
        T createFromJSON(JSONObject json);

        T[] newArray(int size);
    }

    /**
     * Builds an array as long as the JSON array; an entry that is not a JSON object becomes a null
     * element instead of being skipped, so indexes line up. The creator's newArray supplies the
     * typed array, which generic code cannot create itself.
     */
    public static <T> T[] fromJSONArray(JSONArray array, JSONArrayCreator<T> creator) {
        if (array == null || creator == null) {
            return null;
        }
        T[] items = creator.newArray(array.length());
        for (int i = 0; i < items.length; i++) {
            JSONObject json = array.optJSONObject(i);
            items[i] = json == null ? null : creator.createFromJSON(json);
        }
        return items;
    }

    public static JSONArray toJSONArray(ReadWriteJSON[] items) {
        if (items == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (ReadWriteJSON item : items) {
            // JSONObject.NULL keeps a slot for each null model, so [m1, null] becomes an array of
            // length 2.
            array.put(item == null ? JSONObject.NULL : item.writeToJSON());
        }
        return array;
    }

    public static JSONArray toJSONArray(String[] items) {
        if (items == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String item : items) {
            array.put(item);
        }
        return array;
    }

    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] items = new String[array.length()];
        for (int i = 0; i < items.length; i++) {
            // optString returns non-string entries in their string form, so ["a", 3] gives {"a",
            // "3"}.
            items[i] = array.optString(i);
        }
        return items;
    }
}
