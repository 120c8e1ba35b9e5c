/*
 * Holds a WifiManager and, on each get(), passes it to the static
 * FingerprintManager._lambda$setFingerprintInfo$9, returning whatever that helper yields, unless
 * the PatchProxy check takes the call first.
 */
package com.meituan.android.common.fingerprint;

import android.net.wifi.WifiManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$12 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept only to be handed to the static helper, so how a null value is treated is up to that
     * helper.
     */
    public final WifiManager arg$1;

    public FingerprintManager$$Lambda$12(WifiManager wifiManager) {
        this.arg$1 = wifiManager;
    }

    private static InfoGetter get$Lambda(WifiManager wifiManager) {
        return new FingerprintManager$$Lambda$12(wifiManager);
    }

    public static InfoGetter lambdaFactory$(WifiManager wifiManager) {
        return new FingerprintManager$$Lambda$12(wifiManager);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // An empty argument array is given because get() takes no parameters; when isSupport
        // accepts the redirect, accessDispatch supplies the result in place of the helper.
        if (PatchProxy.isSupport(args, this, redirect, false, "ab7f9c9541149888a91571549b5b76b6", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "ab7f9c9541149888a91571549b5b76b6");
        }
        return FingerprintManager._lambda$setFingerprintInfo$9(this.arg$1);
    }
}
