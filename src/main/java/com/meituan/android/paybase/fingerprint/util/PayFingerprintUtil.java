package com.meituan.android.paybase.fingerprint.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.meituan.android.paybase.config.PayBaseConfig;

/**
 * What the phone offers for fingerprint pay: a sensor, and fingers enrolled on it. Both read the
 * system's fingerprint service through the host app's context; without either the answer is no.
 */
public final class PayFingerprintUtil {
    /** Status sent to the pay server: no sensor, a sensor without fingers, fingers enrolled. */
    public static final String STATUS_NO_SENSOR = "0";
    public static final String STATUS_NOT_ENROLLED = "1";
    public static final String STATUS_ENROLLED = "2";

    private PayFingerprintUtil() {
    }

    /** The system's fingerprint service, or null before Android 6 or without the host's context. */
    public static FingerprintManager getFingerprintManager() {
        Context context = PayBaseConfig.getProvider() == null ? null : PayBaseConfig.getProvider().a();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static boolean isHardwareDetected() {
        FingerprintManager manager = getFingerprintManager();
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean hasEnrolledFingerprints() {
        FingerprintManager manager = getFingerprintManager();
        try {
            return isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isFingerprintSupported() {
        return isHardwareDetected();
    }

    public static boolean isFingerprintAvailable() {
        return hasEnrolledFingerprints();
    }

    public static boolean isFingerprintPayEnabled() {
        return hasEnrolledFingerprints();
    }

    /** The fingerprint kinds that this phone can pay with, for the pay server: "1" the system's. */
    public static String getFingerprintTypes(Context context, String scene) {
        return hasEnrolledFingerprints() ? "1" : "";
    }

    public static String getPayFingerprintTypes() {
        return getFingerprintTypes(null, "");
    }

    public static String getFingerprintInfo() {
        return hasEnrolledFingerprints() ? STATUS_ENROLLED : isHardwareDetected() ? STATUS_NOT_ENROLLED : STATUS_NO_SENSOR;
    }

    public static String getFingerprintStatus() {
        return getFingerprintInfo();
    }

    public static boolean a() {
        return hasEnrolledFingerprints();
    }

    public static boolean b() {
        return isHardwareDetected();
    }

    public static String d() {
        return getFingerprintInfo();
    }
}
