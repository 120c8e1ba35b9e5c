/*
 * A stateless InfoGetter whose get() returns DeviceInfoUtils.getBrandVersion() directly, without
 * calling into FingerprintManager; one shared instance is reused by every caller.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.DeviceInfoUtils;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;

public final class FingerprintManager$$Lambda$26 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final FingerprintManager$$Lambda$26 instance = new FingerprintManager$$Lambda$26();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    /**
     * There is no PatchProxy check here, so each call asks DeviceInfoUtils again and returns its
     * current answer.
     */
    @Override
    public Object get() {
        return DeviceInfoUtils.getBrandVersion();
    }
}
