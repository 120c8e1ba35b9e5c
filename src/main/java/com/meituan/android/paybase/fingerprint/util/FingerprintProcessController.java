package com.meituan.android.paybase.fingerprint.util;

import android.content.Context;

import com.meituan.android.paybase.fingerprint.bean.FingerprintStatus;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;

/**
 * Which way this phone verifies a fingerprint for pay: the Soter key scheme where the phone
 * supports it, else the system fingerprint service, else none (FingerprintStatus's types).
 */
public final class FingerprintProcessController {
    private FingerprintProcessController() {
    }

    public static int getFingerprintProcess(Context context) {
        if (SoterCore.isNativeSupportSoter()) {
            return FingerprintStatus.USE_SOTER;
        }
        return PayFingerprintUtil.isHardwareDetected() ? FingerprintStatus.USE_GOOGLE : FingerprintStatus.CAN_NOT_USE;
    }

    public static int getProcessType(Context context) {
        return getFingerprintProcess(context);
    }

    public static int b(Context context) {
        return getFingerprintProcess(context);
    }
}
