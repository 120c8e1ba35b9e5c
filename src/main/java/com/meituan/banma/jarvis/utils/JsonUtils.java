/*
 * Reads one typed value from a JSON text by key and returns a default supplied by the caller
 * instead of throwing. The public getInt and getString overloads fill in default values of -1 and
 * the empty string. They pass a type code to a private reader, which rejects empty input, parses
 * the text into a JSONObject and hands it to a second reader that picks the matching org.json
 * getter. Every method first asks PatchProxy about its arguments and numeric id, and when
 * isSupport is true it returns the dispatched result instead of running its own body.
 */
package com.meituan.banma.jarvis.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Each method copies this field into a local and passes it to PatchProxy along with that
     * method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static <T> T getJsonValue(String json, String key, T defaultValue, byte type) {
        Object[] args = {json, key, defaultValue, new Byte(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11568181)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 11568181);
        } else if (json == null || json.length() == 0 || key == null || key.length() == 0) {
            // A null or empty text or key returns the default before any parsing is attempted.
            return defaultValue;
        } else {
            try {
                // Malformed text makes the JSONObject constructor throw, and the catch below
                // handles it. Lookup errors are caught inside the other reader, so this catch only
                // sees parse failures.
                return getJsonValue(new JSONObject(json), key, defaultValue, type);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
    }

    // type: 0 boolean, 1 int, 2 long, 3 double, 4 String, 5 JSONObject, 6 JSONArray
    private static <T> T getJsonValue(JSONObject jsonObject, String key, T defaultValue, byte type) {
        Object[] args = {jsonObject, key, defaultValue, new Byte(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15304917)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 15304917);
        } else if (jsonObject == null || key == null || key.length() == 0) {
            return defaultValue;
        } else {
            try {
                if (type == 0) {
                    return (T) Boolean.valueOf(jsonObject.getBoolean(key));
                }
                if (type == 1) {
                    return (T) Integer.valueOf(jsonObject.getInt(key));
                }
                if (type == 2) {
                    return (T) Long.valueOf(jsonObject.getLong(key));
                }
                if (type == 3) {
                    return (T) Double.valueOf(jsonObject.getDouble(key));
                }
                if (type == 4) {
                    return (T) jsonObject.getString(key);
                }
                if (type == 5) {
                    return (T) jsonObject.getJSONObject(key);
                }
                // Any code outside 0 to 6 falls back to the default rather than failing.
                if (type != 6) {
                    return defaultValue;
                }
                return (T) jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                // A missing key, or a value that org.json cannot convert to the requested type,
                // throws and ends up here. For example, getInt on {"a":3} with key "b" returns the
                // given default.
                e.printStackTrace();
                return defaultValue;
            }
        }
    }

    public static int getInt(String json, String key) {
        Object[] args = {json, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // With no default given, -1 comes back for missing keys, malformed text and null input
        // alike.
        return PatchProxy.isSupport(args, null, redirect, 6234646) ? ((Integer) PatchProxy.accessDispatch(args, null, redirect, 6234646)).intValue() : getInt(json, key, -1);
    }

    public static int getInt(String json, String key, int defaultValue) {
        Object[] args = {json, key, new Integer(defaultValue)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The unboxing holds because type 1 returns either an Integer or the boxed default.
        return PatchProxy.isSupport(args, null, redirect, 15570073) ? ((Integer) PatchProxy.accessDispatch(args, null, redirect, 15570073)).intValue() : getJsonValue(json, key, Integer.valueOf(defaultValue), (byte) 1).intValue();
    }

    public static String getString(String json, String key) {
        Object[] args = {json, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Because the default is the empty string, callers cannot tell a missing key from a key
        // that is present but empty.
        return PatchProxy.isSupport(args, null, redirect, 11553176) ? (String) PatchProxy.accessDispatch(args, null, redirect, 11553176) : getString(json, key, "");
    }

    public static String getString(String json, String key, String defaultValue) {
        Object[] args = {json, key, defaultValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 16344764) ? (String) PatchProxy.accessDispatch(args, null, redirect, 16344764) : getJsonValue(json, key, defaultValue, (byte) 4);
    }

    // The short names that APIForceUpdate calls these readers by.
    public static int a(String json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    public static int a(String json, String key) {
        return getInt(json, key);
    }

    public static String a(String json, String key, String defaultValue) {
        return getString(json, key, defaultValue);
    }

    /**
     * This overload is named b because Java cannot overload a(String, String) by return type
     * alone, and that signature already returns int.
     */
    public static String b(String json, String key) {
        return getString(json, key);
    }
}
