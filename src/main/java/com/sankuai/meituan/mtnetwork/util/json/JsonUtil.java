/*
 * Parses a JSON string into an instance of the given class with the adapter-configured Gson, so
 * JSON nulls in String fields come back as empty strings.
 */
package com.sankuai.meituan.mtnetwork.util.json;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static <T> T fromJson2(String json, Class<T> classOfT){
        if(PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, 3712804)){
            return (T) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, 3712804);
        }
        return Gson.getGson().fromJson(json, classOfT);
    }
}
