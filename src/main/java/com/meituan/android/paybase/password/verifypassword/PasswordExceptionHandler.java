package com.meituan.android.paybase.password.verifypassword;

/** Offered a failed password check first; true when it showed the failure itself. */
public interface PasswordExceptionHandler {
    boolean handleException(Exception e);
}
