/*
 * Wraps one FingerprintManager as an InfoGetter whose get() returns that manager's
 * _lambda$setFingerprintInfo$17, unless the PatchProxy check first supplies a redirected result.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$20 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The manager that get() calls into; if it is null, get() throws NullPointerException when the
     * redirect does not take the call.
     */
    public final FingerprintManager arg$1;

    public FingerprintManager$$Lambda$20(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$20(fingerprintManager);
    }

    /**
     * Each call yields a separate wrapper around the given manager reference.
     */
    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$20(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A redirect accepted by PatchProxy.isSupport returns accessDispatch's value, so the
        // instance method below runs only when no redirect applies.
        if (PatchProxy.isSupport(args, this, redirect, false, "60413672390f7b8d94519a501bbc316f", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "60413672390f7b8d94519a501bbc316f");
        }
        return this.arg$1._lambda$setFingerprintInfo$17();
    }
}
