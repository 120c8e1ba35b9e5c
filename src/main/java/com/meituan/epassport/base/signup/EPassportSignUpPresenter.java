/*
 * Drives the sign-up view: it builds string parameter maps, sends them through the sign-up API and
 * reports results back to the view. Two flows follow one pattern: requestSmsCode leads to
 * sendSmsCode, and the signUp overloads lead to submitSignUp. Each shows loading, runs the request
 * on the io scheduler and delivers on the main thread. On error it hands the params to
 * VerifyTransform, which is given the same send method to call again. Every subscription goes into
 * one CompositeSubscription, so unsubscribe can cancel all in-flight requests.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportSignUpPresenter implements IEPassportSignUpPresenter {
    /**
     * When a patch is registered here, each guarded method passes its arguments to it and returns
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Collects every request started here and is cleared in unsubscribe.
     */
    public CompositeSubscription subscriptions;
    public IEPassportSignUpView view;
    /**
     * The two-argument constructor lets a different API implementation be supplied in place of the
     * shared service.
     */
    public IEpassportBaseApi api;

    public EPassportSignUpPresenter(IEPassportSignUpView view) {
        // Delegates with the shared API service instance, so the patch check that follows runs
        // only after the other constructor has already set the fields.
        this(view, EpassportBaseApiService.getInstance());
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16427930)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16427930);
            return;
        }
    }

    public EPassportSignUpPresenter(IEPassportSignUpView view, IEpassportBaseApi api) {
        if (PatchProxy.isSupport(new Object[]{view, api}, this, changeQuickRedirect, 11376721)) {
            PatchProxy.accessDispatch(new Object[]{view, api}, this, changeQuickRedirect, 11376721);
            return;
        }
        subscriptions = new CompositeSubscription();
        this.view = view;
        this.api = api;
    }

    /**
     * Empty: requests start only from the explicit calls below.
     */
    @Override
    public void start() {

    }

    public void requestSmsCode(int interCode, String mobile) {
        // The int is boxed because patch arguments travel in an Object array.
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile}, this, changeQuickRedirect, 12100704)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile}, this, changeQuickRedirect, 12100704);
            return;
        }
        // Both values go as strings; for example, interCode 86 becomes "86".
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("interCode", String.valueOf(interCode));
        sendSmsCode(params);
    }

    private void sendSmsCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 16676509)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 16676509);
            return;
        }
        // Loading is hidden again on success, on final error, or by retrySmsOnError before
        // verification takes over.
        view.showLoading();
        // subscribeOn moves the request to the io scheduler. onErrorResumeNext sits after
        // observeOn, so the retry handler, which touches the view and the activity, runs on the
        // main thread.
        subscriptions.add(api.sendSignUpSmsCode(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> retrySmsOnError(params, throwable))
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        // The cast assumes the transformed stream emits the API response type, and
                        // the response content is never read.
                        onSmsResponse((EPassportApiResponse<NormalResponse>) response);
                    }

                    public void onSmsResponse(EPassportApiResponse<NormalResponse>
                                                      response) {
                        view.hideLoading();
                        view.onSmsCodeSent();
                    }

                    // Reached only when the observable returned by retrySmsOnError fails, since
                    // onErrorResumeNext catches every upstream error.
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.onSmsCodeFailed(throwable);
                    }
                })));
    }

    // Lets the verification flow handle the error and resend the request once verified.
    private Observable retrySmsOnError(Map<String, String> params, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{params, throwable}, this, changeQuickRedirect, 11811895)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params, throwable}, this, changeQuickRedirect, 11811895);
        }
        // Hidden first so that no spinner stays up while verification runs. A retry re-enters
        // sendSmsCode, which shows loading again and adds a new subscription with the same params
        // map.
        view.hideLoading();
        return VerifyTransform
                .handleError(view.getFragmentActivity(), throwable, params, this::sendSmsCode);
    }

    public void signUpWithSms(int interCode, String mobile, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile, smsCode}, this, changeQuickRedirect, 1983177)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile, smsCode}, this, changeQuickRedirect, 1983177);
            return;
        }
        // Fixes the verification type to "SMS".
        signUpWithVerifyType(interCode, mobile, smsCode, "SMS");
    }

    public void signUpWithVerifyType(int interCode, String mobile, String smsCode, String
            verifyType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile, smsCode, verifyType}, this, changeQuickRedirect, 10052284)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile, smsCode, verifyType}, this, changeQuickRedirect, 10052284);
            return;
        }
        // Sends an empty extChannel when none is given.
        signUp(interCode, mobile, smsCode, verifyType, "");
    }

    public void signUp(int interCode, String mobile, String smsCode, String verifyType, String
            extChannel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile, smsCode, verifyType, extChannel}, this, changeQuickRedirect, 6078710)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile, smsCode, verifyType, extChannel}, this, changeQuickRedirect, 6078710);
            return;
        }
        // For example, signUpWithSms(86, m, c) yields interCode "86", mobile m, smsCode c,
        // verifyType "SMS" and extChannel "". HashMap keeps null values as entries.
        Map<String, String> params = new HashMap<>();
        params.put("interCode", String.valueOf(interCode));
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("verifyType", verifyType);
        params.put("extChannel", extChannel);
        submitSignUp(params);
    }

    private void submitSignUp(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 4643355)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 4643355);
            return;
        }
        view.showLoading();
        // The token mapping sits before observeOn, so it runs on the io thread, while the retry
        // handler again runs on the main thread.
        subscriptions.add(api.accountSignUp(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.responseMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext((throwable) -> retrySignUpOnError(params, throwable))
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        onSignUpResponse((EPassportApiResponse<TokenBaseModel>) response);
                    }

                    public void onSignUpResponse(EPassportApiResponse<TokenBaseModel> response) {
                        view.hideLoading();
                        // Stored before the view is told, so the token is persisted before
                        // onSignUpSucceeded reacts.
                        EPassportPersistUtil.saveTokenBaseModel(response.getData());
                        view.onSignUpSucceeded(response.getData());
                    }

                    // As with the SMS flow, this runs only once the replacement stream from
                    // retrySignUpOnError has failed.
                    @Override
                    public void onError(Throwable error) {
                        view.hideLoading();
                        view.onSignUpFailed(error);
                    }
                })));
    }

    // Lets the verification flow handle the error and resubmit the sign-up once verified.
    private Observable retrySignUpOnError(Map<String, String> params, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{params, throwable}, this, changeQuickRedirect, 6624350)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params, throwable}, this, changeQuickRedirect, 6624350);
        }
        // Hides loading before the hand-off. A retry re-enters submitSignUp, which shows loading
        // again and reuses the same params map.
        view.hideLoading();
        return VerifyTransform
                .handleError(view.getFragmentActivity(), throwable, params, this::submitSignUp);
    }

    /**
     * Empty: the active flag is not tracked.
     */
    @Override
    public void setActive(boolean isActive) {

    }

    @Override
    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9535978)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9535978);
            return;
        }
        // clear unsubscribes every request but keeps the composite usable, so requests made
        // afterwards still run. Calling unsubscribe on the composite instead would cancel any
        // later additions at once.
        subscriptions.clear();
    }
}
