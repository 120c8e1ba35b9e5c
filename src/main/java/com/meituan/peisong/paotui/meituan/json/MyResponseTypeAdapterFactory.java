/*
 * Gson factory that supplies MyResponseTypeAdapter for MyResponse and its subclasses. It declines
 * every other type by returning null, so that Gson tries its other factories. The payload type
 * handed to the adapter is taken from the first type argument of the requested type.
 */
package com.meituan.peisong.paotui.meituan.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.meituan.peisong.paotui.meituan.bean.MyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class MyResponseTypeAdapterFactory implements TypeAdapterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.google.gson.TypeAdapterFactory
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Object[] objArr = {gson, typeToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15436331b3ab258f06b698f3dd97c81a", 4611686018427387904L)) {
            return (TypeAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15436331b3ab258f06b698f3dd97c81a");
        }
        Type type = typeToken.getType();
        if (!MyResponse.class.isAssignableFrom(typeToken.getRawType())) {
            return null;
        }
        // For MyResponse<OrderResult> the payload token is OrderResult; a raw MyResponse gives
        // Object, so data is parsed as Gson's default untyped value.
        return new MyResponseTypeAdapter(gson, TypeToken.get(type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class));
    }
}
