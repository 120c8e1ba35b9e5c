package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.Handler;

import rx.Observable;

/**
 * A link that may answer a server error with a new stream (a dialog's choice, a verification, a
 * retry); an error that it gives back goes on to the next link.
 */
public abstract class ErrorResumeHandler<T> extends Handler {
    protected final FragmentActivity activity;

    public ErrorResumeHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract Observable<T> handleError(ApiException error, FragmentActivity activity);

    /** The stream that takes the failed request's place, through this link and those after it. */
    @SuppressWarnings("unchecked")
    public Observable<T> resume(Throwable throwable) {
        if (!(throwable instanceof ApiException)) {
            return Observable.error(throwable);
        }
        Observable<T> resumed = handleError((ApiException) throwable, activity);
        ErrorResumeHandler<T> following = (ErrorResumeHandler<T>) next;
        return following == null ? resumed : resumed.onErrorResumeNext(following::resume);
    }
}
