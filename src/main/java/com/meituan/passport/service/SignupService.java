/*
 * Registers a new account by phone. start builds an exception chain and an observable whose
 * request is created by SignupService$$Lambda$1, then hands both to PassportObservableLoader with
 * the inherited success callbacks. Once the lambda has the yoda token and code, it calls back
 * through requestSignup into createSignupRequest. Unlike SignupApplyService, this class fetches
 * the version code from the AppInfoHook when the request is built, not when start runs.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.plugins.AppInfoHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.SignupParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * Mobile signup. Sends params.buildParams() with the yoda token and code plus the app version
 * code. Success callbacks receive the User.
 */
public class SignupService extends NetWorkService<SignupParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SignupService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "464ef2c04d7ee7743ad0d61ab8a8ee25", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "464ef2c04d7ee7743ad0d61ab8a8ee25", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48e7be6085bd3bd9e4df6f389fd15fa8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48e7be6085bd3bd9e4df6f389fd15fa8", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Without an activity, nothing is sent and no callback fires.
        if (activity != null) {
            // The hook is fetched from PassportPlugins once per start and shared with the Func2.
            AppInfoHook appInfoHook = PassportPlugins.getInstance().getAppInfoHook();
            //网络请求返回错误，创建异常处理链
            ExceptionHandler exceptionHandler = (ExceptionHandler) Handler.HandlerBuilder.create()
                    .add(new UnknownApiExceptionHandler(activity, getFailedCallbacks()))
                    .add(new UnknownExceptionHandler(activity, getFailedCallbacks())).build();

            Observable<User> observable = ObservableUtils.create(SignupService$$Lambda$1.create(this, appInfoHook));

            PassportObservableLoader.create().setExceptionHandler(exceptionHandler).setFragmentManager(activity.getSupportFragmentManager())
                    .setObservable(observable).setSuccessCallBacks(getSuccessCallBacks()).load();
        }
    }

    /**
     * params.buildParams() and the version code are both read when this method runs, not when
     * start ran, so they reflect params and the hook at that moment. A null params throws
     * NullPointerException.
     */
    private Observable createSignupRequest(AppInfoHook appInfoHook, String yodaToken, String yodaCode) {
        if (PatchProxy.isSupport(new Object[]{appInfoHook, yodaToken, yodaCode}, this, changeQuickRedirect, false, "917747f1c47f57e47b8901acf35a9ef1", 4611686018427387904L, new Class[]{AppInfoHook.class, String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{appInfoHook, yodaToken, yodaCode}, this, changeQuickRedirect, false, "917747f1c47f57e47b8901acf35a9ef1", new Class[]{AppInfoHook.class, String.class, String.class}, Observable.class);
        }
        return NetUtils.getPassportApi().mobileSignUp(params.buildParams(), yodaToken, yodaCode, appInfoHook.getVersionCode());
    }

    /**
     * Static bridge so that SignupService$$Lambda$1 can call the private createSignupRequest.
     */
    public static Observable requestSignup(SignupService service, AppInfoHook appInfoHook, String yodaToken, String yodaCode) {
        return service.createSignupRequest(appInfoHook, yodaToken, yodaCode);
    }
}
