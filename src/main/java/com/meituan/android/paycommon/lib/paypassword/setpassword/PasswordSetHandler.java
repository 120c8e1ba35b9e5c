/*
 * Callback pair for a password-set result; handleException returns true when it has dealt with the
 * exception itself.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

public interface PasswordSetHandler {
    public void handleResponse(PresetPasswordResponse response);
    public boolean handleException(Exception exception);
}
