/*
 * Holds a ConnectivityManager and, on each get(), passes it to the static
 * FingerprintManager._lambda$setFingerprintInfo$11, returning that helper's result unless a
 * PatchProxy redirect answers first.
 */
package com.meituan.android.common.fingerprint;

import android.net.ConnectivityManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$14 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored once and never reassigned; the helper receives this same reference on every get()
     * call.
     */
    public final ConnectivityManager arg$1;

    public FingerprintManager$$Lambda$14(ConnectivityManager connectivityManager) {
        this.arg$1 = connectivityManager;
    }

    private static InfoGetter get$Lambda(ConnectivityManager connectivityManager) {
        return new FingerprintManager$$Lambda$14(connectivityManager);
    }

    /**
     * Returns a fresh wrapper on every call, so two calls with the same manager give distinct but
     * equivalent getters.
     */
    public static InfoGetter lambdaFactory$(ConnectivityManager connectivityManager) {
        return new FingerprintManager$$Lambda$14(connectivityManager);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy.isSupport accepts changeQuickRedirect, accessDispatch's result is returned
        // and the ConnectivityManager is never passed on.
        if (PatchProxy.isSupport(args, this, redirect, false, "ba27309ed445771be079f97f8eff97dc", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "ba27309ed445771be079f97f8eff97dc");
        }
        return FingerprintManager._lambda$setFingerprintInfo$11(this.arg$1);
    }
}
