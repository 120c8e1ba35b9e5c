package com.meituan.passport.exception;

/** Which server refusals the monitors leave out: the account's state (401 to 405), not a fault. */
public class PassportExceptionUtil {

    public static boolean shouldSkipMonitor(ApiException exception) {
        return exception.code >= 401 && exception.code <= 405;
    }
}
