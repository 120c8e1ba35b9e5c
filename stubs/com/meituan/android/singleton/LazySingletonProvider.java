/* Stand-in for the lazy singleton holder (not served): c() makes the instance with b() on first use. */
package com.meituan.android.singleton;

public abstract class LazySingletonProvider<T> {
    private volatile T instance;

    public abstract T b();

    public T c() {
        T value = instance;
        if (value == null) {
            synchronized (this) {
                value = instance;
                if (value == null) {
                    value = b();
                    instance = value;
                }
            }
        }
        return value;
    }
}
