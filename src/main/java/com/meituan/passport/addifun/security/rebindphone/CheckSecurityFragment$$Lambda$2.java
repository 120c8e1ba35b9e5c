/*
 * Adapts a fragment to the failure-callback interface, passing each API error and its captcha flag
 * to onRiskCheckError and returning that method's answer.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;

final /* synthetic */ class CheckSecurityFragment$$Lambda$2 implements FailedCallbacks {

    private final CheckSecurityFragment arg$1;

    private CheckSecurityFragment$$Lambda$2(CheckSecurityFragment fragment) {
        this.arg$1 = fragment;
    }

    public static FailedCallbacks lambdaFactory$(CheckSecurityFragment fragment) {
        return new CheckSecurityFragment$$Lambda$2(fragment);
    }

    @Override
    public boolean a(ApiException e, boolean isCaptchaError) {
        // onRiskCheckError always returns true, so this always returns true as well.
        return this.arg$1.onRiskCheckError(e, isCaptchaError);
    }
}
