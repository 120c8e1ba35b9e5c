package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meituan.passport.R;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;

/**
 * The last link for errors that are no server answer (no network, a broken reply): tells the
 * caller, as an ApiException of code -1, and unless it answers false shows the network error.
 */
public class UnknownExceptionHandler extends ExceptionHandler {
    private final FailedCallbacks failedCallbacks;

    public UnknownExceptionHandler(FragmentActivity activity, FailedCallbacks callbacks) {
        super(activity);
        failedCallbacks = callbacks;
    }

    @Override
    public Throwable handleThrowable(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return throwable;
        }
        String message = activity == null ? "" : activity.getString(R.string.passport_network_error);
        ApiException e = new ApiException(message, -1, "");
        if (failedCallbacks == null || failedCallbacks.onFailed(e, false)) {
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }
}
