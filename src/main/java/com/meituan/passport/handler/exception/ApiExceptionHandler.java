package com.meituan.passport.handler.exception;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;

/** A link that deals with the server's error answers only; other errors go on unchanged. */
public abstract class ApiExceptionHandler extends ExceptionHandler {
    protected final Fragment fragment;
    protected final FailedCallbacks failedCallbacks;

    public ApiExceptionHandler(FragmentActivity activity, FailedCallbacks callbacks) {
        super(activity);
        fragment = null;
        failedCallbacks = callbacks;
    }

    public ApiExceptionHandler(Fragment fragment, FailedCallbacks callbacks) {
        super(null);
        this.fragment = fragment;
        failedCallbacks = callbacks;
    }

    @Override
    public FragmentActivity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    @Override
    public Throwable handleThrowable(Throwable throwable) {
        return throwable instanceof ApiException ? handleException((ApiException) throwable) : throwable;
    }

    /** Null when taken, else the error for the next link. */
    public abstract ApiException handleException(ApiException apiException);
}
