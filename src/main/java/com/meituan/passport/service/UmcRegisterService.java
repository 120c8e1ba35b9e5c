/*
 * Runs the register flow by sending a ticket-based request through chinamobileTicketLogin while a
 * registering text is shown. start wraps loginByTicket into an Observable and hands it to
 * PassportObservableLoader together with confirm-step error-resume handlers, unknown-error
 * handlers and a success callback. The YodaConfirmSDKErrorResumeHandler gets a callback that leads
 * back to createRegisterObservable, which builds a second request through chinaMobileTicketLogin.
 * Both request methods read params.ticket, so params must be set before start.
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
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.UmcRegisterParams;
import com.meituan.passport.successcallback.UmcRegisterSuccessCallback;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UmcRegisterService extends NetWorkService<UmcRegisterParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends nothing when the activity or params is missing, and no callback is told in that case.
     */
    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // a loaded hot patch takes over the call
        if (PatchProxy.isSupport(args, this, redirect, false, "663a6e4974c98a27b846f31c3f3cfe66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "663a6e4974c98a27b846f31c3f3cfe66");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && params != null) {
            // Binds the confirm success callback to this service, so a successful confirm leads to
            // createRegisterObservable.
            YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks yodaSuccessCallbacks = UmcRegisterService$$Lambda$1.lambdaFactory$(this);
            // Joins the SDK confirm handler, added first, and the plain confirm handler into one
            // ErrorResumeHandler.
            ErrorResumeHandler errorResumeHandler = (ErrorResumeHandler) Handler.HandlerBuilder.create()
                    .add(new YodaConfirmSDKErrorResumeHandler(activity, yodaSuccessCallbacks))
                    .add(new YodaConfirmErrorResumeHandler(activity))
                    .build();
            // Both unknown-error handlers share the failed callbacks taken from this service.
            ExceptionHandler exceptionHandler = (ExceptionHandler) Handler.HandlerBuilder.create()
                    .add(new UnknownApiExceptionHandler(activity, getFailedCallbacks()))
                    .add(new UnknownExceptionHandler(activity, getFailedCallbacks()))
                    .build();
            // Keeps a caller-supplied success callback; otherwise creates a
            // UmcRegisterSuccessCallback and stores it on the service, so later reads see the same
            // object.
            SuccessCallBacks<User> successCallBacks = getSuccessCallBacks();
            if (successCallBacks == null) {
                successCallBacks = new UmcRegisterSuccessCallback(activity);
                setSuccessCallBacks(successCallBacks);
            }
            // First request, built from loginByTicket with the two values ObservableUtils.create
            // supplies.
            Observable observable = ObservableUtils.create(UmcRegisterService$$Lambda$2.lambdaFactory$(this));
            // The loader gets the same kinds of handlers as the login flow, but
            // passport_registering is the loading text.
            PassportObservableLoader.create()
                    .setErrorResumeHandler(errorResumeHandler)
                    .setExceptionHandler(exceptionHandler)
                    .setLoadingText(com.meituan.passport.R.string.passport_registering)
                    .setFragmentManager(activity.getSupportFragmentManager())
                    .setObservable(observable)
                    .setSuccessCallBacks(successCallBacks)
                    .load();
        }
    }

    /**
     * Reached through the confirm success callback; each call builds a new Observable around
     * chinaMobileTicketLogin.
     */
    public Observable createRegisterObservable(String requestCode, String responseCode) {
        Object[] args = {requestCode, responseCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c78709c353ffc2cec988eb64877aa7b9", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "c78709c353ffc2cec988eb64877aa7b9");
        }
        return ObservableUtils.create(UmcRegisterService$$Lambda$3.lambdaFactory$(this));
    }

    /**
     * Sends sessionId, the ticket from params and randomJson, in that order; params and
     * params.ticket must be non-null, or a NullPointerException is thrown.
     */
    public Observable chinaMobileTicketLogin(String randomJson, String sessionId) {
        Object[] args = {randomJson, sessionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "043751d2d296fda9ce1781d64550e56c", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "043751d2d296fda9ce1781d64550e56c");
        }
        return NetUtils.getApiService().chinamobileTicketLogin(sessionId, params.ticket.getValue(), randomJson);
    }

    /**
     * First register request; it passes the same three values, in the same order, as
     * chinaMobileTicketLogin.
     */
    public Observable loginByTicket(String randomJson, String sessionId) {
        Object[] args = {randomJson, sessionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "05638282c7b3f55eb6982881bf783e50", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "05638282c7b3f55eb6982881bf783e50");
        }
        return NetUtils.getApiService().chinamobileTicketLogin(sessionId, params.ticket.getValue(), randomJson);
    }
}
