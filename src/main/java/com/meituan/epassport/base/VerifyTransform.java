package com.meituan.epassport.base;

import android.content.Context;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * What a failed request turns into when the server asks for a risk verification first: the
 * verification pages belong to the risk-verification SDK, which is not on these machines, so the
 * request's own error goes on to the caller; retry is never called.
 */
public class VerifyTransform {

    public static <T> Observable<T> handleError(Context context, Throwable throwable, Map<String, String> params, Action1<Map<String, String>> retry) {
        return Observable.error(throwable);
    }

    public static <T> Observable<T> handleVerify(Context context, Throwable throwable, Map<String, String> params, Action1<Map<String, String>> retry) {
        return handleError(context, throwable, params, retry);
    }

    public static <T> Observable<T> handleVerifyError(Context context, Throwable throwable, Map<String, String> params, Action1<Map<String, String>> retry) {
        return handleError(context, throwable, params, retry);
    }
}
