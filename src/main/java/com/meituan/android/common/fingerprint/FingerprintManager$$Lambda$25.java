/*
 * A stateless InfoGetter whose get() returns FingerprintManager._lambda$setFingerprintInfo$22();
 * since nothing is captured, the same static instance is handed to every caller.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;

public final class FingerprintManager$$Lambda$25 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final FingerprintManager$$Lambda$25 instance = new FingerprintManager$$Lambda$25();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    /**
     * This get() has no PatchProxy check, so it always calls the helper directly.
     */
    @Override
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$22();
    }
}
