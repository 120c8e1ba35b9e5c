package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.passport.R;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * A risk check that no verification with a retry took (YodaConfirmSDKErrorResumeHandler): runs the
 * verification; when it passes the user is asked to try again, else the request ends.
 */
public class YodaConfirmErrorResumeHandler<T> extends ErrorResumeHandler<T> {

    public YodaConfirmErrorResumeHandler(FragmentActivity activity) {
        super(activity);
    }

    /** The callbacks, type and action are the login's, for the statistics. */
    public YodaConfirmErrorResumeHandler(FragmentActivity activity, SuccessCallBacks<T> successCallBacks,
                                         FailedCallbacks failedCallbacks, String type, String action) {
        this(activity);
    }

    @Override
    public Observable<T> handleError(ApiException error, FragmentActivity activity) {
        String requestCode = YodaConfirmSDKErrorResumeHandler.requestCode(error);
        if (TextUtils.isEmpty(requestCode) || activity == null || activity.isFinishing()) {
            return Observable.error(error);
        }
        return YodaConfirmSDKErrorResumeHandler.verify(activity, requestCode, error).flatMap(ticket -> {
            Toast.makeText(activity, R.string.passport_yoda_verified_retry, Toast.LENGTH_SHORT).show();
            return Observable.<T>empty();
        });
    }
}
