package com.meituan.banma.router.base.protocol;

/**
 * Looks at a jump before its route runs. This one lets every jump go on; an app that must hold some
 * back (a login, a permission) overrides intercept and calls onContinue only when they may go on.
 */
public class ChainedProtocolInterceptor {
    public void intercept(int pageType, ProtocolDataBean dataBean, ProtocolInterceptorCallback callback) {
        callback.onContinue();
    }
}
