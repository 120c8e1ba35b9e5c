/*
 * Drives a password-recovery screen: view events become network requests, and results come back to
 * the view as progress, countdowns, page changes, toasts and errors. An account flow sends an SMS
 * with verifyParams, then fetches a masked phone with smsParams and checks the entered code; a
 * mobile flow sends and checks a code with resetParams, then lists that number's accounts.
 * Requests subscribe on the I/O scheduler, report on the main scheduler and are held in one
 * CompositeSubscription that detach clears. A ServerException that needs extra verification shows
 * a challenge, and its two codes are added to the same map before the request is sent again.
 */
package com.meituan.epassport.modules.password.presenter;

import com.google.gson.Gson;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.modules.password.FindPasswordContract;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Request state lives in maps that are reused across calls, so keys written by one step, such as
 * challenge codes or sms_code, stay in a map for later requests that send that map.
 */
public class FindPassWordPresenter implements FindPasswordContract.Presenter {
    /**
     * Checked at the start of every method. When PatchProxy.isSupport reports a redirect
     * registered here, the call goes to accessDispatch with the same arguments and the method body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects every request's Subscription. Entries are only added, never removed one by one, so
     * the set grows until detach clears it.
     */
    public CompositeSubscription subscriptions;
    /**
     * Target of all UI callbacks. Handlers reach it only after observeOn has switched to the main
     * scheduler, apart from the doOnSubscribe hooks, which run on the thread that calls subscribe.
     */
    public FindPasswordContract.View view;
    /**
     * Supplies the I/O scheduler on which requests are subscribed and the main scheduler on which
     * handlers run.
     */
    public BaseSchedulerProvider schedulerProvider;
    /**
     * Set by injection, not by the constructor, so it must be in place before any request method
     * runs; otherwise the first api call throws a NullPointerException.
     */
    @Inject
    public EPassportApi api;
    /**
     * Parameters for the masked-phone request. The map is null until initSmsParams runs, and
     * setNextEnabled does nothing while it is null.
     */
    public HashMap<String, String> smsParams;
    /**
     * Starts false and is set only by setNextEnabled. onVerifyResponse moves to the next page only
     * when it is true.
     */
    public boolean nextPage;
    /**
     * Parameters for sendAccountSmsV2 and verifyAccountSmsCode. Whichever of resetPassword,
     * setNextEnabled or getMaskPhone runs first creates the map, and it is never replaced
     * afterwards.
     */
    public HashMap<String, String> verifyParams;

    /**
     * Leaves api unset; injection fills it after construction.
     */
    public FindPassWordPresenter(FindPasswordContract.View view, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "4c1648d76b5a447a7df70483eef8a0e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "4c1648d76b5a447a7df70483eef8a0e4");
            return;
        }
        this.nextPage = false;
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        // detach uses clear rather than unsubscribe, so this composite can still accept new
        // subscriptions after detach.
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * Login sent by resetPassword2. It is set by checkAccount or by a successful getMaskPhone, and
     * it is sent as null if neither has run.
     */
    public String login;

    /**
     * Only records the login for resetPassword2; no request is made here.
     */
    @Override
    public void checkAccount(String login) {
        this.login = login;
    }

    /**
     * Part key sent by resetPassword2. It is written by requestSmsCode or by a successful
     * getMaskPhone.
     */
    public String partKey;

    /**
     * Only stores the part key for resetPassword2; no request is made here.
     */
    @Override
    public void requestSmsCode(String partKey) {
        this.partKey = partKey;
    }

