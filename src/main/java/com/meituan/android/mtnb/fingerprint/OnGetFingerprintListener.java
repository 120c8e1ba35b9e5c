package com.meituan.android.mtnb.fingerprint;

/**
 * Implemented by the hosting activity or set on the bridge to give the page the device fingerprint.
 */
public interface OnGetFingerprintListener {
    String onGetFingerprint();
}
