package com.meituan.banma.router.base.protocol;

public interface ProtocolInterceptorCallback {
    /** The interceptor lets the jump go on to its route. */
    void onContinue();
}
