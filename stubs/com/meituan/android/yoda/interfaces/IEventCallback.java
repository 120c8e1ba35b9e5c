/* Stand-in for the risk-verification SDK's event callback: something happened, with no value. */
package com.meituan.android.yoda.interfaces;

public interface IEventCallback {
    void onEvent();
}
