package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The server's risk check of a carrier login (see YodaConfirmSDKErrorResumeHandler): runs the
 * verification, and when it passes, the callbacks send the login again with the check's request
 * code, the verification's response code and the check's data.
 */
public class UmcYodaConfirmSDKErrorResumeHandler<T> extends ErrorResumeHandler<T> {

    public interface YodaSuccessCallbacks {
        Observable onYodaSuccess(String requestCode, String responseCode, String confirmData);
    }

    private final YodaSuccessCallbacks callbacks;

    public UmcYodaConfirmSDKErrorResumeHandler(FragmentActivity activity, YodaSuccessCallbacks callbacks) {
        super(activity);
        this.callbacks = callbacks;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<T> handleError(ApiException error, FragmentActivity activity) {
        String requestCode = YodaConfirmSDKErrorResumeHandler.requestCode(error);
        if (callbacks == null || TextUtils.isEmpty(requestCode) || activity == null || activity.isFinishing()) {
            return Observable.error(error);
        }
        return YodaConfirmSDKErrorResumeHandler.verify(activity, requestCode, error)
                .flatMap(responseCode -> (Observable<T>) callbacks.onYodaSuccess(requestCode, responseCode, error.data));
    }
}
