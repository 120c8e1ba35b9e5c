/*
 * Holds one Gson instance, created when the class loads and shared by every caller, for turning
 * objects into JSON and JSON back into objects of a given class; only toJson checks PatchProxy for
 * a redirect first.
 */
package com.meituan.banma.errand.common.utility;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonUtils {

    public final static Gson gson;

    public static ChangeQuickRedirect changeQuickRedirect;
    static{
        gson = new Gson();
    }

    public static String toJson(Object src) {
        Object[] objArr = {src};
        ChangeQuickRedirect changeQuickRedirect = GsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9301761)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9301761);
        }
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
