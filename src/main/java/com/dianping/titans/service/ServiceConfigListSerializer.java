/*
 * Adapts lists of ServiceConfig rules to the string-based storage serializer interface, passing
 * both directions to Util's JSON helpers. serializeAsString and deserializeFromString have no
 * patch check of their own; they go through toJson and fromJson, which do.
 */
package com.dianping.titans.service;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ServiceConfigListSerializer implements ICIPSerializer<List<ServiceConfig>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String serializeAsString(List<ServiceConfig> object) {
        return toJson(object);
    }

    @Override
    public List<ServiceConfig> deserializeFromString(String json) {
        return fromJson(json);
    }

    public List<ServiceConfig> fromJson(String json) {
        Object[] objects = new Object[]{json};
        ChangeQuickRedirect changeQuickRedirect = ServiceConfigListSerializer.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ac520f46ff393a7e885f19f3a5a96b18", 4611686018427387904L)) {
            return (List<ServiceConfig>)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "ac520f46ff393a7e885f19f3a5a96b18");
        }
        // The anonymous TypeToken subclass keeps the full generic type List<ServiceConfig>
        // available at runtime despite erasure, so elements can be built as ServiceConfig.
        return (List<ServiceConfig>) Util.fromJson(json, new TypeToken<List<ServiceConfig>>() {
        }.getType());
    }

    public String toJson(List<ServiceConfig> configs) {
        Object[] objects = new Object[]{configs};
        ChangeQuickRedirect changeQuickRedirect = ServiceConfigListSerializer.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d82516a4ace56572def4733558d001c4", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d82516a4ace56572def4733558d001c4");
        }
        return Util.toJson(configs);
    }
}
