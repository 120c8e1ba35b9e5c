/* Stand-in for the risk-verification SDK's event callback that carries one value. */
package com.meituan.android.yoda.interfaces;

public interface IEventParamCallback<T> {
    void onEvent(T value);
}
