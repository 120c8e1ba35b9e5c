/*
 * Gson factory that handles BaiduApiBean and its subtypes by giving BAPIBeanTypeAdapter the Gson
 * instance and the payload type; all other types are left to Gson's other adapters.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.BaiduApiBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final Type typeToken = type.getType();
        final Class rawType = type.getRawType();

        // Returning null tells Gson this factory does not handle the type, so Gson tries the next
        // factory.
        if (!BaiduApiBean.class.isAssignableFrom(rawType)) {
            return null;
        }

        // The first type argument is the payload, so BaiduApiBean<LoginBean> gives LoginBean; a
        // type that is not parameterized falls back to Object.
        final Type dataType = typeToken instanceof ParameterizedType ?
                ((ParameterizedType) typeToken).getActualTypeArguments()[0] : Object.class;
        final TypeToken dataTypeToken = TypeToken.get(dataType);

        return new BAPIBeanTypeAdapter(gson, dataTypeToken);
    }
}
