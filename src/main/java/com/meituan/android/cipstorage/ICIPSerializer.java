package com.meituan.android.cipstorage;

/**
 * Turns a value into the string that a storage keeps, and back.
 */
public interface ICIPSerializer<T> {
    String serializeAsString(T value);

    T deserializeFromString(String value);
}
