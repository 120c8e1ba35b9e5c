package com.meituan.android.pay.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.R;

/**
 * The pay flow's failures: a failure of level 1 is a toast and level 2 a dialog, both leaving the
 * user on the step; any other failure shows a dialog whose button ends the payment with the result
 * given (PayActivity's PAY_CANCELED, PAY_FAILED, PAY_OVER_TIME or PAY_FATAL_ERROR).
 */
public final class PayExceptionUtils {
    private PayExceptionUtils() {
    }

    public static void handleException(Activity activity, Exception e, int payResult) {
        if (activity == null) {
            return;
        }
        if (e instanceof PayException && !TextUtils.isEmpty(e.getMessage())) {
            PayException pe = (PayException) e;
            if (pe.getLevel() == 1) {
                ToastUtils.showTypedToast(activity, pe.getMessage(), ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
            } else if (pe.getLevel() == 2) {
                new PayDialog.Builder(activity).setMessage(pe.getMessage()).setErrorCode(pe.getErrorCodeStr())
                        .setRightButton(activity.getString(R.string.paycommon__alert_btn_default_text), null).build().show();
            } else {
                showException(activity, pe.getMessage(), pe.getErrorCodeStr(), e, payResult);
            }
        } else {
            showException(activity, activity.getString(R.string.paycommon__error_msg_load_later), "", e, payResult);
        }
    }

    public static void handleSetPasswordException(Activity activity, Exception e, int payResult) {
        handleException(activity, e, payResult);
    }

    /** The message in a dialog whose button ends the payment with the result given. */
    public static void showException(Activity activity, String message, String code, Exception e, int payResult) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int errorCode = e instanceof PayException ? ((PayException) e).getCode() : -9753;
        new PayDialog.Builder(activity).setMessage(message).setErrorCode(code).setRightButton(
                activity.getString(R.string.paycommon__alert_btn_default_text), dialog -> endPay(activity, message, errorCode, payResult))
                .build().show();
    }

    private static void endPay(Activity activity, String message, int code, int payResult) {
        if (payResult == PayActivity.PAY_CANCELED) {
            PayActivity.payCancel(activity, message);
        } else if (payResult == PayActivity.PAY_OVER_TIME) {
            PayActivity.payOverTime(activity, message, code);
        } else if (payResult == PayActivity.PAY_FATAL_ERROR) {
            PayActivity.payFatalError(activity, message, code);
        } else {
            PayActivity.payFailed(activity, message, code);
        }
    }
}
