/*
 * Captures a String and, on each get(), passes it to the static
 * FingerprintManager._lambda$setFingerprintInfo$12, returning that helper's result unless a
 * PatchProxy redirect answers first.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$15 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The captured text is fixed for this getter's lifetime, since the field is final and String
     * is immutable.
     */
    public final String arg$1;

    public FingerprintManager$$Lambda$15(String str) {
        this.arg$1 = str;
    }

    private static InfoGetter get$Lambda(String str) {
        return new FingerprintManager$$Lambda$15(str);
    }

    public static InfoGetter lambdaFactory$(String str) {
        return new FingerprintManager$$Lambda$15(str);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect check succeeds, the dispatched value is returned and the captured
        // string goes unused.
        if (PatchProxy.isSupport(args, this, redirect, false, "b3ce2c71f53b50aa0f3d953a4b69ca45", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "b3ce2c71f53b50aa0f3d953a4b69ca45");
        }
        return FingerprintManager._lambda$setFingerprintInfo$12(this.arg$1);
    }
}
