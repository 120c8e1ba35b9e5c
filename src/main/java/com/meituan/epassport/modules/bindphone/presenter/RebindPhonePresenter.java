/*
 * Verifies SMS codes and rebinds the account's mobile number by calling EPassportApi, and reports
 * progress, countdowns, success and errors back to RebindPhoneContract.View. verifyOldSms fills
 * oldPhoneParams and starts one of two send chains. rebindByNewSms fills newPhoneParams and starts
 * either a plain code check or a check followed by bindMobile. Each chain runs its request on the
 * IO scheduler, delivers results on the main scheduler, hands failures to
 * BizErrorHelper.retryWithCaptcha, and is added to one CompositeSubscription that releaseRebind
 * clears. A send that returns result 1 starts the shared CountDownHandler, which forwards each
 * tick to the view until it reaches zero.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.bindphone.RebindPhoneContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.CountDownHandler;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds per-screen state that all request chains share: the two parameter maps are rebuilt on each
 * public call and read later by asynchronous callbacks. The view and scheduler provider come in
 * through the constructor, and api through field injection. Because api is injected separately, it
 * must be set before verifyOldSms or rebindByNewSms runs; otherwise the first request call fails.
 */
public class RebindPhonePresenter implements RebindPhoneContract.Presenter {
    /**
     * Static redirect handle passed to every PatchProxy.isSupport guard in this class. Each
     * anonymous class below declares its own handle of the same name, and its guards use that one
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives every UI callback: progress, countdown ticks, success, failure and the force-bind
     * dialog. It is used from callbacks that are moved to the main scheduler.
     */
    public RebindPhoneContract.View view;
    /**
     * Supplies the IO scheduler for requests and the main scheduler for results. It is also passed
     * to CountDownHandler.start.
     */
    public BaseSchedulerProvider schedulerProvider;
    /**
     * Collects the Subscription of every chain started here, so releaseRebind can cancel all
     * in-flight requests at once.
     */
    public CompositeSubscription subscriptions;

    /**
     * Request body for the first-number send calls. It is cleared and refilled by verifyOldSms,
     * and captcha retries add captcha_v_token and captcha_code to it in place.
     */
    public HashMap<String, String> oldPhoneParams;
    /**
     * Request body for the code-check calls. It is cleared and refilled by rebindByNewSms,
     * extended with captcha keys by retries, and read for mobile and intercode when building bind
     * requests and the success message.
     */
    public HashMap<String, String> newPhoneParams;

    /**
     * Filled by the dependency injector after construction, not by the constructor.
     */
    @Inject
    public EPassportApi api;

