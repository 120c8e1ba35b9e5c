/*
 * Reflection helpers for the call pipeline: a null check that returns its argument, and reductions
 * of a generic Type to its raw class or to its first type argument.
 */
package com.sankuai.meituan.retrofit2;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

final class Utils {
    private Utils() {
    }

    static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // For List<String>[], the raw component class List is found recursively, and a
            // zero-length array of it supplies the List[] class.
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        // A type variable reduces to Object; a wildcard reduces to its first upper bound, so ?
        // extends Number gives Number.
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unexpected type " + type);
    }

    /** The first type argument of a parameterized type, e.g. T of Call<T>. */
    static Type getParameterUpperBound(Type type) {
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException(type + " must be parameterized, e.g. Call<Foo>");
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A wildcard argument gives its upper bound: Call<? extends Foo> gives Foo.
        return arg instanceof WildcardType ? ((WildcardType) arg).getUpperBounds()[0] : arg;
    }
}
