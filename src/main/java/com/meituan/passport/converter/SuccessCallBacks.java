package com.meituan.passport.converter;

/** Gets the result of a passport request that succeeded. */
public interface SuccessCallBacks<T> {
    void onSuccess(T result);
}
