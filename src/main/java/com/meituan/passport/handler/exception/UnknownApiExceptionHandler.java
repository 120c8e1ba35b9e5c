package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;

/**
 * The last link for server errors: tells the caller, and unless the caller answers false, shows
 * the server's message.
 */
public class UnknownApiExceptionHandler extends ApiExceptionHandler {
    public UnknownApiExceptionHandler(FragmentActivity activity, FailedCallbacks callbacks) {
        super(activity, callbacks);
    }

    @Override
    public ApiException handleException(ApiException apiException) {
        if (failedCallbacks == null || failedCallbacks.onFailed(apiException, true)) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, apiException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }
}
