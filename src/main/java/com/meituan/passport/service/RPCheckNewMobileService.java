/*
 * Checks a new mobile number for the logged-in user through the passport API. execute builds two
 * deferred checkNewMobile requests that differ only in their flag argument, and loads one of them
 * with an error-resume handler and an exception handler chain. A phone-already-bound error can
 * resume into the flag "1" request. A Yoda request-code outcome is passed to the success callbacks
 * as a token string.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.CallbackExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.handler.exception.YodaRequestCodeHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.PhoneHasBindErrorResumeHandler;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

public class RPCheckNewMobileService extends NetWorkService<MobileParams, String> {

    public RPCheckNewMobileService() {

    }

    @Override
    public void execute() {
        FragmentActivity activity = getActivity();

        // Without an activity or params there is nothing to attach handlers to and no mobile to
        // read, so the call ends with no callback at all.
        if (activity == null || params == null) {
            return;
        }

        UserCenter userCenter = UserCenter.getInstance(activity);

        // Both requests send the user's token, so nothing is sent for a missing or logged-out
        // UserCenter.
        if (userCenter == null || !userCenter.isLogin()) {
            return;
        }

        // Only the presence of the param matters: any "confirm" value selects the flag "0" request
        // below, and no "confirm" value selects the flag "1" request.
        boolean isConfirm = params.findParam("confirm") != null;

        Observable bindMobile = ObservableUtils.create((mobileToken, newMobileToken) -> {
            return checkNewMobileConfirmed(userCenter, mobileToken, newMobileToken);
        });

        // Lets PhoneHasBindErrorResumeHandler continue with the same flag "1" request that is
        // loaded when "confirm" is absent.
        PhoneHasBindErrorResumeHandler.IgnoreErrorCallbacks ignoreErrorCallbacks = () -> identityObservable(bindMobile);

        ErrorResumeHandler errorResumeHandler = (ErrorResumeHandler) Handler.HandlerBuilder.create()
                .add(new PhoneHasBindErrorResumeHandler(activity, ignoreErrorCallbacks)).build();

        YodaRequestCodeHandler.RequestCodeCallbacks requestCodeCallbacks = this::onRequestCodeSuccess;

        // The Yoda handler comes first, then the five listed error codes routed to the failed
        // callbacks, then the two unknown-error handlers that report to the same callbacks.
        ExceptionHandler chain = (ExceptionHandler) Handler.HandlerBuilder.create()
                .add(new YodaRequestCodeHandler(activity, requestCodeCallbacks))
                .add(new CallbackExceptionHandler(activity, getFailedCallbacks(), 101012,
                        101089, 101090,
                        101039, 101040))
                .add(new UnknownApiExceptionHandler(activity, getFailedCallbacks()))
                .add(new UnknownExceptionHandler(activity, getFailedCallbacks()))
                .build();

        Observable observable = ObservableUtils.create((mobileToken, newMobileToken) -> {
            return checkNewMobile2(userCenter, mobileToken, newMobileToken);
        });

        PassportObservableLoader.create().setErrorResumeHandler(errorResumeHandler).setExceptionHandler(chain)
                .setFragmentManager(activity.getSupportFragmentManager()).setObservable(isConfirm ? observable : bindMobile).load();
    }

    public Observable checkNewMobileConfirmed(UserCenter userCenter, String mobileToken, String newMobileToken) {
        return NetUtils.getPassportApi().checkNewMobile(userCenter.getUser().token, params.getMobile(), "1", mobileToken, newMobileToken);
    }

    /**
     * Used by YodaRequestCodeHandler: the token becomes this service's String success result, and
     * it is dropped when no success callbacks are set.
     */
    public void onRequestCodeSuccess(String token) {
        SuccessCallBacks<String> callbacks = getSuccessCallBacks();
        if (callbacks != null) {
            callbacks.onSuccess(token);
        }
    }

    // 校验新手机号
    public Observable checkNewMobile2(UserCenter userCenter, String mobileToken, String newMobileToken) {
        return NetUtils.getPassportApi().checkNewMobile(userCenter.getUser().token, params.getMobile(), "0", mobileToken, newMobileToken);
    }

    /**
     * Returns its argument as is, so the resume callback hands back the very bindMobile instance
     * built in execute.
     */
    public static Observable identityObservable(Observable observable) {
        return observable;
    }
}
