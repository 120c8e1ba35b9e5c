/*
 * Converts objects to and from JSON text through one shared Gson instance, returning null instead
 * of throwing when conversion fails. Each method first asks PatchProxy whether a replacement is
 * registered. If one is, the method returns that result and skips its body.
 */
package com.sankuai.conch.discount.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so any caller can replace the instance that both methods reach through
     * getGson.
     */
    public static Gson gson = new Gson();

    private static Gson getGson() {
        return gson;
    }

    public static String toJson2(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "d80b934c814ef9d6ca26c3bae91d0194", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d80b934c814ef9d6ca26c3bae91d0194");
        }
        try {
            return getGson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson2(String json, Class<T> cls) {
        Object[] objArr = {json, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "dd6d56be52b8564a621064076d3e4937", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "dd6d56be52b8564a621064076d3e4937");
        }
        try {
            return getGson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
