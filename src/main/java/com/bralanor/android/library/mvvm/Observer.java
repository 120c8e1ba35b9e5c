/*
 * Callback interface through which each new value of type T is delivered to onChanged.
 */
package com.bralanor.android.library.mvvm;

public interface Observer<T> {
    void onChanged(T t);
}
