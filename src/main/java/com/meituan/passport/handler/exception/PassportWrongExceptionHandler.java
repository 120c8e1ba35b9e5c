/*
 * Decides what happens when a login request fails with an API error. For error code 101005 it
 * first lets the failure callbacks handle it, then counts the failure in a static counter shared
 * by all handlers on the same fragment or activity. Once the count passes three, it shows a
 * password-retrieval dialog whose listener opens the mobile-number input screen. Other codes, and
 * the case with no activity, hand the exception back unchanged.
 */
package com.meituan.passport.handler.exception;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.AbsLoginActivity;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.dialogs.DynamicAlertDialogFragment;
import com.meituan.passport.exception.ApiException;

public class PassportWrongExceptionHandler extends ApiExceptionHandler {

    /**
     * Passed to the retrieval dialog under the "username" argument.
     */
    private String username;

    private static int retryCount;

    /**
     * Hash of the last host; -1 means none has been seen yet, so the first handler resets the
     * count.
     */
    private static int lastFragmentHash = -1;

    public PassportWrongExceptionHandler(Fragment fragment, String username, FailedCallbacks callbacks) {
        super(fragment, callbacks);
        this.username = username;
        // A new handler for the same host keeps the running count; a different host starts again
        // at zero.
        if (lastFragmentHash == -1
                || lastFragmentHash != fragment.hashCode()) {
            lastFragmentHash = fragment.hashCode();
            retryCount = 0;
        }
    }

    public PassportWrongExceptionHandler(FragmentActivity activity, String username, FailedCallbacks callbacks) {
        super(activity, callbacks);
        this.username = username;
        if (lastFragmentHash == -1
                || lastFragmentHash != activity.hashCode()) {
            lastFragmentHash = activity.hashCode();
            retryCount = 0;
        }
    }

    @Override
    public ApiException handleException(ApiException apiException) {
        FragmentActivity fa = getActivity();
        if (fa == null) {
            return apiException;
        }
        // If a callback returns false, the handler returns null here and the failure is not
        // counted.
        if (apiException.code == 101005) {
            if (failedCallbacks != null) {
                if (!failedCallbacks.onFailed(apiException, true)) {
                    return null;
                }
            }
            retryCount++;
            // The fourth 101005 on one host makes the count 4, so the dialog shows. The count is
            // not reset, so every later 101005 on that host shows it too.
            if (retryCount > 3) {
                // 密码错误超过三次，弹出找回密码提示框
                DialogFragment df = new DynamicAlertDialogFragment.LoginPasswordRetrieve2()
                        .setListener((params) -> startInputMobile(fa, params));
                Bundle args = new Bundle();
                args.putString("username", username);
                df.setArguments(args);
                df.show(fa.getSupportFragmentManager(), "tips");
                return null;
            }
        }
        return apiException;
    }

    private static void redirectToInputMobile(FragmentActivity fa, Object params) {
        // Only this activity type can switch screens; for any other activity the call does
        // nothing.
        if (fa instanceof AbsLoginActivity) {
            ((AbsLoginActivity) fa).startInputMobileFragment();
        }
    }

    /**
     * 进入输入手机号页面
     *
     * @param fa     activity
     * @param params 参数
     */
    public static void startInputMobile(FragmentActivity fa, Object params) {
        redirectToInputMobile(fa, params);
    }
}
