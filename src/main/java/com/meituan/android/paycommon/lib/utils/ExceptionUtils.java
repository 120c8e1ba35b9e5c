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

    public static boolean shouldFinish(Intent intent) {
        return isFinishIntent(intent);
    }

    public static boolean needFinish(Intent intent) {
        return isFinishIntent(intent);
    }

    public static boolean a(Intent intent) {
        return isFinishIntent(intent);
    }

    /** The extra that asks a pay screen to cancel its payment when it is brought back. */
    public static final String EXTRA_CANCEL = "cancel";

    public static boolean shouldCancel(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_CANCEL, false);
    }

    /**
     * Brings the screen of the given class back over the ones above it and asks it to close: the
     * way out of the pay screens once the flow can't go on.
     */
    public static void backToActivity(Activity activity, Class<?> screen) {
        if (activity == null || screen == null || !Activity.class.isAssignableFrom(screen)) {
            return;
        }
        activity.startActivity(new Intent(activity, screen).putExtra(EXTRA_FINISH, true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** As backToActivity; a fragment's class closes the screen that shows it. */
    public static void exitSdk(Activity activity, Class<?> screen) {
        if (activity != null && screen != null && !Activity.class.isAssignableFrom(screen)) {
            activity.finish();
            return;
        }
        backToActivity(activity, screen);
    }

    public static void handleNetErrorResult(Activity activity, Class<?> screen) {
        backToActivity(activity, screen);
    }

    public static void a(Activity activity, Class<?> screen) {
        backToActivity(activity, screen);
    }

    public static void a(Activity activity, Exception e, Object screen) {
        handleException(activity, e, screen);
    }

    /** The message in a dialog (with its code, if any). */
    public static void handleErrorMessage(Activity activity, String message, String code, Object screen) {
        showException(activity, message, code, null, 2);
    }

    public static void showErrorMessage(Activity activity, String message, String code, Object screen) {
        handleErrorMessage(activity, message, code, screen);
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
