/*
 * Converts objects to JSON strings and parses JSON into a requested class through one shared Gson
 * instance. Each method first lets a PatchProxy redirect replace its body.
 */
package com.meituan.banma.paotui.utility;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonUtils {
    /**
     * Created once and reused by both methods; a Gson instance can be shared across threads.
     */
    public static final Gson gson = new Gson();
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toJson(Object src) {
        Object[] args = {src};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8221545)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8221545);
        }
        return gson.toJson(src);
    }

    /**
     * Returns an instance of cls built from json; malformed JSON surfaces as Gson's
     * JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        Object[] args = {json, cls};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5840413)) {
            return (T) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5840413);
        }
        return gson.fromJson(json, cls);
    }
}
