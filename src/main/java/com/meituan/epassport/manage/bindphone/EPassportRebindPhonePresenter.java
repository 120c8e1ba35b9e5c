/*
 * Runs a phone-rebinding flow against ManagerApiService in four steps: send an SMS code to the old
 * phone, verify that code, send a code to the new phone, and verify the new phone. Each public
 * entry point builds a String parameter map and hands it to a worker method. The worker shows
 * loading, calls the endpoint, unwraps the response with RxTransformer and delivers results on the
 * Android main thread. Errors go first to VerifyTransform.handleVerifyError with a callback that
 * reruns the same worker on a map. Every request's Subscription is kept in one shared
 * CompositeSubscription, which clearSubscriptions empties.
 */
package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctPresenter;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportRebindPhonePresenter extends FindCustomerAcctByAcctPresenter implements IEPassportRebindPhonePresenter {
    /**
     * Shared by every PatchProxy check in this class: when isSupport reports a match for a
     * method's numeric id, accessDispatch handles the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as the rebind-phone view type, alongside the copy given to super, so these methods can
     * call its specific callbacks.
     */
    public IEPassportRebindPhoneView view2;
    /**
     * Holds every in-flight request; each worker adds to it and clearSubscriptions empties it.
     */
    public CompositeSubscription subscriptions;

    public EPassportRebindPhonePresenter(IEPassportRebindPhoneView view2) {
        super(view2);
        if (PatchProxy.isSupport(new Object[]{view2}, this, changeQuickRedirect, 2477296)) {
            PatchProxy.accessDispatch(new Object[]{view2}, this, changeQuickRedirect, 2477296);
            return;
        }
        // Both fields are assigned only after the PatchProxy check passes, and every worker method
        // dereferences them.
        subscriptions = new CompositeSubscription();
        this.view2 = view2;
    }

    public void requestOldSmsCode(int interCode, String phone) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), phone}, this, changeQuickRedirect, 15962779)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), phone}, this, changeQuickRedirect, 15962779);
            return;
        }
        // interCode and phone are not forwarded; the old-phone request is sent with an empty map.
        sendOldSmsCode();
    }


    /**
     * 发送原手机号验证码
     *
     * @see #requestOldSmsCode(int, String)
     * @see #handleOldSmsError(Map, Throwable)
     */
    public void sendOldSmsCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4582814)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4582814);
            return;
        }
        final Map<String, String> map = new HashMap<>();
        // The map is final so the retry callback in handleOldSmsError can pass the same instance
        // back into the worker.
        sendOldMobileSmsCode2(map);
    }

    private void sendOldMobileSmsCode2(final Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 16577879)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 16577879);
            return;
        }
        // Loading is shown before the request, and each outcome hides it: onNext, onError or the
        // error handler.
        view2.showLoading();
        Subscription subscription = ManagerApiService.getInstance().sendOldMobileSmsCode(map)
                .compose(RxTransformer.responseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> handleOldSmsError(map, throwable))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> data) {
                        view2.hideLoading();
                        view2.onOldSmsCodeSent();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view2.hideLoading();
                        view2.showNewSmsError(throwable);
                    }
                }));
        // Added so clearSubscriptions can cancel the request when the view goes away.
        subscriptions.add(subscription);
    }


    private Observable handleOldSmsError(final Map<String, String> s, final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{s, throwable}, this, changeQuickRedirect, 8593841)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{s, throwable}, this, changeQuickRedirect, 8593841);
        }
        // Loading is hidden before handing off, because the retry path calls the worker again,
        // which shows it again.
        view2.hideLoading();
        // The callback reruns the whole old-SMS request with the map it receives, which adds a
        // fresh subscription. Whatever Observable handleVerifyError returns replaces the failed
        // stream for the subscriber below.
        return VerifyTransform.handleVerifyError(view2.getHostActivity(), throwable, s,
                dataParam -> sendOldMobileSmsCode2(dataParam));
    }

    public void requestNewSmsCode(int interCode, String phone) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), phone}, this, changeQuickRedirect, 12615612)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), phone}, this, changeQuickRedirect, 12615612);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // For example, interCode 86 is stored as the string "86"; every map value is a String.
        map.put("interCode", String.valueOf(interCode));
        map.put("phone", phone);
        sendNewMobileSmsCode2(map);
    }

    private void sendNewMobileSmsCode2(final Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 7566647)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 7566647);
            return;
        }
        // Mirrors the old-phone worker, but sends interCode and phone and reports through
        // onNewSmsCodeSent and showError2.
        view2.showLoading();
        Subscription subscription = ManagerApiService.getInstance().sendNewMobileSmsCode(map)
                .compose(RxTransformer.responseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> handleNewSmsError(map, throwable))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> data) {
                        view2.hideLoading();
                        view2.onNewSmsCodeSent();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view2.hideLoading();
                        view2.showError2(throwable);
                    }
                }));
        subscriptions.add(subscription);
    }

    private Observable handleNewSmsError(final Map<String, String> s, final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{s, throwable}, this, changeQuickRedirect, 15039555)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{s, throwable}, this, changeQuickRedirect, 15039555);
        }
        view2.hideLoading();
        // The retry reruns sendNewMobileSmsCode2 with the map VerifyTransform supplies.
        return VerifyTransform.handleVerifyError(view2.getHostActivity(), throwable, s,
                dataParam -> sendNewMobileSmsCode2(dataParam));
    }

    public void verifyOldPhoneSmsCode(int strInterCode, String strFetchPhone, String strOldPhoneSmsCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strInterCode), strFetchPhone, strOldPhoneSmsCode}, this, changeQuickRedirect, 15023604)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(strInterCode), strFetchPhone, strOldPhoneSmsCode}, this, changeQuickRedirect, 15023604);
            return;
        }
        // Only the SMS code is sent; the inter code and phone number are not used here.
        verifyOldSmsCode(strOldPhoneSmsCode);
    }


    /**
     * 验证原手机号验证码
     *
     * @see #verifyOldPhoneSmsCode(int, String, String)
     * @see #handleVerifyOldError(Map, Throwable)
     */
    public void verifyOldSmsCode(String strOldPhoneSmsCode) {
        if (PatchProxy.isSupport(new Object[]{strOldPhoneSmsCode}, this, changeQuickRedirect, 7602553)) {
            PatchProxy.accessDispatch(new Object[]{strOldPhoneSmsCode}, this, changeQuickRedirect, 7602553);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("smsCode", strOldPhoneSmsCode);
        verifyOldMobileSmsCode(params);
    }

    /**
     * Public so the verification retry in handleVerifyOldError can call it directly with the map
     * it returns.
     */
    public void verifyOldMobileSmsCode(final Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 4635180)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 4635180);
            return;
        }
        view2.showLoading();
        // In this chain observeOn sits before onErrorResumeNext, so handleVerifyOldError runs on
        // the main thread.
        Subscription subscription = ManagerApiService.getInstance().verifyOldMobile(params)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformer.responseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> handleVerifyOldError(params, throwable))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> data) {
                        view2.hideLoading();
                        view2.onOldPhoneVerified();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view2.hideLoading();
                        view2.showVerifyOldError(throwable);
                    }
                }));
        subscriptions.add(subscription);
    }


    private Observable handleVerifyOldError(final Map<String, String> s, final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{s, throwable}, this, changeQuickRedirect, 11922007)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{s, throwable}, this, changeQuickRedirect, 11922007);
        }
        view2.hideLoading();
        // A retry goes back through verifyOldMobileSmsCode, so loading, subscription tracking and
        // error handling all repeat.
        return VerifyTransform.handleVerifyError(view2.getHostActivity(), throwable, s,
                dataParam -> verifyOldMobileSmsCode(dataParam));
    }

    /**
     * @param phone 未带区号的手机号
     */
    public void verifyNewPhone(int interCode, String phone, String smsCode, int forceBind) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), phone, smsCode, new Integer(forceBind)}, this, changeQuickRedirect, 12674477)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), phone, smsCode, new Integer(forceBind)}, this, changeQuickRedirect, 12674477);
            return;
        }
        // The server receives five keys: phone, smsCode, interCode, forcebind (lower case) and
        // partType. For example, forceBind 1 becomes "1".
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("interCode", String.valueOf(interCode));
        params.put("forcebind", String.valueOf(forceBind));
        // partType comes from the global ParamsManager rather than from the caller; appending ""
        // turns it into a String.
        params.put("partType", ParamsManager.INSTANCE.getParams().getPartType() + "");
        verifyNewMobileSmsCode(params);
    }

    public void verifyNewMobileSmsCode(final Map<String, String> params) {

        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 1697864)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 1697864);
            return;
        }
        view2.showLoading();
        // Errors pass through two stages. handleVerifyNewError handles them first, and any error
        // still emitted after that stage reaches handleServerException.
        Subscription subscription = ManagerApiService.getInstance().verifyNewMobile(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> handleVerifyNewError(params, throwable))
                .onErrorResumeNext(throwable -> handleServerException(params, (Throwable) throwable))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> data) {
                        view2.hideLoading();
                        // The inter code and phone are read back from the same request map, so the
                        // view gets the strings that were sent, such as "86".
                        view2.onNewPhoneVerified(params.get("interCode"), params.get("phone"));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view2.hideLoading();
                        // Reached only for errors that handleServerException passes on through
                        // Observable.error.
                        view2.showVerifyNewError(throwable);
                    }
                }));
        subscriptions.add(subscription);
    }

    private Observable handleVerifyNewError(final Map<String, String> s, final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{s, throwable}, this, changeQuickRedirect, 2196331)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{s, throwable}, this, changeQuickRedirect, 2196331);
        }
        view2.hideLoading();
        // A retry resubmits through verifyNewMobileSmsCode, so both error stages apply again.
        return VerifyTransform.handleVerifyError(view2.getHostActivity(), throwable, s,
                dataParam -> verifyNewMobileSmsCode(dataParam));
    }

    private Observable handleServerException(final Map<String, String> s, final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{s, throwable}, this, changeQuickRedirect, 3998871)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{s, throwable}, this, changeQuickRedirect, 3998871);
        }
        view2.hideLoading();
        // Only ServerException codes are inspected; any other throwable falls through to
        // Observable.error unchanged.
        if (throwable instanceof ServerException) {
            ServerException e = (ServerException) throwable;
            // Code 1056 goes to showAccountLimitError. Observable.empty completes without onNext
            // or onError, so the subscriber shows neither success nor showVerifyNewError.
            if (e.code == 1056) {
                view2.showAccountLimitError(throwable);
                return Observable.empty();
            } else if (e.code == 1018) {
                // Code 1018 passes the original request map and the server message to the view;
                // the stream then completes quietly.
                view2.showPhoneConflict(s, e.message);
                return Observable.empty();
            }
        }
        // Rethrowing sends the error to the subscriber's onError, which hides loading and calls
        // showVerifyNewError.
        return Observable.error(throwable);
    }

    /**
     * Required by the presenter interface; nothing needs to happen on start.
     */
    @Override
    public void start() {
    }

    @Override
    public void clearSubscriptions() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16276231)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16276231);
            return;
        }
        // clear() unsubscribes and removes every pending request but keeps the composite usable.
        // Later requests can still be added, whereas unsubscribe() would cancel anything added
        // afterwards at once.
        subscriptions.clear();
    }

    /**
     * Visibility changes need no action; pending requests are cancelled only through
     * clearSubscriptions.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Returns the live composite, so adding to or clearing it from outside affects this
     * presenter's pending requests.
     */
    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }
}
