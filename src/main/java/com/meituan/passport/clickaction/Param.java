package com.meituan.passport.clickaction;

/**
 * One request parameter: a value given once, or an action (an input view, a field) whose value is
 * read when the request is built.
 */
public class Param<T> {
    private T value;
    private IParamAction<T> action;

    public Param(T value) {
        this.value = value;
    }

    private Param(IParamAction<T> action) {
        this.action = action;
    }

    public static <T> Param<T> create(T value) {
        return new Param<>(value);
    }

    public static <T> Param<T> create(IParamAction<T> action) {
        return new Param<>(action);
    }

    public static <T> Param<T> of(T value) {
        return new Param<>(value);
    }

    public static <T> Param<T> of(IParamAction<T> action) {
        return new Param<>(action);
    }

    public T getValue() {
        return action != null ? action.getParam() : value;
    }

    public void clear() {
        value = null;
    }
}
