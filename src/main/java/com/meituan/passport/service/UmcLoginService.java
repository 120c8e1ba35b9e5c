/*
 * Runs one-key login through the chinamobileLogin call of the API service, showing a loading text
 * while the request runs. start wraps loginWithParams, which sends the token and ticket from
 * params, into an Observable and hands it to PassportObservableLoader with error-resume, exception
 * and success handlers. The error-resume chain holds a callback that leads back to
 * createLoginObservable. That method builds a second request through chinaMobileLogin, carrying
 * the three confirm values and the ticket but an empty token. Both request paths read params, so
 * params must be set before start and must hold a ticket and, for the first request, a token.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.UmcYodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.onekeylogin.model.UmcLoginParams;
import com.meituan.passport.successcallback.UmcLoginSuccessCallback;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UmcLoginService extends NetWorkService<UmcLoginParams, User> {
    /**
     * Hot-patch hook: while a patch for a method is loaded, that method returns the patch's result
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing unless both the activity and params are present, so a call made without them
     * sends no request and reports nothing to any callback.
     */
    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // a loaded hot patch takes over the call
        if (PatchProxy.isSupport(args, this, redirect, false, "ccdf2d980e1f082fff7a3dcd88141590", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ccdf2d980e1f082fff7a3dcd88141590");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && params != null) {
            // Binds the confirm success callback to this service, so a confirm that succeeds runs
            // createLoginObservable with the values it returns.
            UmcYodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks yodaSuccessCallbacks = UmcLoginService$$Lambda$1.lambdaFactory$(this);
            // Combines the two confirm-step handlers into one ErrorResumeHandler, adding the SDK
            // handler that holds the callback above first.
            ErrorResumeHandler errorResumeHandler = (ErrorResumeHandler) Handler.HandlerBuilder.create()
                    .add(new UmcYodaConfirmSDKErrorResumeHandler(activity, yodaSuccessCallbacks))
                    .add(new YodaConfirmErrorResumeHandler(activity))
                    .build();
            // Both unknown-error handlers report to the same failed callbacks taken from this
            // service.
            ExceptionHandler exceptionHandler = (ExceptionHandler) Handler.HandlerBuilder.create()
                    .add(new UnknownApiExceptionHandler(activity, getFailedCallbacks()))
                    .add(new UnknownExceptionHandler(activity, getFailedCallbacks()))
                    .build();
            // A caller-supplied success callback is kept; otherwise a UmcLoginSuccessCallback is
            // created and stored on the service, so later reads of getSuccessCallBacks see the
            // same object.
            SuccessCallBacks<User> successCallBacks = getSuccessCallBacks();
            if (successCallBacks == null) {
                successCallBacks = new UmcLoginSuccessCallback(activity);
                setSuccessCallBacks(successCallBacks);
            }
            // First request: sends the token and ticket from params with empty confirm values.
            Observable observable = ObservableUtils.create(UmcLoginService$$Lambda$2.lambdaFactory$(this));
            // Everything is set on the loader before load is called; passport_login_loading is the
            // text given for the loading state.
            PassportObservableLoader.create()
                    .setErrorResumeHandler(errorResumeHandler)
                    .setExceptionHandler(exceptionHandler)
                    .setFragmentManager(activity.getSupportFragmentManager())
                    .setObservable(observable)
                    .setSuccessCallBacks(successCallBacks)
                    .setLoadingText(com.meituan.passport.R.string.passport_login_loading)
                    .load();
        }
    }

    /**
     * Reached through the confirm success callback; each call returns a new Observable whose
     * request carries the three given confirm values.
     */
    public Observable createLoginObservable(String requestCode, String responseCode, String confirmData) {
        Object[] args = {requestCode, responseCode, confirmData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c5d0331d90b0e523eab791f96a7b9663", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "c5d0331d90b0e523eab791f96a7b9663");
        }
        return ObservableUtils.create(UmcLoginService$$Lambda$3.lambdaFactory$(this, requestCode, responseCode, confirmData));
    }

    /**
     * Builds the confirmed request with an empty token, then sessionId, randomJson, the ticket
     * from params and the three confirm values. params and params.ticket must be non-null here, or
     * a NullPointerException is thrown.
     */
    public Observable chinaMobileLogin(String requestCode, String responseCode, String confirmData, String randomJson, String sessionId) {
        Object[] args = {requestCode, responseCode, confirmData, randomJson, sessionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fa1ae01bad41e9a5078b840c1c50516c", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "fa1ae01bad41e9a5078b840c1c50516c");
        }
        return NetUtils.getApiService().chinamobileLogin("", sessionId, randomJson, params.ticket.getValue(), requestCode, responseCode, confirmData);
    }

    /**
     * Builds the first request: the token from params, sessionId, randomJson and the ticket, then
     * three empty strings where chinaMobileLogin passes confirm values. params.token and
     * params.ticket must both be non-null.
     */
    public Observable loginWithParams(String randomJson, String sessionId) {
        Object[] args = {randomJson, sessionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6fb5ae6e8a64a94d7fc832c1a3a68827", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "6fb5ae6e8a64a94d7fc832c1a3a68827");
        }
        return NetUtils.getApiService().chinamobileLogin(params.token.getValue(), sessionId, randomJson, params.ticket.getValue(), "", "", "");
    }
}
