package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * A login of an account that was closed (101190): the server's message, which tells how to open it
 * again, is shown and the request ends. Other errors go on.
 */
public class ReopenErrorResumeHandler<T> extends ErrorResumeHandler<T> {
    public static final int CODE_CLOSED = 101190;

    /** The callbacks, bizTag, type and action are the login's, for the statistics. */
    public ReopenErrorResumeHandler(FragmentActivity activity, SuccessCallBacks<T> successCallBacks, FailedCallbacks failedCallbacks,
                                    String bizTag, String type, String action) {
        super(activity);
    }

    @Override
    public Observable<T> handleError(ApiException error, FragmentActivity activity) {
        if (error.code != CODE_CLOSED || activity == null || activity.isFinishing()) {
            return Observable.error(error);
        }
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        return Observable.empty();
    }
}