    /**
     * Builds a fresh smsParams map and starts the masked-phone request; onSmsResponse calls it
     * after the SMS was sent. Because the map is new, challenge codes from an earlier masked-phone
     * attempt are dropped.
     */
    public void initSmsParams(String partKey, String login) {
        if (PatchProxy.isSupport(new Object[]{partKey, login}, this, changeQuickRedirect, false, "c02b40e0a6beea9477fe564105ba8184", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login}, this, changeQuickRedirect, false, "c02b40e0a6beea9477fe564105ba8184");
            return;
        }
        smsParams = new HashMap<>();
        smsParams.put("part_key", partKey);
        smsParams.put("login", login);
        // The part type becomes a string by concatenation; for example, a part type of 2 is stored
        // as "2".
        smsParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        smsParams.put("captcha_v_token", "");
        smsParams.put("verify_event", "10");
        // Must come after the map is filled, because createSmsObservable reads smsParams when the
        // request is built.
        sendVerifyRequest();
    }

    /**
     * Sends getMaskMobile with smsParams. putSmsCodes calls it again unchanged to retry after a
     * challenge.
     */
    private void sendVerifyRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "245573fe2a227036bf885d5e1e7b79fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "245573fe2a227036bf885d5e1e7b79fb");
            return;
        }
        // fetchWithParams passes a fingerprint and a uuid to the lambda, which builds the request.
        // The first observeOn runs the error handler on the main thread because that handler
        // touches the view. subscribeOn moves the request to I/O, and the second observeOn brings
        // results back to the main thread for the subscriber.
        Subscription subscription = ObservableUtil.fetchWithParams((String fingerPrint, String uuid) -> {
            if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "e038e1e26784567a498e49f39bda8848", 4611686018427387904L)) {
                return (Observable<BizApiResponse<PhoneInfo>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "e038e1e26784567a498e49f39bda8848");
            }
            return createSmsObservable(fingerPrint, uuid);
        }).compose(RxTransformer.<PhoneInfo>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "37670acc5208c7514a23bf13a71fe614", 4611686018427387904L)) {
                        return (Observable<BizApiResponse<PhoneInfo>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "37670acc5208c7514a23bf13a71fe614");
                    }
                    // handleVerifyError returns an error Observable in every path, so this step
                    // only adds the challenge as a side effect; the error still ends at
                    // onMaskPhoneError.
                    return handleVerifyError(throwable);
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .subscribe(responseSmsCode -> {
                    if (PatchProxy.isSupport(new Object[]{responseSmsCode}, this, changeQuickRedirect, false, "a388d80004767f91e3a69c5871567616", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{responseSmsCode}, this, changeQuickRedirect, false, "a388d80004767f91e3a69c5871567616");
                        return;
                    }
                    onMaskPhoneResponse(responseSmsCode);
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "96740218e3e2a9317ef8da21270fef9f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "96740218e3e2a9317ef8da21270fef9f");
                        return;
                    }
                    onMaskPhoneError(throwable);
                });
        // Registered so that detach can unsubscribe the request before it finishes.
        subscriptions.add(subscription);
    }

    /**
     * Runs once per subscription with the values fetchWithParams supplies.
     */
    private Observable<BizApiResponse<PhoneInfo>> createSmsObservable(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "b3aa504ab64ef9bdd1c8ee3444d971c6", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneInfo>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "b3aa504ab64ef9bdd1c8ee3444d971c6");
        }
        // Writes the fingerprint and uuid onto the shared global account params before the API
        // call, so they are in place when getMaskMobile is invoked; other readers of the global
        // params see them too.
        BizInitParams initParams = AccountGlobal.INSTANCE.getAccountParams();
        initParams.setFingerPrint(fingerPrint);
        initParams.setUuid(uuid);
        // Reads smsParams at call time, so a retry after putSmsCodes sends the added codes.
        return api.getMaskMobile(smsParams);
    }

    /**
     * Shows the verification challenge when a ServerException asks for one, then passes on an
     * error whatever happened.
     */
    private Observable<BizApiResponse<PhoneInfo>> handleVerifyError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5b41a5f3183b2c4cdcd3c93b6b9df851", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneInfo>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5b41a5f3183b2c4cdcd3c93b6b9df851");
        }
        // Errors of any other type skip the challenge and are passed on as they are;
        // onMaskPhoneError then hides the progress indicator.
        if (throwable instanceof ServerException) {
            // Hides the progress indicator whether or not a challenge turns out to be required.
            view.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder inforBuilder = YodaVerificationProvider.createYodaBuilder((ServerException) throwable);
            // When the builder reports that no challenge is required, the original error falls
            // through to the final return.
            if (inforBuilder.isRequired()) {
                // The listener receives the challenge's request and response codes and resends the
                // masked-phone request with them.
                inforBuilder.setListener((String request, String response) -> {
                    if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "ee9a01b01373f6d5b1b214f7b5a64184", 4611686018427387904L)) {
                        return (Void) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "ee9a01b01373f6d5b1b214f7b5a64184");
                    }
                    return putSmsCodes(request, response);
                });
                YodaVerificationProvider.YodaMessage message = inforBuilder.build();
                try {
                    // If showing the challenge throws, that exception replaces the server error as
                    // what the subscriber receives.
                    YodaVerificationProvider.showYodaVerification(view.getFragmentActivity(), message);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        return Observable.error(throwable);
    }

    /**
     * Returns a Void null only because the listener's type requires a return value.
     */
    private Void putSmsCodes(String request, String response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "e2410b2389beaea76508f57b6584bd49", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "e2410b2389beaea76508f57b6584bd49");
        }
        // Added to smsParams and never removed, so they are sent again with any later request that
        // uses this map, until initSmsParams replaces it.
        smsParams.put("request_code", request);
        smsParams.put("response_code", response);
        // Starts a new subscription; the failed one has already ended with its error.
        sendVerifyRequest();
        return null;
    }

    /**
     * Hides progress first, so the indicator clears even when the response carries no data.
     */
    private void onMaskPhoneResponse(BizApiResponse<PhoneInfo> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "9704ddb2feca99870fff61ee5275c4cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "9704ddb2feca99870fff61ee5275c4cc");
            return;
        }
        view.showProgress(false);
        // A null response or null data ends here, with no message and no page change.
        if (result == null || result.getData() == null) {
            return;
        }
        // Hands over the masked phone and then moves to the next page, in that order.
        view.getMaskPhoneSuccess(result.getData());
        view.showNextPager();
    }

    /**
     * Error path after the challenge handler. BizErrorHelper decides how the error is presented.
     */
    private void onMaskPhoneError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "374c968401529654fb130d002fec8dcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "374c968401529654fb130d002fec8dcb");
            return;
        }
        view.showProgress(false);
        BizErrorHelper.showError(view, e);
    }

    /**
     * Sends a request whenever smsParams exists. enabled only decides whether a successful reply
     * also moves to the next page.
     */
    @Override
    public void setNextEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f9630f0221cc9e8a86df42f693c81e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f9630f0221cc9e8a86df42f693c81e89");
            return;
        }
        // Before initSmsParams has run there is no login or part key to copy, so nothing happens
        // and nextPage keeps its old value.
        if (smsParams == null) {
            return;
        }
        this.nextPage = enabled;
        if (verifyParams == null) {
            verifyParams = new HashMap<>();
        }
        // These keys are rewritten on every call. Other keys left from earlier steps, such as
        // challenge codes or sms_code, stay in the map.
        verifyParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        verifyParams.put("verify_event", "10");
        // login and part_key are copied from smsParams, which holds the values last passed to
        // initSmsParams.
        verifyParams.put("login", smsParams.get("login"));
        verifyParams.put("part_key", smsParams.get("part_key"));
        // Sends sendAccountSmsV2 with verifyParams; onVerifyResponse handles the reply.
        requestVerify();
    }

    /**
     * Entry to the account flow. Fills verifyParams for the given account and requests an SMS with
     * the loading indicator on.
     */
    @Override
    public void resetPassword(String partKey, String login) {
        if (PatchProxy.isSupport(new Object[]{partKey, login}, this, changeQuickRedirect, false, "a7200e3774f17b3c79ca51822ab77a27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login}, this, changeQuickRedirect, false, "a7200e3774f17b3c79ca51822ab77a27");
            return;
        }
        if (verifyParams == null) {
            verifyParams = new HashMap<>();
        }
        verifyParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        verifyParams.put("verify_event", "10");
        // These overwrite any login and part key left from earlier calls.
        verifyParams.put("login", login);
        verifyParams.put("part_key", partKey);
        // true shows the indicator for this first attempt; retries after a challenge pass false.
        requestSms(partKey, login, true);
    }

    /**
     * Sends sendAccountSmsV2 with verifyParams. partKey and login travel through the callbacks, so
     * a successful send starts initSmsParams with the same values.
     */
    private void requestSms(String partKey, String login, boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{partKey, login, new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef95ce1583a2a6542ba3775b49589326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login, new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef95ce1583a2a6542ba3775b49589326");
            return;
        }
        // Same scheduler layout as sendVerifyRequest. doOnSubscribe sits after subscribeOn, so it
        // runs on the thread that calls subscribe, before the request moves to I/O.
        Subscription subscription = api.sendAccountSmsV2(verifyParams)
                .compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "374a7993bf29f31fddebd79327a5d535", 4611686018427387904L)) {
                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "374a7993bf29f31fddebd79327a5d535");
                    }
                    // Captures partKey and login, so a challenge retry resends for the same
                    // account.
                    return handleSmsError(partKey, login, throwable);
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(() -> {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a8ca53f11f015dba4f468c790f1259a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a8ca53f11f015dba4f468c790f1259a");
                        return;
                    }
                    // When showLoading is false, as on a retry, the indicator stays as
                    // handleSmsError left it, which is hidden.
                    showProgress(showLoading);
                })
                .subscribe(result -> {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "0900a41315cd500f0e2dc21946c4d639", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "0900a41315cd500f0e2dc21946c4d639");
                        return;
                    }
                    onSmsResponse(partKey, login, result);
                }, e -> {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "804658ff017387242ffb1cdee9e864dd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "804658ff017387242ffb1cdee9e864dd");
                        return;
                    }
                    onSmsError(e);
                });
        subscriptions.add(subscription);
    }

    /**
     * Same shape as handleVerifyError, but the retry goes through putSmsResult with the account
     * values, and progress is hidden a second time just before the challenge is shown.
     */
    private Observable<BizApiResponse<PhoneResult>> handleSmsError(String partKey, String login, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{partKey, login, throwable}, this, changeQuickRedirect, false, "bb133b6b99251f3a16b9be80884b39d0", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{partKey, login, throwable}, this, changeQuickRedirect, false, "bb133b6b99251f3a16b9be80884b39d0");
        }
        if (throwable instanceof ServerException) {
            view.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder inforBuilder = YodaVerificationProvider.createYodaBuilder((ServerException) throwable);
            if (inforBuilder.isRequired()) {
                inforBuilder.setListener((String requestCode, String verifyCode) -> {
                    if (PatchProxy.isSupport(new Object[]{requestCode, verifyCode}, this, changeQuickRedirect, false, "55d9d7167b506cc35aa0f6de5610f2da", 4611686018427387904L)) {
                        return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, verifyCode}, this, changeQuickRedirect, false, "55d9d7167b506cc35aa0f6de5610f2da");
                    }
                    return putSmsResult(partKey, login, requestCode, verifyCode);
                });
                YodaVerificationProvider.YodaMessage message = inforBuilder.build();
                try {
                    view.showProgress(false);
                    YodaVerificationProvider.showYodaVerification(view.getFragmentActivity(), message);
                } catch (Exception e) {
                    // A failure to show the challenge is passed on in place of the server error.
                    return Observable.error(e);
                }
            }
        }
        // Reached when the error is not a ServerException, when no challenge is required, or after
        // the challenge was shown; onSmsError then reports the error.
        return Observable.error(throwable);
    }

    /**
     * Stores the challenge codes in verifyParams and resends without the loading indicator.
     */
    private Void putSmsResult(String partKey, String login, String requestCode, String verifyCode) {
        if (PatchProxy.isSupport(new Object[]{partKey, login, requestCode, verifyCode}, this, changeQuickRedirect, false, "ebe5179103f6882d9742f395c1151b6a", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{partKey, login, requestCode, verifyCode}, this, changeQuickRedirect, false, "ebe5179103f6882d9742f395c1151b6a");
        }
        // verifyParams is never replaced, so these codes are also sent later by setNextEnabled and
        // getMaskPhone.
        verifyParams.put("request_code", requestCode);
        verifyParams.put("response_code", verifyCode);
        requestSms(partKey, login, false);
        return null;
    }

    /**
     * Only forwards the flag; requestSms uses it so that retries can keep the indicator off.
     */
    private void showProgress(boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a72a6360ddb0c95b22b642d54da39622", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a72a6360ddb0c95b22b642d54da39622");
            return;
        }
        view.showProgress(showLoading);
    }

    /**
     * On success, starts the SMS countdown and then the masked-phone request for the same account.
     */
    private void onSmsResponse(String partKey, String login, BizApiResponse<PhoneResult> result) {
        if (PatchProxy.isSupport(new Object[]{partKey, login, result}, this, changeQuickRedirect, false, "aa15741d46787a2c00369b726130af71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login, result}, this, changeQuickRedirect, false, "aa15741d46787a2c00369b726130af71");
            return;
        }
        view.showProgress(false);
        // Success needs data.result to equal 1. A reply with result 0, for example, hides progress
        // and stops, with no error shown and no countdown.
        if (result == null || result.getData() == null || result.getData().result != 1) {
            return;
        }
        view.countdownSmsPassword();
        // Chains the next request. smsParams is built here, which also lets setNextEnabled act
        // from now on.
        initSmsParams(partKey, login);
    }

    /**
     * Reports SMS send failures, including errors passed on after a challenge was shown.
     */
    private void onSmsError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "2a50ac20c0f6d2e7203bee920e787cee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "2a50ac20c0f6d2e7203bee920e787cee");
            return;
        }
        view.showProgress(false);
        BizErrorHelper.showError(view, e);
    }

    /**
     * Resends the SMS with verifyParams as built by setNextEnabled. The loading indicator is shown
     * on every subscribe, retries included.
     */
    private void requestVerify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "472f0bb6c2777fa4fbbea241a1f7c547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "472f0bb6c2777fa4fbbea241a1f7c547");
            return;
        }
        Subscription subscription = api.sendAccountSmsV2(verifyParams).compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "616ef7a34f91cf67e523cad51b4b7282", 4611686018427387904L)) {
                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "616ef7a34f91cf67e523cad51b4b7282");
                    }
                    // A challenge retry goes through putVerifyResult, which calls this method
                    // again.
                    return handleFetchError(throwable);
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(() -> {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49be0ce821f760b6e55d0e89e6ed8c7a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49be0ce821f760b6e55d0e89e6ed8c7a");
                        return;
                    }
                    showLoading();
                })
                .subscribe(result -> {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "3b5ee280bed4b0084f4f2f518e9afced", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "3b5ee280bed4b0084f4f2f518e9afced");
                        return;
                    }
                    onVerifyResponse(result);
                }, e -> {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ce5f89c097ffc9eab3d7d8145afcb032", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ce5f89c097ffc9eab3d7d8145afcb032");
                        return;
                    }
                    onVerifyError(e);
                });
        subscriptions.add(subscription);
    }

    /**
     * Same as handleSmsError but retries through putVerifyResult; every path still ends in an
     * error that reaches onVerifyError.
     */
    private Observable<BizApiResponse<PhoneResult>> handleFetchError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a0c0d1e283bbf96e3b7ef9cbe97ef8b7", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a0c0d1e283bbf96e3b7ef9cbe97ef8b7");
        }
        if (throwable instanceof ServerException) {
            view.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder inforBuilder = YodaVerificationProvider.createYodaBuilder((ServerException) throwable);
            if (inforBuilder.isRequired()) {
                inforBuilder.setListener((String request, String response) -> {
                    if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "5758ec85ce35b3b018eb3b7cdc732dcd", 4611686018427387904L)) {
                        return (Void) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "5758ec85ce35b3b018eb3b7cdc732dcd");
                    }
                    return putVerifyResult(request, response);
                });
                YodaVerificationProvider.YodaMessage message = inforBuilder.build();
                try {
                    view.showProgress(false);
                    YodaVerificationProvider.showYodaVerification(view.getFragmentActivity(), message);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        return Observable.error(throwable);
    }

    /**
     * Adds the challenge codes to verifyParams and reruns requestVerify, whose doOnSubscribe turns
     * the indicator back on.
     */
    private Void putVerifyResult(String request, String response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "7660e54f00e89370025eb46df3a6c9e1", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "7660e54f00e89370025eb46df3a6c9e1");
        }
        verifyParams.put("request_code", request);
        verifyParams.put("response_code", response);
        requestVerify();
        return null;
    }

    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a387a1bd9a25603ac492a6165da9f94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a387a1bd9a25603ac492a6165da9f94");
            return;
        }
        view.showProgress(true);
    }

    /**
     * Success restarts the SMS countdown. The page advances only when setNextEnabled last set
     * nextPage to true.
     */
    private void onVerifyResponse(BizApiResponse<PhoneResult> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "9df91e439c2d08412b572cb12ad17c6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "9df91e439c2d08412b572cb12ad17c6b");
            return;
        }
        view.showProgress(false);
        // Same success rule as onSmsResponse: data.result must equal 1.
        if (result == null || result.getData() == null || result.getData().result != 1) {
            return;
        }
        view.countdownSmsPassword();
        if (nextPage) {
            view.showNextPager();
        }
    }

    private void onVerifyError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "94a70e775b6b27bea02198d2553ff6ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "94a70e775b6b27bea02198d2553ff6ad");
            return;
        }
        view.showProgress(false);
        BizErrorHelper.showError(view, e);
    }

    /**
     * Checks the SMS code using verifyParams. On success, the login and part key just verified
     * become the values that resetPassword2 sends.
     */
    @Override
    public void getMaskPhone(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "69093de82fdc00006c66829faba468c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "69093de82fdc00006c66829faba468c9");
            return;
        }
        // Normally resetPassword has already built the map. If it was created here instead,
        // sms_code is the only key sent.
        if (verifyParams == null) {
            verifyParams = new HashMap<>();
        }
        // sms_code stays in verifyParams afterwards and is sent with later sendAccountSmsV2 calls.
        verifyParams.put("sms_code", code);
        // There is no onErrorResumeNext here, so a ServerException goes straight to the error
        // callback without a challenge.
        Subscription subscription = api
                .verifyAccountSmsCode(verifyParams)
                .compose(RxTransformer.<PhoneResult>checkResponse())
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Inside this anonymous class, this is the Action0 instance, while
                        // changeQuickRedirect still resolves to the presenter's static field.
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9f70fe3de653c73fdf8089ca2ed3a81", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9f70fe3de653c73fdf8089ca2ed3a81");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {

                    @Override
                    public void call(BizApiResponse<PhoneResult> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "6e6aad31c28583d646d83c4bdc47356c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "6e6aad31c28583d646d83c4bdc47356c");
                            return;
                        }
                        view.showProgress(false);
                        // Any result other than 1 leaves the page unchanged and shows no error.
                        if (result == null || result.getData() == null || result.getData().result != 1) {
                            return;
                        }
                        view.showToast(R.string.biz_mobile_verify_success);
                        view.showNextPager();
                        // These assign the presenter's fields, since the anonymous class declares
                        // none of its own. They run after showNextPager returns, so anything the
                        // view does inside showNextPager still sees the older values.
                        login = verifyParams.get("login");
                        partKey = verifyParams.get("part_key");
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9b0e13102560fd84c1a69bd8b57ffb5e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9b0e13102560fd84c1a69bd8b57ffb5e");
                            return;
                        }
                        view.showProgress(false);
                        BizErrorHelper.showError(view, throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Sends the reset request with verify_event "10"; the mobile argument is placed under
     * newpassword.
     */
    @Override
    public void queryAccounts(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "cfba005eae1e367ee410c1297e375943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "cfba005eae1e367ee410c1297e375943");
            return;
        }
        resetPassword2(mobile, "10");
    }

    /**
     * Same as queryAccounts but with verify_event "11".
     */
    @Override
    public void queryPhoneMask(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "1f6080ccafa3e970d192f925e01dcac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "1f6080ccafa3e970d192f925e01dcac0");
            return;
        }
        resetPassword2(mobile, "11");
    }

    /**
     * Entry to the mobile flow. Fills resetParams and sends an SMS code to the number with the
     * loading indicator on.
     */
    @Override
    public void checkSmsCode(String mobile, String intercode) {
        if (PatchProxy.isSupport(new Object[]{mobile, intercode}, this, changeQuickRedirect, false, "2e0e48a5d4ecd54ce11494529eb591ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile, intercode}, this, changeQuickRedirect, false, "2e0e48a5d4ecd54ce11494529eb591ab");
            return;
        }
        if (resetParams == null) {
            resetParams = new HashMap<>();
        }
        // verify_event stays "11" in resetParams and is also sent later by verifySmsCode and
        // listAccountsByMobile, because resetPasswordBySms does not set it.
        resetParams.put("verify_event", "11");
        resetParams.put("mobile", mobile);
        resetParams.put("intercode", intercode);
        resetParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        requestMobileVerify(true);
    }

    /**
     * Sends sendSmsCode with resetParams through fetchWithParams. showLoading is true from
     * checkSmsCode and false on challenge retries.
     */
    private void requestMobileVerify(boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80f601019d5bea142463b637a6873ca7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80f601019d5bea142463b637a6873ca7");
            return;
        }
        Subscription subscription = ObservableUtil.fetchWithParams((String fingerPrint, String uuid) -> {
            if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "1059c43027eb5f9dd98aa6122ea31de1", 4611686018427387904L)) {
                return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "1059c43027eb5f9dd98aa6122ea31de1");
            }
            return createMobileObservable(fingerPrint, uuid);
        }).compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f25a8114708747e673ee156f4daa3f7e", 4611686018427387904L)) {
                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f25a8114708747e673ee156f4daa3f7e");
                    }
                    // A challenge retry goes through putMobileResult.
                    return handleMobileError(throwable);
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(() -> {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cba0acd31687b3718db31c71d343568", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cba0acd31687b3718db31c71d343568");
                        return;
                    }
                    showProgressFlag(showLoading);
                })
                .subscribe(result -> {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "2a7a3137251a4507aa17e17e3ed48798", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "2a7a3137251a4507aa17e17e3ed48798");
                        return;
                    }
                    onCountdownResponse(result);
                }, e -> {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "c7b29a44fb7039de15508bcdf8a7fab0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "c7b29a44fb7039de15508bcdf8a7fab0");
                        return;
                    }
                    onCountdownError(e);
                });
        subscriptions.add(subscription);
    }

    /**
     * Same as createSmsObservable but for sendSmsCode, and it writes the same shared global
     * fields.
     */
    private Observable<BizApiResponse<PhoneResult>> createMobileObservable(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "0becae2a3df81df2efa919965d9ce3c6", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "0becae2a3df81df2efa919965d9ce3c6");
        }
        BizInitParams initParams = AccountGlobal.INSTANCE.getAccountParams();
        initParams.setFingerPrint(fingerPrint);
        initParams.setUuid(uuid);
        // resetParams is read at call time, so challenge codes added by putMobileResult are
        // included.
        return api.sendSmsCode(resetParams);
    }

    /**
     * Unlike requestSms and requestVerify, this path hides progress only once, before the builder
     * is created.
     */
    private Observable<BizApiResponse<PhoneResult>> handleMobileError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "8f889bb9e19f876aca14b8bb642e1749", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "8f889bb9e19f876aca14b8bb642e1749");
        }
        if (throwable instanceof ServerException) {
            view.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder inforBuilder = YodaVerificationProvider.createYodaBuilder((ServerException) throwable);
            if (inforBuilder.isRequired()) {
                inforBuilder.setListener((String request, String response) -> {
                    if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "c497708dfc5b9dc2dcca092cb17c17f4", 4611686018427387904L)) {
                        return (Void) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "c497708dfc5b9dc2dcca092cb17c17f4");
                    }
                    return putMobileResult(request, response);
                });
                YodaVerificationProvider.YodaMessage message = inforBuilder.build();
                try {
                    YodaVerificationProvider.showYodaVerification(view.getFragmentActivity(), message);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        return Observable.error(throwable);
    }

    /**
     * Adds the codes to resetParams and retries with the indicator off. The codes stay in
     * resetParams for verifySmsCode and listAccountsByMobile.
     */
    private Void putMobileResult(String request, String response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "e3c68ce47b6606ed3e9a57562425023f", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "e3c68ce47b6606ed3e9a57562425023f");
        }
        resetParams.put("request_code", request);
        resetParams.put("response_code", response);
        requestMobileVerify(false);
        return null;
    }

    private void showProgressFlag(boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dcb529e1a2c378f7064cd1b27b9dde8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dcb529e1a2c378f7064cd1b27b9dde8e");
            return;
        }
        view.showProgress(showLoading);
    }

    /**
     * Starts the code countdown only when data.result is 1; otherwise it just hides progress.
     */
    private void onCountdownResponse(BizApiResponse<PhoneResult> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "e0520328cec35a66af8d0dee57d949fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "e0520328cec35a66af8d0dee57d949fb");
            return;
        }
        view.showProgress(false);
        if (result == null || result.getData() == null || result.getData().result != 1) {
            return;
        }
        view.countdownSmsCode();
    }

    private void onCountdownError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "2997dec11b15844da57a379442917f9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "2997dec11b15844da57a379442917f9f");
            return;
        }
        view.showProgress(false);
        BizErrorHelper.showError(view, e);
    }

    /**
     * Parameters for the mobile flow, shared by checkSmsCode, resetPasswordBySms and
     * fetchAccountList. Whichever entry point runs first creates the map.
     */
    public HashMap<String, String> resetParams;

    /**
     * Checks the SMS code for a mobile number and, on success, fetches the accounts for it. The
     * partKey argument is sent as intercode.
     */
    @Override
    public void resetPasswordBySms(String sms, String phone, String partKey) {
        if (PatchProxy.isSupport(new Object[]{sms, phone, partKey}, this, changeQuickRedirect, false, "20ca4b51bf6749cfbc226e6f50bc8817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sms, phone, partKey}, this, changeQuickRedirect, false, "20ca4b51bf6749cfbc226e6f50bc8817");
            return;
        }
        // If checkSmsCode has not run first, the map is created here and carries no verify_event.
        if (resetParams == null) {
            resetParams = new HashMap<>();
        }
        resetParams.put("mobile", phone);
        resetParams.put("intercode", partKey);
        resetParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        resetParams.put("sms_code", sms);
        // As in getMaskPhone, errors are not routed through a challenge handler.
        Subscription subscription = api.verifySmsCode(resetParams).compose(RxTransformer.<PhoneResult>checkResponse())
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52a702da927e0530f2a840c80a367d23", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52a702da927e0530f2a840c80a367d23");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "3886e7f29917873052947b0f2b8ea826", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "3886e7f29917873052947b0f2b8ea826");
                            return;
                        }
                        view.showProgress(false);
                        if (result == null || result.getData() == null || result.getData().result != 1) {
                            return;
                        }
                        view.showToast(R.string.biz_mobile_verify_success);
                        // Runs only after a result of 1. fetchAccountList reuses resetParams as
                        // filled above, sms_code included.
                        fetchAccountList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "02fbc99cb4adcd8d64d5e7077874ccb4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "02fbc99cb4adcd8d64d5e7077874ccb4");
                            return;
                        }
                        view.showProgress(false);
                        BizErrorHelper.showError(view, throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes every pending request so that none of their callbacks reach the view
     * afterwards. The maps and fields keep their values.
     */
    @Override
    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c2f2c331fd07b354d9d84a4a4a9b4d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c2f2c331fd07b354d9d84a4a4a9b4d9");
            return;
        }
        subscriptions.clear();
    }

    /**
     * Sends api.resetPassword with a map built fresh on each call, so no challenge codes or
     * sms_code from the shared maps are included.
     */
    private void resetPassword2(String mobile, String verifyEvent) {
        if (PatchProxy.isSupport(new Object[]{mobile, verifyEvent}, this, changeQuickRedirect, false, "3ae2b6f07c9b646a6971e413d0af8a0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile, verifyEvent}, this, changeQuickRedirect, false, "3ae2b6f07c9b646a6971e413d0af8a0f");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("newpassword", mobile);
        // login and partKey are the fields, null unless checkAccount, requestSmsCode or
        // getMaskPhone set them; HashMap accepts null values.
        params.put("login", login);
        params.put("part_key", partKey);
        // "10" when called from queryAccounts and "11" when called from queryPhoneMask.
        params.put("verify_event", verifyEvent);
        params.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        Subscription subscription = api
                .resetPassword(params)
                .compose(RxTransformer.<PhoneResult>checkResponse())
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a16b4dc04a63ec8cf08b6786140626e2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a16b4dc04a63ec8cf08b6786140626e2");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {

                    @Override
                    public void call(BizApiResponse<PhoneResult> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "4121e4a9370642849684905d0cda0f3f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "4121e4a9370642849684905d0cda0f3f");
                            return;
                        }
                        view.showProgress(false);
                        if (result == null || result.getData() == null || result.getData().result != 1) {
                            return;
                        }
                        // The finish dialog appears only for a result of 1; other replies just
                        // hide progress.
                        view.showFinishDialog();
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3c42afef017c6cc1f653003799c9e739", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3c42afef017c6cc1f653003799c9e739");
                            return;
                        }
                        view.showProgress(false);
                        BizErrorHelper.showError(view, throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Lists the accounts for the mobile number in resetParams. In the shown code it is called only
     * after verifySmsCode returns a result of 1.
     */
    private void fetchAccountList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e35360a1a3915563e02241ad3fbffd66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e35360a1a3915563e02241ad3fbffd66");
            return;
        }
        Subscription subscription = api.listAccountsByMobile(resetParams)
                .compose(RxTransformer.<AccInfo>checkResponse())
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28ac1417a33eac580f68d587b362bd2e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28ac1417a33eac580f68d587b362bd2e");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<AccInfo>>() {
                    @Override
                    public void call(BizApiResponse<AccInfo> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "8914ab6dd3974e0a9843a29d7ba314c6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "8914ab6dd3974e0a9843a29d7ba314c6");
                            return;
                        }
                        view.showProgress(false);
                        // Serializes result.getData() for the log before the null check below;
                        // Gson writes null data as "null".
                        EpassportPrint.printLog("A.Sample", "list:" + new Gson().toJson(result.getData()));
                        // Without a list there is no page change and no toast, only the hidden
                        // progress.
                        if (result.getData() == null || result.getData().getList() == null) return;
                        // Page change, toast and list delivery happen in that order.
                        view.showNextPager();
                        view.showToast(R.string.biz_fetch_account_list_success);
                        view.showAccountList(result.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "bc294780e6d7f329bbc443d69f64dd1f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "bc294780e6d7f329bbc443d69f64dd1f");
                            return;
                        }
                        view.showProgress(false);
                        BizErrorHelper.showError(view, throwable);
                    }
                });
        subscriptions.add(subscription);
    }
}
