/*
 * Runs a two-stage network flow for a mobile login. It first asks the passport API for a login A/B
 * test. When that test picks type "A" with a request code, it fetches page data with that code and
 * turns the resulting YodaResult into an SmsRequestCode for the success callbacks. execute links
 * the stages with two PassportInnerObservableLoader instances and four adapter classes, and each
 * adapter only forwards to a private method through a static access method. State passes between
 * stages in the smsResponse field: handleABTest sets it, and requestPageData and handleYodaResult
 * read it, so they must run in that order.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.converter.PassportInnerObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.LoginABTest;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ADTestService extends NetWorkService<MobileParams, SmsRequestCode> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The response being built. handleABTest creates it for each A/B result with type 2 and the
     * test's request code, and handleYodaResult then sets an action on it and passes it to the
     * success callbacks.
     */
    private SmsRequestCode smsResponse;

    public ADTestService() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "00d7887167a584213567586480820f0c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "00d7887167a584213567586480820f0c", new Class[0], Void.TYPE);
        }
    }

    // Loads the login A/B test, then the page data, and passes the result to the success callbacks
    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ae2ed21250890c06fab4c7188647d52f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ae2ed21250890c06fab4c7188647d52f", new Class[0], Void.TYPE);
            return;
        }
        // Without an attached activity nothing runs and no callback fires, because the exception
        // handlers and the fragment manager both need it.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Handler chain for the page-data stage: unknown API errors first, then any other
            // unknown errors, both reporting to the failed callbacks.
            ExceptionHandler exceptionHandlerList = (ExceptionHandler) Handler.HandlerBuilder.create().add(new UnknownApiExceptionHandler(activity, getFailedCallbacks())).add(new UnknownExceptionHandler(activity, getFailedCallbacks())).build();
            PassportInnerObservableLoader resultLoader = PassportInnerObservableLoader.create().setExceptionHandler(exceptionHandlerList).setSuccessCallBacks(ADTestService$$Lambda$1.create(this));
            // A separate chain, built the same way, serves the A/B test stage, so each loader has
            // its own handlers.
            ExceptionHandler abTestExceptionHandlerList = (ExceptionHandler) Handler.HandlerBuilder.create().add(new UnknownApiExceptionHandler(activity, getFailedCallbacks())).add(new UnknownExceptionHandler(activity, getFailedCallbacks())).build();
            Observable abTestObservable = ObservableUtils.create(ADTestService$$Lambda$2.create(this));
            // The A/B test loader runs first. Its LoginABTest result goes through the converter to
            // handleABTest, which yields the page-data observable for resultLoader, and
            // resultLoader's success callback is handleYodaResult.
            PassportInnerObservableLoader.create().setObservable(abTestObservable).setNext(resultLoader, ADTestService$$Lambda$3.create(this)).setExceptionHandler(abTestExceptionHandlerList).setFragmentManager(activity.getSupportFragmentManager()).load();
        }
    }

    private Observable requestLoginABTest(String yodaRequestCode, String yodaResponseCode) {
        if (PatchProxy.isSupport(new Object[]{yodaRequestCode, yodaResponseCode}, this, quickRedirect, false, "1fd66c80a32e0b87915f04ed9a210f4a", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{yodaRequestCode, yodaResponseCode}, this, quickRedirect, false, "1fd66c80a32e0b87915f04ed9a210f4a", new Class[]{String.class, String.class}, Observable.class);
        }
        // The request body comes from the inherited params, plus the host app id from the plugin
        // hook. The two yoda codes are forwarded as given.
        return NetUtils.getPassportApi().loginABTest(this.params.buildParams(), PassportPlugins.getInstance().getAppInfoHook().getAppId(), yodaRequestCode, yodaResponseCode);
    }

    private Observable<YodaResult> handleABTest(LoginABTest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect, false, "007748967194bec0fdec9a43792f80ac", 4611686018427387904L, new Class[]{LoginABTest.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect, false, "007748967194bec0fdec9a43792f80ac", new Class[]{LoginABTest.class}, Observable.class);
        }
        FragmentActivity activity = getActivity();
        SuccessCallBacks<SmsRequestCode> callBacks = getSuccessCallBacks();
        // With no activity or no one to notify, it returns null and calls no callback.
        if (activity == null || callBacks == null) {
            return null;
        }
        // Only an A/B result of type "A" with a non-empty request code continues. A null result,
        // any other type, or an empty code reports success with a null SmsRequestCode; for
        // example, type "B" ends the flow here.
        if (request == null || !TextUtils.equals(request.type, "A") || TextUtils.isEmpty(request.requestCode)) {
            callBacks.onSuccess(null);
            return null;
        }
        // Each run gets a new response object, replacing any left over from an earlier execute.
        this.smsResponse = new SmsRequestCode();
        this.smsResponse.type = 2;
        this.smsResponse.requestCode = request.requestCode;
        return ObservableUtils.create(ADTestService$$Lambda$4.create(this));
    }

    private Observable requestPageData(String yodaRequestCode, String yodaResponseCode) {
        if (PatchProxy.isSupport(new Object[]{yodaRequestCode, yodaResponseCode}, this, quickRedirect, false, "52048a7fd3acff0a12d49067ee8a7e3b", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{yodaRequestCode, yodaResponseCode}, this, quickRedirect, false, "52048a7fd3acff0a12d49067ee8a7e3b", new Class[]{String.class, String.class}, Observable.class);
        }
        // smsResponse must already be set. handleABTest sets it before it builds the observable
        // that calls this method.
        return NetUtils.getPageApi().getPageData(this.smsResponse.requestCode, yodaRequestCode, yodaResponseCode);
    }

    private void handleYodaResult(YodaResult yodaResult) {
        if (PatchProxy.isSupport(new Object[]{yodaResult}, this, quickRedirect, false, "1678e40b8f8d34e60643e5d7ce09cb37", 4611686018427387904L, new Class[]{YodaResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{yodaResult}, this, quickRedirect, false, "1678e40b8f8d34e60643e5d7ce09cb37", new Class[]{YodaResult.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        SuccessCallBacks<SmsRequestCode> callBacks = getSuccessCallBacks();
        if (activity != null && callBacks != null) {
            // A missing result or data map is reported as success with null, as in the early exit
            // of handleABTest.
            if (yodaResult == null || yodaResult.data == null) {
                callBacks.onSuccess(null);
                return;
            }
            // The action value sets the response action: "login" gives 2 and "signup" gives 3. Any
            // other value, or no value, leaves action untouched here.
            String action = (String) yodaResult.data.get("action");
            if (TextUtils.equals(action, "login")) {
                this.smsResponse.action = 2;
            } else if (TextUtils.equals(action, "signup")) {
                this.smsResponse.action = 3;
            }
            callBacks.onSuccess(this.smsResponse);
        }
    }

    /**
     * Static access methods let the adapter classes reach the private methods; each one only
     * forwards its arguments to the given service.
     */
    public static Observable accessHandleABTest(ADTestService service, LoginABTest request) {
        return service.handleABTest(request);
    }

    public static Observable accessRequestLoginABTest(ADTestService service, String yodaRequestCode, String yodaResponseCode) {
        return service.requestLoginABTest(yodaRequestCode, yodaResponseCode);
    }

    public static void accessHandleYodaResult(ADTestService service, YodaResult yodaResult) {
        service.handleYodaResult(yodaResult);
    }

    public static Observable accessRequestPageData(ADTestService service, String yodaRequestCode, String yodaResponseCode) {
        return service.requestPageData(yodaRequestCode, yodaResponseCode);
    }
}
