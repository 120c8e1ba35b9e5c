package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.R;

/**
 * Shows a failed request to the user: level 1 as a toast, level 2 and up as a dialog with the
 * error code. A pay server error carries its level and message; another failure takes the
 * fallback level (a toast when none is given) and the "try later" message.
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /** The extra that asks a pay screen to close when it is brought back. */
    public static final String EXTRA_FINISH = "finish";

    public static boolean isFinishIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FINISH, false);
    }

    /** Whether the failure carries a message for the user. */
    public static boolean canShowMessage(Exception e) {
        return e instanceof PayException && !TextUtils.isEmpty(e.getMessage());
    }

    public static void handleException(Activity activity, Exception e, Integer fallbackLevel) {
        if (canShowMessage(e)) {
            PayException pe = (PayException) e;
            int level = pe.getLevel() > 0 ? pe.getLevel() : fallbackLevel == null ? 1 : fallbackLevel;
            showException(activity, pe.getMessage(), pe.getErrorCodeStr(), e, level);
        } else {
            showException(activity, activity == null ? null : activity.getString(R.string.paycommon__error_msg_load_later),
                    null, e, fallbackLevel == null ? 1 : fallbackLevel);
        }
    }

    /**
     * As above with a toast as the fallback; the screen is the class of the screen that the
     * failure reached. Declared as an Object, so that a null third argument still picks the level
     * form.
     */
    public static void handleException(Activity activity, Exception e, Object screen) {
        handleException(activity, e, (Integer) null);
    }

    public static void showException(Activity activity, String message, String code, Exception e, int level) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        if (level <= 1) {
            ToastUtils.a(activity, message, code, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION, false);
        } else {
            new PayDialog.Builder(activity).setMessage(message).setErrorCode(code)
                    .setRightButton(activity.getString(R.string.paycommon__alert_btn_default_text), null).build().show();
        }
    }
}
