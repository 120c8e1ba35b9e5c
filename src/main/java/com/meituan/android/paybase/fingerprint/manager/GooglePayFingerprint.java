package com.meituan.android.paybase.fingerprint.manager;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import com.meituan.android.paybase.fingerprint.util.GoogleFingerprintKeyUtil;

import javax.crypto.Cipher;

/**
 * A fingerprint check on the system fingerprint service, tied to the user's fingerprint pay key
 * where the key store holds one. Callbacks: onSucceeded on a match; onStart when a finger did not
 * match and the sensor listens again; onFailed when the sensor cannot check (an error, or a key
 * that the enrolled fingers no longer open); onCancel when the system stops after too many tries.
 */
@TargetApi(Build.VERSION_CODES.M)
public class GooglePayFingerprint extends FingerprintManager.AuthenticationCallback implements IPayFingerprint {
    private final FingerprintManager manager;
    private final String alias;
    private final IPayFingerprintCallback callback;
    private CancellationSignal signal;
    private boolean locked;

    public GooglePayFingerprint(FingerprintManager manager, String alias, IPayFingerprintCallback callback) {
        this.manager = manager;
        this.alias = alias;
        this.callback = callback;
    }

    @Override
    public boolean isAvailable() {
        return hasEnrolledFingerprints() && !isLocked();
    }

    @Override
    public void startAuthenticate() {
        if (isAuthenticating()) {
            return;
        }
        Cipher cipher;
        try {
            cipher = GoogleFingerprintKeyUtil.getCipher(alias);
        } catch (KeyPermanentlyInvalidatedException e) {
            callback.onFailed();
            return;
        }
        signal = new CancellationSignal();
        manager.authenticate(cipher == null ? null : new FingerprintManager.CryptoObject(cipher), signal, 0, this, null);
    }

    @Override
    public void cancelAuthenticate() {
        if (isAuthenticating()) {
            signal.cancel();
        }
    }

    @Override
    public boolean isAuthenticating() {
        return signal != null && !signal.isCanceled();
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        try {
            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        signal = null;
        callback.onSucceeded(result);
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onStart();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        signal = null;
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
            locked = true;
            callback.onCancel();
        } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            callback.onFailed();
        }
    }
}
