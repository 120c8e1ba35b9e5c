package com.meituan.android.pay.sms;

/** The SMS code screen, told how the check of the code it sent ended. */
public interface SMSReceivedHandler {
    /** True when the screen showed the failure itself. */
    boolean handleVerifyError(Exception exception);

    void onVerifyFinished();
}
