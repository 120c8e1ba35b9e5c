/*
 * Result callback taking a key, a value and an optional error.
 */
package com.dianping.titans.service;

public interface Callback<T, K> {

    void onResult(T t, K k, Throwable throwable);
}