    public RebindPhonePresenter(RebindPhoneContract.View view, BaseSchedulerProvider schedulerProvider) {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in its
        // place and the constructor returns before any field is assigned. Every method and
        // callback below opens with the same guard, each keyed by its own string.
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "8b6cb60d9c6db0909cd5335ff1cdbf47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "8b6cb60d9c6db0909cd5335ff1cdbf47");
            return;
        }
        // Both maps are created once here and reused. Later calls clear them rather than replace
        // them, so callbacks that captured this presenter always see the current contents.
        this.oldPhoneParams = new HashMap<>();
        this.newPhoneParams = new HashMap<>();
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        // A fresh composite that starts out empty. Since releaseRebind only clears it, the same
        // instance keeps accepting new subscriptions afterwards.
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * Builds the send request for the first number and picks the endpoint. When isReceiveVoiceCode
     * is true, it goes through sendNewSms and api.sendSmsCode. Otherwise it goes through
     * sendOldSms and api.sendLoggedInAccountSmsCode. Both paths read the same oldPhoneParams.
     */
    @Override
    public void verifyOldSms(String oldPhone, String oldCountryCode, boolean isReceiveVoiceCode) {
        if (PatchProxy.isSupport(new Object[]{oldPhone, oldCountryCode, new Byte(isReceiveVoiceCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "44ae783419e8a06d06ff94fd86ab9499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldPhone, oldCountryCode, new Byte(isReceiveVoiceCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "44ae783419e8a06d06ff94fd86ab9499");
            return;
        }
        // Clearing first drops captcha_v_token and captcha_code left by an earlier captcha retry,
        // so a new send starts without them.
        oldPhoneParams.clear();
        // verify_event carries the same value in both maps, and no code here changes it.
        oldPhoneParams.put("verify_event", "6");
        // Appending "" turns the part type into its string form, because the map holds only
        // strings.
        oldPhoneParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        oldPhoneParams.put("mobile", oldPhone);
        oldPhoneParams.put("intercode", oldCountryCode);

        // The flag chooses the endpoint and also the countdown later on: sendNewSms calls
        // startCountDown(false), and sendOldSms calls startCountDown(true).
        if (isReceiveVoiceCode) {
            sendNewSms();
        } else {
            sendOldSms();
        }
    }

    /**
     * Builds the check request for the entered code. When isReceiveVoiceCode is true, it runs
     * verifyNewSms, which checks the code with api.verifySmsCode and then binds the number.
     * Otherwise it runs verifyOldSmsCode, which only checks the code with
     * api.verifyLoggedInAccountSmsCode.
     */
    @Override
    public void rebindByNewSms(String newSmsCode, String newPhone, String newCountryCode, boolean isReceiveVoiceCode) {
        if (PatchProxy.isSupport(new Object[]{newSmsCode, newPhone, newCountryCode, new Byte(isReceiveVoiceCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dee2a7bef083bc5260e567a2cbd5feb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newSmsCode, newPhone, newCountryCode, new Byte(isReceiveVoiceCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dee2a7bef083bc5260e567a2cbd5feb2");
            return;
        }
        // Clearing removes captcha keys from a previous attempt, so each new check is sent with
        // just the five fields below until a retry adds more.
        newPhoneParams.clear();
        newPhoneParams.put("verify_event", "6");
        newPhoneParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        newPhoneParams.put("mobile", newPhone);
        // sms_code goes only into this map. The bind requests built later copy just mobile and
        // intercode.
        newPhoneParams.put("sms_code", newSmsCode);
        newPhoneParams.put("intercode", newCountryCode);

        // verifyNewSms reports success through verifyNewSmsSuccess. verifyOldSmsCode reports
        // success through verifyOldSmsSuccess.
        if (isReceiveVoiceCode) {
            verifyNewSms();
        } else {
            verifyOldSmsCode();
        }
    }

    /**
     * Call this when the screen goes away. It cancels every chain started by this presenter, while
     * the presenter stays usable for new calls.
     */
    @Override
    public void releaseRebind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d8e4fe82dc847aeced8f5ed10bb2762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d8e4fe82dc847aeced8f5ed10bb2762");
            return;
        }
        // CompositeSubscription.clear unsubscribes and removes all members but does not mark the
        // composite as unsubscribed. That is why later subscriptions.add calls still take effect.
        subscriptions.clear();
    }

    /**
     * Sends a code through sendLoggedInAccountSmsCode. Flow: fetchWithParams supplies fingerprint
     * and uuid to the request function, checkResponse is applied, failures go to a captcha retry,
     * and subscription happens on IO with delivery on main. A result of 1 starts the countdown
     * with isOld true.
     */
    private void sendOldSms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b33c355d3aa81de5435ff44e2692d65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b33c355d3aa81de5435ff44e2692d65");
            return;
        }
        // The returned Subscription is kept and added to the composite at the end, so
        // releaseRebind can cancel it.
        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c7b5e6aaa90532ff830b2fb31ab1a37a", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c7b5e6aaa90532ff830b2fb31ab1a37a");
                }
                // The fingerprint and uuid are written into the global BizInitParams before the
                // request is created, so any code reading those params during the request sees the
                // new values.
                BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(uuid);
                // The map is read when this function runs rather than copied, so it sends whatever
                // verifyOldSms put there last.
                return api.sendLoggedInAccountSmsCode(oldPhoneParams);
            }
        }).compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    // Placed after checkResponse and a switch to the main scheduler, so errors
                    // raised by the request or by checkResponse reach this handler on the main
                    // thread, where touching the view is allowed.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d83b954bb5130c66faa1bfb163f1dbef", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d83b954bb5130c66faa1bfb163f1dbef");
                        }
                        // The progress indicator is hidden before any captcha prompt appears.
                        // Without this, it would stay on screen while the user types the captcha.
                        view.showProgress(false);

                        // The send chains pass 7 as the third argument to retryWithCaptcha, while
                        // the verify chains pass 6. The function passed here builds the
                        // replacement request that runs once a captcha code and token are
                        // supplied.
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 7,
                                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(final String captcha_code, final String uuid) {
                                        if (PatchProxy.isSupport(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "98faa96dfa0ec08ea20b56217c81f83f", 4611686018427387904L)) {
                                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "98faa96dfa0ec08ea20b56217c81f83f");
                                        }
                                        // The captcha token and code are written into the shared
                                        // map and stay there until the next verifyOldSms clears
                                        // it.
                                        oldPhoneParams.put("captcha_v_token", uuid);
                                        oldPhoneParams.put("captcha_code", captcha_code);
                                        // The retry gets its own checkResponse and IO
                                        // subscription, because it is a separate Observable
                                        // spliced in by onErrorResumeNext.
                                        return api.sendLoggedInAccountSmsCode(oldPhoneParams)
                                                .compose(RxTransformer.<PhoneResult>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    // This follows subscribeOn and has no subscribeOn after it, so it runs on the
                    // thread that calls subscribe. It shows progress before the request starts.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a95283539ed925716ffaebe37ef4e4c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a95283539ed925716ffaebe37ef4e4c");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    // The success callback is reached only after checkResponse and any captcha
                    // retry have produced a response. The progress indicator is hidden here
                    // whatever the result.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "e5628b50ed5e975e17bdb3af74a57d4b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "e5628b50ed5e975e17bdb3af74a57d4b");
                            return;
                        }
                        view.showProgress(false);
                        // A null response, null data or any result other than 1 ends the flow
                        // silently: progress is hidden, but no countdown starts and no error is
                        // shown.
                        if (response != null && response.getData() != null && response.getData().getResult() == 1) {
                            // true makes the countdown drive oldSmsAlreadySend and oldCountDown on
                            // the view.
                            startCountDown(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Reached when the captcha retry itself fails or is not applied. It hides
                    // progress and lets BizErrorHelper present the error.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "240c1febb8449b10fbb9cf15e6314268", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "240c1febb8449b10fbb9cf15e6314268");
                            return;
                        }
                        view.showProgress(false);

                        BizErrorHelper.showError(view, throwable);
                    }
                });
        // Adding the subscription after subscribe returns is enough for releaseRebind to cancel a
        // request that is still running.
        subscriptions.add(subscription);
    }

    /**
     * Follows the same flow as sendOldSms, but calls api.sendSmsCode with oldPhoneParams. A result
     * of 1 drives the countdown with isOld false, so the view receives newSmsAlreadySend and
     * newCountDown.
     */
    private void sendNewSms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9adf28c2ec1a8bc0c6e555ce8a7e226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9adf28c2ec1a8bc0c6e555ce8a7e226");
            return;
        }
        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "f71bb46ed2de1ae75873be06f3509fb8", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "f71bb46ed2de1ae75873be06f3509fb8");
                }
                BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(uuid);
                // This uses oldPhoneParams, the map filled by verifyOldSms. newPhoneParams is not
                // read here.
                return api.sendSmsCode(oldPhoneParams);
            }
        }).compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "43421857750cf0d38690f59791ec920e", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "43421857750cf0d38690f59791ec920e");
                        }
                        view.showProgress(false);

                        // The captcha retry repeats sendSmsCode rather than
                        // sendLoggedInAccountSmsCode, so both the first attempt and the retry hit
                        // the same endpoint.
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 7,
                                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(final String captcha_code, final String uuid) {
                                        if (PatchProxy.isSupport(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "18002b2b7e754fb857f983576cc5ef11", 4611686018427387904L)) {
                                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "18002b2b7e754fb857f983576cc5ef11");
                                        }
                                        // The captcha keys land in oldPhoneParams, the same map
                                        // sendOldSms extends, and they persist until verifyOldSms
                                        // clears it.
                                        oldPhoneParams.put("captcha_v_token", uuid);
                                        oldPhoneParams.put("captcha_code", captcha_code);
                                        return api.sendSmsCode(oldPhoneParams)
                                                .compose(RxTransformer.<PhoneResult>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fda771e8727eeb472001c556d3e3fcb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fda771e8727eeb472001c556d3e3fcb");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "8c9d4ffefde4d9e3fb6f3b6fe5970758", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "8c9d4ffefde4d9e3fb6f3b6fe5970758");
                            return;
                        }
                        view.showProgress(false);
                        if (response != null && response.getData() != null && response.getData().getResult() == 1) {
                            // false routes countdown events to the new-number view callbacks. For
                            // example, verifyOldSms(..., true) leads here and later to
                            // newCountDown ticks.
                            startCountDown(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "dac66ce14ed855e384cc28d4dac64f51", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "dac66ce14ed855e384cc28d4dac64f51");
                            return;
                        }
                        view.showProgress(false);

                        BizErrorHelper.showError(view, throwable);
                    }
                });
        // Kept in the same composite as every other chain, so releaseRebind cancels this send too.
        subscriptions.add(subscription);
    }

    /**
     * Checks the entered code with verifyLoggedInAccountSmsCode using newPhoneParams and does not
     * bind anything. A result of 1 calls view.verifyOldSmsSuccess. Failures get a captcha retry,
     * then the error is shown.
     */
    private void verifyOldSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61d810e8a43240c2bbaa8452ee641f65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61d810e8a43240c2bbaa8452ee641f65");
            return;
        }
        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "b04f076dea469fdba5b519f430e2e65b", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "b04f076dea469fdba5b519f430e2e65b");
                }
                BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(uuid);
                // newPhoneParams already holds mobile, intercode and sms_code from rebindByNewSms,
                // so the code and number are checked together.
                return api.verifyLoggedInAccountSmsCode(newPhoneParams);
            }
        }).compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "80eb4a45eab1b24e80f5f3aca1aa0bc2", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "80eb4a45eab1b24e80f5f3aca1aa0bc2");
                        }
                        view.showProgress(false);

                        // 6 is the value the verify chains pass. On retry, the same check runs
                        // again with the captcha keys added.
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 6,
                                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(final String captcha_code, final String uuid) {
                                        if (PatchProxy.isSupport(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "106bac068300c10271ebc71a94db0e2f", 4611686018427387904L)) {
                                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "106bac068300c10271ebc71a94db0e2f");
                                        }
                                        // The captcha values remain in newPhoneParams after the
                                        // retry, until the next rebindByNewSms clears the map.
                                        newPhoneParams.put("captcha_v_token", uuid);
                                        newPhoneParams.put("captcha_code", captcha_code);
                                        return api.verifyLoggedInAccountSmsCode(newPhoneParams)
                                                .compose(RxTransformer.<PhoneResult>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71396f7dd8cb5bb7a66f989d5ab82e07", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71396f7dd8cb5bb7a66f989d5ab82e07");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4731a397803b8f9587bd9a984c5f672a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4731a397803b8f9587bd9a984c5f672a");
                            return;
                        }
                        view.showProgress(false);
                        if (response != null && response.getData() != null && response.getData().getResult() == 1) {
                            // Only a result of exactly 1 advances the view. Any other value hides
                            // progress and leaves the screen as it was, with no message.
                            view.verifyOldSmsSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "89efb3be97c0d69501496bdfdb2ba81a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "89efb3be97c0d69501496bdfdb2ba81a");
                            return;
                        }
                        view.showProgress(false);

                        BizErrorHelper.showError(view, throwable);
                    }
                });

        // As in the other chains, registering the subscription lets releaseRebind cancel it.
        subscriptions.add(subscription);
    }

    /**
     * Checks the code with verifySmsCode and, once that passes, binds the number through
     * bindNewPhone. The outcome then passes through checkResponse, a captcha retry, and finally a
     * handler that offers a forced bind when the server answers 1018. On a result of 1, the view
     * gets the full number. Any other failure calls verifyNewSmsFailure and shows the error.
     */
    private void verifyNewSms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6961989d3cd7557b3385e6cb4db136f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6961989d3cd7557b3385e6cb4db136f");
            return;
        }
        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "1843d5ab0d00dee169e4605222de35b3", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "1843d5ab0d00dee169e4605222de35b3");
                }
                BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(uuid);
                // The bind is chained inside the request function, so checkResponse below sees the
                // bindMobile response rather than the verification response.
                return api.verifySmsCode(newPhoneParams)
                        .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> response) {
                                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b0f9f3539df5001401eaaf7c4b8ec22e", 4611686018427387904L)) {
                                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b0f9f3539df5001401eaaf7c4b8ec22e");
                                }
                                // bindNewPhone turns the verification response into either a bind
                                // request or an error Observable, so a failed check never reaches
                                // bindMobile.
                                return bindNewPhone(response);
                            }
                        });
            }
        }).compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    // The first error handler deals with captcha-required failures. Whatever it
                    // cannot recover from flows on to the 1018 handler below.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ea4722dad38e187d8ce6148d3b72ab78", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ea4722dad38e187d8ce6148d3b72ab78");
                        }
                        // The progress indicator is hidden before the captcha dialog so that the
                        // two are never visible together.
                        view.showProgress(false);

                        // This retry callback adds the captcha values to newPhoneParams, runs the
                        // verification again and binds only after it succeeds.
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 6,
                                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(final String captcha_code, final String uuid) {
                                        if (PatchProxy.isSupport(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "984a706d3961201b591b7ca22fc047ae", 4611686018427387904L)) {
                                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "984a706d3961201b591b7ca22fc047ae");
                                        }
                                        // bindNewPhone builds a new map for the bind, so captcha
                                        // or sms_code keys in newPhoneParams are never sent to
                                        // bindMobile.
                                        newPhoneParams.put("captcha_v_token", uuid);
                                        newPhoneParams.put("captcha_code", captcha_code);
                                        return api.verifySmsCode(newPhoneParams)
                                                .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                                    @Override
                                                    public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> response) {
                                                        // The same bindNewPhone step as the first attempt. A
                                                        // check that succeeds on retry binds with forcebind
                                                        // "0".
                                                        return bindNewPhone(response);
                                                    }
                                                })
                                                .compose(RxTransformer.<PhoneResult>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                })
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    // This handler sits after the captcha handler, so a 1018 error is caught
                    // whether it came from the first bind attempt or from the bind inside a
                    // captcha retry.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "103ae2215d579bdf930fba84f0f76ebe", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "103ae2215d579bdf930fba84f0f76ebe");
                        }
                        // On error 1018 ask the user to confirm, then bind again with forcebind set
                        if (throwable instanceof ServerException && ((ServerException) throwable).code == 1018) {
                            // The cast is safe only because the instanceof test on the line above
                            // already passed.
                            ServerException se = (ServerException)throwable;
                            // The server's own message is shown in the confirmation dialog, so its
                            // wording comes from the response.
                            view.showBindDialogFragment(se.message);
                            // publishBindObservable supplies the confirmation signal. Each value
                            // it emits starts one forced bindMobile request through flatMap, and
                            // the result continues down the chain as if the first bind had
                            // succeeded.
                            return view.publishBindObservable().flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Observable<BizApiResponse<PhoneResult>> call(Void aVoid) {
                                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "65afd489c35803856211be9929b11d89", 4611686018427387904L)) {
                                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "65afd489c35803856211be9929b11d89");
                                    }
                                    // Only forcebind, mobile and intercode go into a new map.
                                    // sms_code and any captcha keys in newPhoneParams are not sent
                                    // with the forced bind.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("forcebind", "1");
                                    params.put("mobile", newPhoneParams.get("mobile"));
                                    params.put("intercode", newPhoneParams.get("intercode"));
                                    return api.bindMobile(params)
                                            .compose(RxTransformer.<PhoneResult>checkResponse())
                                            .subscribeOn(schedulerProvider.getIoScheduler());
                                }
                            });
                        } else {
                            // Any other error, including a ServerException with a different code,
                            // is passed on unchanged to the onError callback.
                            return Observable.error(throwable);
                        }
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ff7300ddf2b4180eda4cc16a3e6d229", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ff7300ddf2b4180eda4cc16a3e6d229");
                            return;
                        }
                        // Shown once at subscription on the caller's thread. The captcha and
                        // bind-dialog paths hide it again before waiting on the user.
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "2ff914dbf679cdf90f05dc3e00a06dc8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "2ff914dbf679cdf90f05dc3e00a06dc8");
                            return;
                        }
                        view.showProgress(false);
                        // This reads the result field directly, where the other chains call
                        // getResult(). A result of 1 still means success.
                        if (response != null && response.getData() != null && response.getData().result == 1) {
                            // The success value is intercode followed directly by mobile, with no
                            // separator. For example, intercode "86" and mobile "1234567" give
                            // "861234567".
                            view.verifyNewSmsSuccess(newPhoneParams.get("intercode") + newPhoneParams.get("mobile"));
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "91435511d9d1a579aacbf184c3a87dd4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "91435511d9d1a579aacbf184c3a87dd4");
                            return;
                        }
                        // verifyNewSmsFailure is called before the error is shown, so the view can
                        // reset its state first. This callback does not hide progress.
                        view.verifyNewSmsFailure(throwable);
                        BizErrorHelper.showError(view, throwable);
                    }
                });
        // Registered so that releaseRebind also cancels a pending force-bind confirmation.
        subscriptions.add(subscription);
    }

    /**
     * Maps one verifySmsCode response to the next step. On success with result 1, it issues
     * bindMobile with forcebind "0". On success with any other result, it returns an error
     * Observable. On failure, it builds a ServerException from the response's error and passes it
     * to retryWithCaptcha with 1, whose retry checks the code again and binds on result 1.
     */
    private Observable<BizApiResponse<PhoneResult>> bindNewPhone(BizApiResponse<PhoneResult> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "ee75f836e6169bb633a122502cb5d6c2", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "ee75f836e6169bb633a122502cb5d6c2");
        }
        // isSuccess is checked before getData, so a failed response is handled through its error
        // object instead of its data.
        if (response.isSuccess()) {
            // Only result 1 counts as a passed check. For example, a successful response with
            // result 0 ends in the error on the else branch, which the caller's onError shows.
            if (response.getData().getResult() == 1) {
                // A new map keeps the bind request to three fields, separate from the verification
                // fields in newPhoneParams.
                HashMap<String, String> params = new HashMap<>();
                params.put("forcebind", "0");
                params.put("mobile", newPhoneParams.get("mobile"));
                params.put("intercode", newPhoneParams.get("intercode"));
                return api.bindMobile(params);
            } else {
                // This plain Exception is not a ServerException, so the 1018 handler in
                // verifyNewSms passes it straight through to the error callback.
                return Observable.error(new Exception("手机号验证失败"));
            }
        } else {
            // The error code and message are wrapped in a ServerException, so retryWithCaptcha can
            // decide from the server code whether to prompt for a captcha.
            return BizErrorHelper.retryWithCaptcha(view,
                    new ServerException(response.getError().getCode(), response.getError().getMessage()),
                    1,
                    new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Observable<BizApiResponse<PhoneResult>> call(final String captcha_code, final String uuid) {
                            if (PatchProxy.isSupport(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "67b4296e6f7b8d3ee4aab40f86fc56b8", 4611686018427387904L)) {
                                return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{captcha_code, uuid}, this, changeQuickRedirect, false, "67b4296e6f7b8d3ee4aab40f86fc56b8");
                            }
                            // The retry repeats verifySmsCode with the current newPhoneParams and
                            // follows the same result rules as the outer method. It returns a bind
                            // request on result 1 and an error in every other case.
                            return api.verifySmsCode(newPhoneParams).flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> response) {
                                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "acfca747306fd2661c70a228a8d54663", 4611686018427387904L)) {
                                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "acfca747306fd2661c70a228a8d54663");
                                    }
                                    // A retry that fails again is not retried a second time.
                                    // Instead, it becomes a ServerException error, which then
                                    // reaches the captcha and 1018 handlers in verifyNewSms.
                                    if (response.isSuccess()) {
                                        if (response.getData().getResult() == 1) {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("forcebind", "0");
                                            params.put("mobile", newPhoneParams.get("mobile"));
                                            params.put("intercode", newPhoneParams.get("intercode"));
                                            return api.bindMobile(params);
                                        } else {
                                            return Observable.error(new Exception("手机号验证失败"));
                                        }
                                    } else {
                                        // The code and message are copied from the response error,
                                        // so a failure here carries the server's own code onward.
                                        return Observable.error(new ServerException(
                                                response.getError().getCode(), response.getError().getMessage()));
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Starts the shared CountDownHandler singleton and routes its callbacks to the old-number or
     * new-number view methods according to isOld. isOld is final because the anonymous listener
     * captures it.
     */
    private void startCountDown(final boolean isOld) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOld ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58a53d0b30568e978e1b3b1427a1781c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOld ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58a53d0b30568e978e1b3b1427a1781c");
            return;
        }
        // getInstance returns one shared handler. Starting a countdown here uses the same instance
        // that onTick stops at zero.
        CountDownHandler.getInstance()
                .start(schedulerProvider, new CountDownHandler.CountDownListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0fd93a4a36cfd9242b97432179c5c60", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0fd93a4a36cfd9242b97432179c5c60");
                            return;
                        }
                        // onStart tells the view which code was sent, so it can update the
                        // matching input.
                        if (isOld) {
                            view.oldSmsAlreadySend();
                        } else {
                            view.newSmsAlreadySend();
                        }
                    }

                    @Override
                    public void onTick(Integer seconds) {
                        if (PatchProxy.isSupport(new Object[]{seconds}, this, changeQuickRedirect, false, "ad55cf830d9a674fa3955470023442a4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{seconds}, this, changeQuickRedirect, false, "ad55cf830d9a674fa3955470023442a4");
                            return;
                        }
                        // Each tick hides the progress indicator, which covers the case where the
                        // success callback and the first tick arrive close together.
                        view.showProgress(false);

                        if (isOld) {
                            // The remaining seconds are forwarded unchanged. The view decides how
                            // to display them.
                            view.oldCountDown(seconds);
                        } else {
                            view.newCountDown(seconds);
                        }

                        // The handler is stopped explicitly when the value reaches 0. Without
                        // this, the shared instance would keep running after the countdown ends.
                        if (seconds == 0) {
                            CountDownHandler.getInstance().stop();
                        }
                    }
                });
    }
}
