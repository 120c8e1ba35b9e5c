package com.meituan.android.paybase.password;

import android.app.Activity;

import com.meituan.android.paycommon.lib.utils.ExceptionUtils;

/** The pay password screens' failures: the server's message in a dialog, else "try later". */
public final class PasswordExceptionUtils {

    private static final int LEVEL_DIALOG = 2;

    private PasswordExceptionUtils() {
    }

    public static void handleException(Activity activity, Exception e) {
        ExceptionUtils.handleException(activity, e, (Integer) LEVEL_DIALOG);
    }
}
