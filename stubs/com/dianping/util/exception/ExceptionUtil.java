// Stand-in for the shared exception helper (its package is not in the project and no registry
// serves it): an exception's message or stack trace as text.
package com.dianping.util.exception;

import android.util.Log;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static String getStackTrace(Throwable e) {
        return getStackTraceString(e);
    }

    public static String getErrorMessage(Throwable e) {
        return e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    public static String toLogString(Throwable e) {
        return getErrorMessage(e) + "\n" + getStackTraceString(e);
    }
}
