/*
 * Runs the SMS steps of the forgot-password flow on a presenter. It loads the current account's
 * business name, sends a find-password SMS and checks the code the user enters. Each request is an
 * RxJava chain built the same way: the network call runs on the IO scheduler,
 * RxTransformer.responseTransformer() processes the response, and results come back on the Android
 * main thread. The results go to private handlers that hide the loading view and report success or
 * failure to view3. Each Subscription is stored in one CompositeSubscription, and unsubscribe()
 * cancels all of them together.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctPresenter;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Extends the account-lookup presenter, which also receives the view, and adds the SMS send and
 * verify calls declared by IModifyForgotVerifySmsPresenter.
 */
public class ModifyForgotVerifySmsPresenter extends FindCustomerAcctByAcctPresenter implements IModifyForgotVerifySmsPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds every request subscription made here so that unsubscribe() can cancel any that are
     * still running.
     */
    public CompositeSubscription subscriptions;

    /**
     * The same view passed to super, kept with its specific type so the SMS callbacks can be
     * called on it.
     */
    public IModifyForgotVerifySmsView view3;

    public ModifyForgotVerifySmsPresenter(IModifyForgotVerifySmsView view) {
        super(view);
        // When PatchProxy reports support for this call, accessDispatch runs in its place and the
        // rest of the body is skipped. Most methods below start with this guard. Here, taking that
        // path leaves subscriptions and view3 unset.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1484010)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1484010);
            return;
        }

        subscriptions = new CompositeSubscription();
        view3 = view;
    }

    public void loadAccountInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9356806)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9356806);
            return;
        }
        // showLoading runs in doOnSubscribe, so the loading view appears as soon as the request is
        // subscribed. Both the success and error handlers hide it again.
        Subscription bindCustomerSubscription =
                ManagerApiService.getInstance().getCurrentAccountInfo(EPassportSdkManager.getToken())
                        .compose(RxTransformer.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view3::showLoading)
                        .subscribe(
                                ModifyForgotVerifySmsPresenter.this::handleAccountInfo,
                                ModifyForgotVerifySmsPresenter.this::handleAccountInfoError
                        );
        subscriptions.add(bindCustomerSubscription);
    }

    private void handleAccountInfo(EPassportApiResponse<BizAccountInfo> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 6707878)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 6707878);
            return;
        }
        view3.hideLoading();
        // The response has already been through responseTransformer. Only the bizAccount field of
        // its data is shown.
        BizAccountInfo info = response.getData();
        view3.showBizInfo(info.getBizAccount());
    }

    private void handleAccountInfoError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 2827664)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 2827664);
            return;
        }
        view3.hideLoading();
        view3.showQueryError(throwable);
    }

    public void sendFindPasswordSms(int type, String key) {
        if (PatchProxy.isSupport(new Object[]{type, key}, this, changeQuickRedirect, 5625176)) {
            PatchProxy.accessDispatch(new Object[]{type, key}, this, changeQuickRedirect, 5625176);
            return;
        }
        // The type and key arguments do not reach the request. It is built only from the SDK
        // login, the configured partType and a fixed partKey of "0".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("partType", String.valueOf(ParamsManager.INSTANCE.getParams().getPartType()));
        paramMap.put("partKey", "0");
        paramMap.put("login", EPassportSdkManager.getLogin());
        // Passing true makes the first attempt show the loading view.
        requestSms(paramMap, true);
    }

    private void requestSms(final Map<String, String> paramMap, final boolean toggle) {
        if (PatchProxy.isSupport(new Object[]{paramMap, new Byte(toggle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7449588)) {
            PatchProxy.accessDispatch(new Object[]{paramMap, new Byte(toggle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7449588);
            return;
        }
        // onErrorResumeNext comes after observeOn, so handleSmsError runs on the main thread,
        // where it can touch the view. Any error from the observable it returns goes to
        // handleSmsFailure.
        Subscription getPasswordSubscription =
                ManagerApiService.getInstance().findPasswordSendSms(paramMap)
                        .compose(RxTransformer.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(throwable -> handleSmsError(paramMap, throwable))
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // toggle is true for the first send and false for a resend from
                                // the verification callback. The resend therefore subscribes
                                // without showing loading again.
                                toggleSendingState(toggle);
                            }
                        })
                        .subscribe(
                                ModifyForgotVerifySmsPresenter.this::handleSmsSent,
                                ModifyForgotVerifySmsPresenter.this::handleSmsFailure
                        );

        subscriptions.add(getPasswordSubscription);
    }

    // Passes the error to VerifyTransform; its callback sends the SMS request again without the loading state.
    private Observable<EPassportApiResponse<NormalResponse>> handleSmsError(final Map<String, String> paramMap,
                                                                      Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{paramMap, throwable}, this, changeQuickRedirect, 5392634)) {
            return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{paramMap, throwable}, this, changeQuickRedirect, 5392634);
        }

        // Loading is hidden before VerifyTransform takes over, so the spinner does not stay up
        // while the error is handled.
        view3.hideLoading();

        return VerifyTransform.handleError(
                view3.getFragmentActivity(),
                throwable,
                paramMap,
                new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> param) {
                        resendSms(paramMap, param);
                    }
                }
        );

    }

    private void resendSms(Map<String, String> paramMap, final Map<String, String> extra) {
        if (PatchProxy.isSupport(new Object[]{paramMap, extra}, this, changeQuickRedirect, 16703747)) {
            PatchProxy.accessDispatch(new Object[]{paramMap, extra}, this, changeQuickRedirect, 16703747);
            return;
        }
        // Each resend creates a new subscription that is added to the same composite. The extra
        // map from the callback is not merged, so the original parameters are sent again.
        this.requestSms(paramMap, false);
    }

    private void toggleSendingState(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13785797)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13785797);
            return;
        }
        // A false value does nothing. It does not hide a loading view that is already showing.
        if (enable) {
            view3.showLoading();
        }
    }

    private void handleSmsSent(EPassportApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 7069861)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 7069861);
            return;
        }
        // Any successful send ends the loading state and lets the view move on through onSmsSent.
        view3.hideLoading();
        view3.onSmsSent();
    }

    private void handleSmsFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 1525094)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 1525094);
            return;
        }
        view3.hideLoading();
        // Receives errors that remain after the VerifyTransform path, including the error from the
        // first request if handleError passes it on.
        view3.showSendSmsError(throwable);
    }

    public void verifySmsCode(int countryIsoId, String phoneNum, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{countryIsoId, phoneNum, smsCode}, this, changeQuickRedirect, 2695007)) {
            PatchProxy.accessDispatch(new Object[]{countryIsoId, phoneNum, smsCode}, this, changeQuickRedirect, 2695007);
            return;
        }
        // Only the login, the entered smsCode, partType and partKey "0" are sent. countryIsoId and
        // phoneNum do not reach the map.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("login", EPassportSdkManager.getLogin());
        paramMap.put("smsCode", smsCode);
        paramMap.put("partType", String.valueOf(ParamsManager.INSTANCE.getParams().getPartType()));
        paramMap.put("partKey", "0");
        verifySmsRequest(paramMap);
    }

    private void verifySmsRequest(Map<String, String> paramMap) {
        if (PatchProxy.isSupport(new Object[]{paramMap}, this, changeQuickRedirect, 10048921)) {
            PatchProxy.accessDispatch(new Object[]{paramMap}, this, changeQuickRedirect, 10048921);
            return;
        }
        // This chain has no doOnSubscribe, so it never shows loading itself. Both handlers still
        // call hideLoading, which closes any loading view already open.
        Subscription verifySmsSubscription =
                ManagerApiService.getInstance().findPasswordVerifySms(paramMap)
                        .subscribeOn(Schedulers.io())
                        .compose(RxTransformer.responseTransformer())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                ModifyForgotVerifySmsPresenter.this::handleSuccess,
                                ModifyForgotVerifySmsPresenter.this::handleError
                        );
        subscriptions.add(verifySmsSubscription);
    }

    private void handleSuccess(EPassportApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 385553)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 385553);
            return;
        }
        // Hides loading before onVerifySuccess so the next screen does not open behind a spinner.
        view3.hideLoading();
        view3.onVerifySuccess();
    }

    private void handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 1085775)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 1085775);
            return;
        }
        view3.hideLoading();
        // Errors from responseTransformer, as well as network failures, reach the view through
        // showVerifyError.
        view3.showVerifyError(throwable);
    }

    /**
     * Availability changes are ignored by this presenter.
     */
    @Override
    public void onAvailabilityChanged(boolean available) {

    }

    /**
     * Nothing is loaded on start. Requests begin when the view calls loadAccountInfo,
     * sendFindPasswordSms or verifySmsCode.
     */
    @Override
    public void start() {
    }

    @Override
    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5934152)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5934152);
            return;
        }
        // CompositeSubscription.clear() unsubscribes every request held, so late results no longer
        // reach the view. Unlike unsubscribe() on the composite, it leaves the composite able to
        // accept new subscriptions if the presenter is used again.
        subscriptions.clear();
    }
}
