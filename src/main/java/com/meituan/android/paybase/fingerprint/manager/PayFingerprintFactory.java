package com.meituan.android.paybase.fingerprint.manager;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.fingerprint.bean.FingerprintStatus;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;

/**
 * Makes the fingerprint check of one page and starts it where it can run. The Soter way signs
 * through its own SDK and gets no check here; the other ways use the system fingerprint service.
 */
public final class PayFingerprintFactory {
    private PayFingerprintFactory() {
    }

    /** The started check, or null when the phone has no fingerprint service. */
    public static IPayFingerprint createPayFingerprint(IPayFingerprintCallback callback, int process, String scene) {
        if (process == FingerprintStatus.USE_SOTER || PayFingerprintUtil.getFingerprintManager() == null) {
            return null;
        }
        String alias = PayBaseConfig.getProvider().i();
        GooglePayFingerprint fingerprint = new GooglePayFingerprint(PayFingerprintUtil.getFingerprintManager(), alias, callback);
        if (fingerprint.isAvailable()) {
            fingerprint.startAuthenticate();
        }
        return fingerprint;
    }
}
