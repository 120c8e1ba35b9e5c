/*
 * Converts a React Native ReadableMap into an org.json JSONObject by walking its keys and copying
 * each value according to its ReadableType. Nested maps are converted by recursion into this
 * method, and arrays are handed to ArrayUtil.toJsonArray.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {
    /**
     * Static hook that PatchProxy consults at the start of the method; when it reports a
     * replacement, the dispatched result is returned and the loop below never runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Builds a fresh JSONObject on each call; a key whose type matches no case adds nothing to the
     * result.
     */
    public static JSONObject toJsonObject(ReadableMap readableMap) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{readableMap}, null, patchRedirect, true, "dd64b823f91a0a60679471170f112221", 4611686018427387904L, new Class[]{ReadableMap.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{readableMap}, null, patchRedirect, true, "dd64b823f91a0a60679471170f112221", new Class[]{ReadableMap.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String nextKey = iterator.nextKey();
            ReadableType type = readableMap.getType(nextKey);
            switch (type) {
                case Null:
                    // JSONObject.put with a null value removes the key rather than storing JSON
                    // null, so a null entry ends up absent from the returned object.
                    jsonObject.put(nextKey, null);
                    break;
                case Boolean:
                    jsonObject.put(nextKey, readableMap.getBoolean(nextKey));
                    break;
                case Number:
                    // Every number is read through getDouble, so an integer such as 3 is stored as
                    // the double 3.0, not as an int.
                    jsonObject.put(nextKey, readableMap.getDouble(nextKey));
                    break;
                case String:
                    jsonObject.put(nextKey, readableMap.getString(nextKey));
                    break;
                case Map:
                    // Recursion depth equals the nesting depth of the map.
                    jsonObject.put(nextKey, toJsonObject(readableMap.getMap(nextKey)));
                    break;
                case Array:
                    jsonObject.put(nextKey, ArrayUtil.toJsonArray(readableMap.getArray(nextKey)));
                    break;
            }
        }
        return jsonObject;
    }
}
