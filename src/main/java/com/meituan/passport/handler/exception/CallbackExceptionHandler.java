/*
 * Takes a server error whose code appears in codes by scanning the array. For codes {401, 101144},
 * an error coded 401 goes to onFailed and the chain stops (null). An error coded 500 goes on to
 * the next link.
 */
package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;

/** Hands the server errors of the given codes to the caller's callbacks, which handle them. */
public class CallbackExceptionHandler extends ApiExceptionHandler {
    private final int[] codes;

    public CallbackExceptionHandler(FragmentActivity activity, FailedCallbacks callbacks, int... codes) {
        super(activity, callbacks);
        // With no codes passed, the array is empty and every error goes on.
        this.codes = codes;
    }

    @Override
    public ApiException handleException(ApiException apiException) {
        for (int code : codes) {
            if (code == apiException.code) {
                if (failedCallbacks != null) {
                    failedCallbacks.onFailed(apiException, true);
                }
                // Taken even without callbacks, and whatever onFailed answers.
                return null;
            }
        }
        return apiException;
    }
}
