/*
 * Sends a signup-apply request for the single String value held in params and reports the outcome
 * through the success and failure callbacks inherited from NetWorkService. start builds a chain of
 * exception handlers, wraps createSignupApply in an Observable through the Func2 from
 * SignupApplyService$$Lambda$2, and gives both to a PassportObservableLoader bound to the
 * activity's fragment manager. The CallbackExceptionHandler set up with code 101066 reports back
 * through SignupApplyService$$Lambda$1 to showAlreadyRegistered, which shows the
 * MobileAlreadyRegistered dialog for that same value. The static requestSignupApply and
 * handleFailure are the bridges those two function objects call.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.dialogs.MobileAlreadyRegistered;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.CallbackExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class SignupApplyService extends NetWorkService<OneParam<String>, YodaCodeInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SignupApplyService() {
        // Unless a patch takes over, the constructor does no work beyond the superclass
        // constructor.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc2989363b78cd0344a3e16bdea29c2e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc2989363b78cd0344a3e16bdea29c2e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd0743565971d5382f7984c8f45cd31b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd0743565971d5382f7984c8f45cd31b", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // With no activity, start returns without sending a request or calling any callback.
        if (activity != null) {

            // The version code is read here, once, and captured by the request function below.
            int versionCode = PassportPlugins.getInstance().getAppInfoHook().getVersionCode();
            // Handlers are added in this order: the callback handler tied to code 101066 first,
            // then the unknown-API-error and unknown-exception handlers, which both report to the
            // inherited failed callbacks.
            ExceptionHandler exceptionHandler = (ExceptionHandler) Handler.HandlerBuilder.create()
                    .add(new CallbackExceptionHandler(activity, SignupApplyService$$Lambda$1.create(this), 101066))
                    .add(new UnknownApiExceptionHandler(activity, getFailedCallbacks()))
                    .add(new UnknownExceptionHandler(activity, getFailedCallbacks())).build();

            // ObservableUtils.create receives a function of a token and a code, so the request is
            // only built once that function is called with them.
            Observable<YodaCodeInfo> observable = ObservableUtils.create(SignupApplyService$$Lambda$2.create(this, versionCode));

            // The activity's support fragment manager goes to the loader, and YodaCodeInfo results
            // go to the inherited success callbacks.
            PassportObservableLoader.create().setExceptionHandler(exceptionHandler).setFragmentManager(activity.getSupportFragmentManager())
                    .setObservable(observable).setSuccessCallBacks(getSuccessCallBacks()).load();
        }
    }

    private Observable createSignupApply(int versionCode, String yodaToken, String yodaCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(versionCode), yodaToken, yodaCode}, this, changeQuickRedirect, false, "aec3b7dde7c9c0013b28314ccd1d5830", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{new Integer(versionCode), yodaToken, yodaCode}, this, changeQuickRedirect, false, "aec3b7dde7c9c0013b28314ccd1d5830", new Class[]{Integer.TYPE, String.class, String.class}, Observable.class);
        }
        // params.param must be set before start, since its value is read here; a null params or
        // param throws NullPointerException.
        return NetUtils.getPassportApi().signUpApply(params.param.getValue(), yodaToken, yodaCode, versionCode);
    }

    private boolean showAlreadyRegistered(ApiException cause, boolean isApiError) {
        if (PatchProxy.isSupport(new Object[]{cause, new Byte(isApiError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6e28cc33b747a7b7bee7a74d77408c1e", 4611686018427387904L, new Class[]{ApiException.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cause, new Byte(isApiError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6e28cc33b747a7b7bee7a74d77408c1e", new Class[]{ApiException.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        FragmentActivity activity = getActivity();
        // Returns true without showing anything when no activity is available.
        if (activity == null) {
            return true;
        }
        // The dialog is built from the same parameter value that was sent in the request.
        MobileAlreadyRegistered.newInstance(params.param.getValue())
                .show(activity.getSupportFragmentManager(), "tips");
        // False after the dialog is shown, and this value reaches the caller unchanged through
        // handleFailure.
        return false;
    }

    /**
     * Static bridge that lets SignupApplyService$$Lambda$2 reach the private createSignupApply.
     */
    public static Observable requestSignupApply(SignupApplyService service, int versionCode, String yodaToken, String yodaCode) {
        return service.createSignupApply(versionCode, yodaToken, yodaCode);
    }

    /**
     * Static bridge that lets SignupApplyService$$Lambda$1 reach the private
     * showAlreadyRegistered.
     */
    public static boolean handleFailure(SignupApplyService service, ApiException cause, boolean isApiError) {
        return service.showAlreadyRegistered(cause, isApiError);
    }
}
