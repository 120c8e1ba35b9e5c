/*
 * Drives a two-step flow that binds a new phone to an account: sendSmsCode asks the server to send
 * a code, then submitBindPhone sends that code with the account details. Each public entry packs
 * its arguments into a map and passes it to a request method. That method runs the call on the IO
 * scheduler, delivers results on the Android main thread and reports to the shared view. Loading
 * shows on subscribe and is hidden on success, failure and fallback. A failed SMS request goes
 * through a verify-and-retry step, and the bind-conflict server code becomes a view callback
 * instead of a failure.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountBindPhonePresenter {
    /**
     * Checked by the constructor and each instance method; when PatchProxy.isSupport accepts it,
     * the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the subscription of each request started by requestNewPhoneSmsCode and
     * submitNewPhone2.
     */
    public CompositeSubscription subscriptions;
    public IFindAccountBindPhoneView view;

    public FindAccountBindPhonePresenter(IFindAccountBindPhoneView view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6904525)) {
            PatchProxy.accessDispatch(args, this, redirect, 6904525);
        } else {
            this.subscriptions = new CompositeSubscription();
            this.view = view;
        }
    }

    public void sendSmsCode(String accountId, String findCategory, int interCode, String loginPhone) {
        Object[] args = {accountId, findCategory, new Integer(interCode), loginPhone};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16612785)) {
            PatchProxy.accessDispatch(args, this, redirect, 16612785);
            return;
        }
        // Every value is sent as a String; interCode is converted, so 44 becomes "44".
        HashMap params = new HashMap();
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);
        params.put("interCode", String.valueOf(interCode));
        params.put("loginPhone", loginPhone);
        requestNewPhoneSmsCode(params);
    }

    private void requestNewPhoneSmsCode(final Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9636764)) {
            PatchProxy.accessDispatch(args, this, redirect, 9636764);
        } else {
            // responseTransformer runs first, then IO and main-thread scheduling, so every view
            // callback runs on the main thread. onErrorResumeNext passes the error and this same
            // final map to verifyAndRetrySmsCode, whose Observable replaces the failed one.
            this.subscriptions.add(ManagerApiService.getInstance().sendNewPhoneSmsCode(map).compose(RxTransformer.responseTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new FindAccountBindPhonePresenter$$Lambda$0(this.view)).onErrorResumeNext(new FindAccountBindPhonePresenter$$Lambda$1(this, map)).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                public void onNext(EPassportApiResponse<NormalResponse> response) {
                    FindAccountBindPhonePresenter.this.view.hideLoading();
                    FindAccountBindPhonePresenter.this.view.onSendSmsCodeSuccess();
                }

                public void onError(Throwable throwable) {
                    FindAccountBindPhonePresenter.this.view.hideLoading();
                    FindAccountBindPhonePresenter.this.view.onSendSmsCodeFailed(throwable);
                }
            })));
        }
    }

    private Observable<EPassportApiResponse<NormalResponse>> verifyAndRetrySmsCode(final Map map, Throwable throwable) {
        Object[] args = {map, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11011436)) {
            return (Observable<EPassportApiResponse<NormalResponse>>) ((Observable) PatchProxy.accessDispatch(args, this, redirect, 11011436));
        }
        // Loading is hidden before verification because a retry through Lambda$3 starts a new
        // subscription that shows it again.
        this.view.hideLoading();
        // The handler gets the host activity, the error and the original map; the Lambda$3
        // callback calls requestNewPhoneSmsCode again with a map.
        return VerifyTransform.handleVerifyError(this.view.getHostActivity(), throwable, map, new FindAccountBindPhonePresenter$$Lambda$3(this));
    }

    public void submitBindPhone(String accountId, String findCategory, int interCode, String loginPhone, String smsCode, boolean resetPassword, int forceBind) {
        // resetPassword is boxed as Byte 1 or 0 only for the redirect check.
        Object[] args = {accountId, findCategory, new Integer(interCode), loginPhone, smsCode, new Byte(resetPassword ? (byte) 1 : (byte) 0), new Integer(forceBind)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12652750)) {
            PatchProxy.accessDispatch(args, this, redirect, 12652750);
            return;
        }
        HashMap params = new HashMap();
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);
        params.put("interCode", String.valueOf(interCode));
        params.put("loginPhone", loginPhone);
        params.put("smsCode", smsCode);
        // The only non-String value, stored as a Boolean, which is why the map is typed
        // Map<String, Object>.
        params.put("resetPassword", Boolean.valueOf(resetPassword));
        params.put("forceBind", String.valueOf(forceBind));
        submitNewPhone2(params);
    }

    /**
     * Takes an already built map; the map handed to onBindConflict has this same shape.
     */
    public void submitNewPhone2(final Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15603765)) {
            PatchProxy.accessDispatch(args, this, redirect, 15603765);
            return;
        }
        // Same pipeline as the SMS request, but errors go to handleSubmitError instead of a
        // verification retry.
        this.subscriptions.add(ManagerApiService.getInstance().submitNewPhone(map).compose(RxTransformer.responseTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new FindAccountBindPhonePresenter$$Lambda$0(this.view)).onErrorResumeNext(new FindAccountBindPhonePresenter$$Lambda$2(this, map)).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            public void onNext(EPassportApiResponse<NormalResponse> response) {
                FindAccountBindPhonePresenter.this.view.hideLoading();
                FindAccountBindPhonePresenter.this.view.onSubmitSuccess();
            }

            public void onError(Throwable throwable) {
                FindAccountBindPhonePresenter.this.view.hideLoading();
                FindAccountBindPhonePresenter.this.view.onSubmitFailed(throwable);
            }
        })));
    }

    private Observable<EPassportApiResponse<NormalResponse>> handleSubmitError(Map<String, Object> map, Throwable throwable) {
        Object[] args = {map, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10157893)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, 10157893);
        }
        // Hidden here because an empty fallback completes without onNext or onError, so the
        // subscriber would never hide loading.
        this.view.hideLoading();
        // Server error 1018 is handed to the view instead of failing the stream
        if (!(throwable instanceof ServerException) || ((ServerException) throwable).code != 1018) {
            // Any other error, including one that is not a ServerException, is rethrown and
            // reaches onSubmitFailed.
            return Observable.error(throwable);
        }
        // The view gets the unchanged submit map and the server's errorMessage. The empty
        // Observable then completes with neither onSubmitSuccess nor onSubmitFailed.
        this.view.onBindConflict(map, ((ServerException) throwable).errorMessage);
        return Observable.empty();
    }

    // Static entry points used by the lambda classes of this package
    public static Observable accessVerifyAndRetrySmsCode(FindAccountBindPhonePresenter presenter, Map map, Throwable throwable) {
        return presenter.verifyAndRetrySmsCode(map, throwable);
    }

    public static void accessRequestNewPhoneSmsCode(FindAccountBindPhonePresenter presenter, Map map) {
        presenter.requestNewPhoneSmsCode(map);
    }

    public static Observable accessHandleSubmitError(FindAccountBindPhonePresenter presenter, Map map, Throwable throwable) {
        return presenter.handleSubmitError(map, throwable);
    }
}
