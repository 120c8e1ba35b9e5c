package com.meituan.passport.clickaction;

/** One request parameter: a value given once, read when the request is built. */
public class Param<T> {
    private T value;

    public Param(T value) {
        this.value = value;
    }

    public static <T> Param<T> create(T value) {
        return new Param<>(value);
    }

    public static <T> Param<T> of(T value) {
        return new Param<>(value);
    }

    public T getValue() {
        return value;
    }

    public void clear() {
        value = null;
    }
}
