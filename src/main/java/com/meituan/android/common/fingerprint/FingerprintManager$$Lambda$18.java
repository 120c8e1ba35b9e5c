/*
 * Holds a TelephonyManager and, on each get(), passes it to the static
 * FingerprintManager._lambda$setFingerprintInfo$15, returning that helper's result unless the
 * PatchProxy check answers first.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$18 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept only to be forwarded to the static helper, which alone decides how a null manager is
     * treated.
     */
    public final TelephonyManager arg$1;

    public FingerprintManager$$Lambda$18(TelephonyManager telephonyManager) {
        this.arg$1 = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$18(telephonyManager);
    }

    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$18(telephonyManager);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport accepts changeQuickRedirect, accessDispatch's value is
        // returned and the helper is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "ed7eb81c931d9889c00f3f233db9fe13", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "ed7eb81c931d9889c00f3f233db9fe13");
        }
        return FingerprintManager._lambda$setFingerprintInfo$15(this.arg$1);
    }
}
