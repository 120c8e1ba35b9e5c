package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The server's risk check of a request (an error whose data carries the check's request code):
 * runs the verification, and when it passes, the callbacks send the request again with the
 * verification's ticket. A cancelled verification ends the request; other errors go on.
 */
public class YodaConfirmSDKErrorResumeHandler<T> extends ErrorResumeHandler<T> {

    public interface YodaSuccessCallbacks<T> {
        Observable<T> onSuccess(String yodaTicket, String yodaRequestCode);
    }

    private final YodaSuccessCallbacks<T> callbacks;

    /** type and action name the login for the statistics. */
    public YodaConfirmSDKErrorResumeHandler(FragmentActivity activity, YodaSuccessCallbacks<T> callbacks, String type, String action) {
        super(activity);
        this.callbacks = callbacks;
    }

    /** The check's request code of the error, null when it is no risk check. */
    static String requestCode(ApiException error) {
        try {
            JsonObject data = new JsonParser().parse(error.data).getAsJsonObject();
            return data.has("requestCode") ? data.get("requestCode").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Runs the verification of the check: its response code, empty when it is cancelled. */
    static Observable<String> verify(FragmentActivity activity, String requestCode, ApiException error) {
        return Observable.create(subscriber -> YodaConfirm.getInstance(activity, new YodaResponseListener() {
            @Override
            public void onYodaResponse(String code, String responseCode) {
                subscriber.onNext(responseCode);
                subscriber.onCompleted();
            }

            @Override
            public void onCancel(String code) {
                subscriber.onCompleted();
            }

            @Override
            public void onError(String code, com.meituan.android.yoda.retrofit.Error yodaError) {
                subscriber.onError(error);
            }
        }).startConfirm(requestCode));
    }

    @Override
    public Observable<T> handleError(ApiException error, FragmentActivity activity) {
        String requestCode = requestCode(error);
        if (callbacks == null || TextUtils.isEmpty(requestCode) || activity == null || activity.isFinishing()) {
            return Observable.error(error);
        }
        return verify(activity, requestCode, error).flatMap(ticket -> callbacks.onSuccess(ticket, requestCode));
    }
}
