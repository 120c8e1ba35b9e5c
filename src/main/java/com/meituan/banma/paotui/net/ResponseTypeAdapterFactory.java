/*
 * Tells Gson which adapter to use for response types. Wrapper types get a ResponseTypeAdapter and
 * LegworkBBaseEntity types get a LegworkBBaseEntityTypeAdapter, each built from the first type
 * argument of the requested type. Any other type gets null, which makes Gson move on to its other
 * factories.
 */
package com.meituan.banma.paotui.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * response 解析
 */
public class ResponseTypeAdapterFactory implements TypeAdapterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (PatchProxy.isSupport(new Object[]{gson, type}, this, changeQuickRedirect, 13093183)) {
            return (TypeAdapter<T>) PatchProxy.accessDispatch(new Object[]{gson, type}, this, changeQuickRedirect, 13093183);
        }
        // process subclass of ResponseWrapper
        Type rawType = type.getType();
        Class<? super T> rawClass = type.getRawType();
        if (ResponseWrapper.class.isAssignableFrom(rawClass)) {
            // For ResponseWrapper<UserInfo> the token becomes UserInfo; for a raw, unparameterized
            // wrapper it falls back to Object.
            TypeToken<?> typeToken = TypeToken.get(rawType instanceof ParameterizedType ? ((ParameterizedType) rawType).getActualTypeArguments()[0] : Object.class);
            return (TypeAdapter<T>) new ResponseTypeAdapter(gson, typeToken);
        }
        // This test runs only after the wrapper test fails, so a class assignable to both gets the
        // wrapper adapter.
        if (LegworkBBaseEntity.class.isAssignableFrom(rawClass)) {
            TypeToken<?> typeToken = TypeToken.get(rawType instanceof ParameterizedType ? ((ParameterizedType) rawType).getActualTypeArguments()[0] : Object.class);
            return (TypeAdapter<T>) new LegworkBBaseEntityTypeAdapter<>(gson, typeToken);
        }
        return null;
    }

}
