package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Adapts a Call of the response type into the type that a service method returns.
 */
public interface CallAdapter<T> {
    Type responseType();

    <R> T adapt(Call<R> call);

    /** A factory answers null for the return types it does not handle. */
    abstract class Factory {
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type arg = type.getActualTypeArguments()[index];
            if (arg instanceof java.lang.reflect.WildcardType) {
                return ((java.lang.reflect.WildcardType) arg).getUpperBounds()[0];
            }
            return arg;
        }

        protected static Class<?> getRawType(Type type) {
            return Utils.getRawType(type);
        }
    }
}
