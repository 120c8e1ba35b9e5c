/*
 * Generic one-argument function that returns a value of type K.
 */
package com.dianping.titans.service;

public interface Action<T, K> {

    K call(T t);
}
