/*
 * Receives the outcome of a fingerprint authentication: start, success with the platform result,
 * failure or cancel.
 */
package com.meituan.android.paybase.fingerprint.manager;

import android.hardware.fingerprint.FingerprintManager;

/**
 * 统一指纹回调
 */
public interface IPayFingerprintCallback {

    void onStart();

    void onSucceeded(FingerprintManager.AuthenticationResult result);

    void onFailed();

    void onCancel();
}
