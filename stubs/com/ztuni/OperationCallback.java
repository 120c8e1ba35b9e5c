// Stand-in for China Unicom's cloud one-key sign-in SDK: the callback of its operations.
package com.ztuni;

public interface OperationCallback<T> {
    void a(T result);

    void a(ZtuniException e);
}
