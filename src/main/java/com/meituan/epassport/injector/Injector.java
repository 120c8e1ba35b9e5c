package com.meituan.epassport.injector;

/**
 * Fills the injected fields of an object.
 */
public interface Injector {
    void inject(Object object);
}
