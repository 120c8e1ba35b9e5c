/*
 * Drives a phone-binding screen: one path asks the server to send an SMS code and then runs a
 * visible countdown, and the other verifies the entered SMS code and binds the number to the
 * account. Both paths fill a shared parameter map and build an RxJava chain that does network work
 * on the IO scheduler and view updates on the main scheduler. Either path may detour through a
 * captcha prompt via BizErrorHelper.retryWithCaptcha and then retry with the same map. The bind
 * path has a second recovery stage: server code 1018 shows a confirmation dialog and, once the
 * view emits, binds again with forcebind set to 1. Request subscriptions go into one
 * CompositeSubscription released by releaseBind, while the countdown is held apart and stopped
 * only by releaseCountdown.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class BindPhonePresenter implements BindPhoneContract.Presenter {
    /**
     * Static hook passed to each PatchProxy.isSupport check in this class's own methods; each
     * anonymous class below declares its own copy for its own call method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of the UI callbacks; the result and error handlers reach it after observeOn, on the
     * main scheduler.
     */
    public BindPhoneContract.View view;
    public BaseSchedulerProvider schedulerProvider;
    /**
     * Holds the SMS-send and bind subscriptions so releaseBind can cancel any request still in
     * flight; the countdown subscription is never added here.
     */
    public CompositeSubscription subscriptions;
    /**
     * Reused across calls: bindByRetrieve clears and refills it, and a captcha retry adds
     * captcha_v_token and captcha_code to it, which stay until the next clear.
     */
    public HashMap<String, String> retrieveParams;
    /**
     * Reused the same way for the verify-and-bind path. handleBindResponse and the forced bind
     * read mobile and intercode back from it when they build the bind request, so a new
     * bindByMobile call during a running bind changes what that bind sends.
     */
    public HashMap<String, String> mobileLoginParams;
    /**
     * The running countdown. It goes on while the screen is paused and ends in releaseCountdown.
     */
    public Subscription countdownSubscription;

    /**
     * Filled by injection, not by the constructor, so it must be injected before bindByRetrieve or
     * bindByMobile subscribes, since their request functions call it directly.
     */
    @Inject
    public EPassportApi api;

    /**
     * Creates empty parameter maps and a fresh CompositeSubscription; the api field is left for
     * injection.
     */
    public BindPhonePresenter(BindPhoneContract.View view, BaseSchedulerProvider schedulerProvider) {
        // When PatchProxy reports support, the call is dispatched through it with the same
        // arguments and the body below is skipped; the same guard opens the other methods and
        // callbacks here.
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "2b2b4f5ac8d6e6db3566b7b1ef27960a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "2b2b4f5ac8d6e6db3566b7b1ef27960a");
            return;
        }
        this.retrieveParams = new HashMap<>();
        this.mobileLoginParams = new HashMap<>();
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * Called only after the server confirms an SMS was sent. It tells the view the code went out,
     * disables the send button and starts a ticker whose values feed view.countdown; nothing in
     * this class enables the button again.
     */
    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba9aef6cac3acb77792dd7776f6beb31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba9aef6cac3acb77792dd7776f6beb31");
            return;
        }
        view.smsAlreadySend();
        view.setBtnEnabled(false);

        // Counts down from 60 to 0, one step per second
        countdownSubscription = Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Integer call(Long aLong) {
                        if (PatchProxy.isSupport((Object[]) new Object[]{aLong}, this, changeQuickRedirect, false, "fc3504c95b32a1ae9ef1b23646d69cc4", 4611686018427387904L)) {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "fc3504c95b32a1ae9ef1b23646d69cc4");
                        }
                        // interval emits 0, 1, 2, ... starting two seconds after subscription, one
                        // per second, so this maps them to 60, 59, 58, ...; tick 60 maps to 0.
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "493e85111d2078142d392381aa0432c8", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "493e85111d2078142d392381aa0432c8");
                        }
                        // takeUntil passes the matching item on before completing, so the view
                        // gets 0 as its last value: 61 calls in all, 60 down to 0, the last about
                        // 62 seconds after start. Ticks that arrive while the main thread lags are
                        // dropped by onBackpressureDrop rather than queued.
                        return integer == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(schedulerProvider.getMainScheduler())
                .subscribe(new Action1<Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Integer integer) {
                        if (PatchProxy.isSupport((Object[]) new Object[]{integer}, this, changeQuickRedirect, false, "ec960e5b0380c218d3116e4cae080767", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "ec960e5b0380c218d3116e4cae080767");
                        } else {
                            view.countdown(integer);
                        }
                    }
                });
    }

    /**
     * Asks the server to send an SMS code for the number in info. The map is cleared first so
     * captcha keys from an earlier attempt don't go out with a fresh request; verify_event is
     * fixed at 6, and numeric fields become strings by concatenation, so an intercode of 86
     * becomes "86".
     */
    @Override
    public void bindByRetrieve(RetrieveInfo info) {
        if (PatchProxy.isSupport((Object[]) new Object[]{info}, this, changeQuickRedirect, false, "a7a219cfb1aade787cb0135dd3b9f427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "a7a219cfb1aade787cb0135dd3b9f427");
            return;
        }
        retrieveParams.clear();
        retrieveParams.put("mobile", info.getMobile());
        retrieveParams.put("verify_event", "6");
        retrieveParams.put("part_type", info.getPartType() + "");
        retrieveParams.put("intercode", info.getIntercode() + "");

        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "488032d38593f658f93860236e231116", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "488032d38593f658f93860236e231116");
                }
                // Runs when the chain is subscribed, on the IO scheduler: the two strings this
                // function receives are written into the global account params before sendSmsCode
                // is called with retrieveParams.
                BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(uuid);
                return api.sendSmsCode(retrieveParams);
            }
        }).compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6bd418ded0db9110977ea6645c78cfd7", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6bd418ded0db9110977ea6645c78cfd7");
                        }
                        // This handler runs on the main scheduler because of the observeOn above
                        // it, so it can hide the progress indicator before retryWithCaptcha
                        // involves the view.
                        view.showProgress(false);
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "b9c324af3d0ac463e927fffe03e8e6e2", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "b9c324af3d0ac463e927fffe03e8e6e2");
                                }
                                // The captcha result goes into the shared map, so the retried send
                                // carries every original key plus these two.
                                retrieveParams.put("captcha_v_token", captchaToken);
                                retrieveParams.put("captcha_code", captchaCode);
                                // subscribeOn is needed because this inner request is subscribed
                                // from the main thread where the error arrived; without it the
                                // network call would start there.
                                return api.sendSmsCode(retrieveParams).compose(RxTransformer.<PhoneResult>checkResponse())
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
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d41fa2bafc5af07909cbf99641fcb509", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d41fa2bafc5af07909cbf99641fcb509");
                        } else {
                            // Shows the progress indicator as soon as the chain is subscribed; the
                            // success and error callbacks below and the error handler above hide
                            // it again.
                            view.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> loginInfo) {
                        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "2e89125e912aa827a08d1490edce1161", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "2e89125e912aa827a08d1490edce1161");
                            return;
                        }
                        view.showProgress(false);
                        // Only non-null data with result 1 starts the countdown; any other
                        // successful response just hides the progress and leaves the button
                        // enabled.
                        if (loginInfo.getData() != null && loginInfo.getData().result == 1) {
                            startCountdown();
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "004b95407b3d3c9d9dae47bfa4a08201", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "004b95407b3d3c9d9dae47bfa4a08201");
                            return;
                        }
                        // Errors left after the captcha stage end here; the view shows them, and
                        // the send button is not disabled on this path.
                        view.showProgress(false);
                        BizErrorHelper.showError(view, throwable);
                    }
                });
        // Added to the composite so releaseBind can cancel it.
        subscriptions.add(subscription);
    }

    /**
     * Verifies the entered SMS code and binds the number only if it checks out. The first server
     * call is verifySmsCode; handleBindResponse turns its response either into a bindMobile call
     * with forcebind 0 or into an error. getMobile and getSmsCode must be non-null, since toString
     * is called on them.
     */
    @Override
    public void bindByMobile(MobileLoginInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "4284f9199669e9594b24b1caa9b1345f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "4284f9199669e9594b24b1caa9b1345f");
            return;
        }
        mobileLoginParams.clear();
        mobileLoginParams.put("mobile", info.getMobile().toString());
        mobileLoginParams.put("verify_event", "6");
        mobileLoginParams.put("sms_code", info.getSmsCode().toString());
        mobileLoginParams.put("intercode", info.getInterCode() + "");
        mobileLoginParams.put("part_type", info.getPartType() + "");

        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "961ff959974fd6864f8e335685c1d284", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "961ff959974fd6864f8e335685c1d284");
                }
                BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(uuid);
                // flatMap chains the bind onto the verify response, so bindMobile is sent only
                // after verification, and the item that flows on is the bind response, not the
                // verify response.
                return api.verifySmsCode(mobileLoginParams)
                        .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> bizApiResponse) {
                                if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "0571d40198448f0943828f29016d813d", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "0571d40198448f0943828f29016d813d");
                                }
                                return handleBindResponse(bizApiResponse);
                            }
                        });
            }
        })
                .compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d2937a785401e838b0175be05c0c95a6", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d2937a785401e838b0175be05c0c95a6");
                        }
                        view.showProgress(false);
                        // After the captcha, this path adds the captcha values to
                        // mobileLoginParams, verifies the SMS code again and binds only after it
                        // succeeds.
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "ad6bcc1540ccc4c2afd9600653ab3b19", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "ad6bcc1540ccc4c2afd9600653ab3b19");
                                }

                                mobileLoginParams.put("captcha_v_token", captchaToken);
                                mobileLoginParams.put("captcha_code", captchaCode);
                                // This request is built on the main thread where the error
                                // arrived, which is why subscribeOn IO follows; the result goes
                                // through checkResponse again, so it is checked the same way as
                                // the first pass.
                                return api.verifySmsCode(mobileLoginParams)
                                        .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                            @Override
                                            public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> bizApiResponse) {
                                                // handleBindResponse may itself open another captcha
                                                // prompt if this second verification fails.
                                                return handleBindResponse(bizApiResponse);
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
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "2832ed2e8c9344f1c1135b435ae73255", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "2832ed2e8c9344f1c1135b435ae73255");
                        }
                        // Code 1018: ask the user to confirm, then bind again with forcebind set
                        if ((throwable instanceof ServerException) && ((ServerException) throwable).code == 1018) {
                            // The dialog shows the server's own message. The chain then waits on
                            // the view's bind observable instead of failing, and stays open until
                            // that observable emits, errors, or the subscription is released.
                            view.showBindDialogFragment(((ServerException) throwable).message);
                            return view.publishBindObservable().flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Observable<BizApiResponse<PhoneResult>> call(Void aVoid) {
                                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "34b2ef279f07bb78bd12d12bdf76aaf1", 4611686018427387904L)) {
                                        return (Observable) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "34b2ef279f07bb78bd12d12bdf76aaf1");
                                    }
                                    // A new map is built for the forced bind, so the verify keys
                                    // in mobileLoginParams (sms_code and any captcha values) are
                                    // not sent; only mobile and intercode are copied. Each
                                    // emission from the view's observable sends one such request.
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("forcebind", "1");
                                    data.put("mobile", mobileLoginParams.get("mobile"));
                                    data.put("intercode", mobileLoginParams.get("intercode"));
                                    return api.bindMobile(data).compose(RxTransformer.<PhoneResult>checkResponse())
                                            .subscribeOn(schedulerProvider.getIoScheduler());
                                }
                            });
                        } else {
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
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6030d6bd598e85dc0aa2379e91af01ca", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6030d6bd598e85dc0aa2379e91af01ca");
                        } else {
                            // Shows the progress indicator when the chain is subscribed, as on the
                            // send path.
                            view.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> loginInfo) {
                        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "52ecd12752fe4c14df50db3c8fbbbe8d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "52ecd12752fe4c14df50db3c8fbbbe8d");
                            return;
                        }
                        view.showProgress(false);
                        // Unlike the send path, loginInfo itself is null-checked. bindSuccess gets
                        // intercode and mobile joined with no separator, so "86" and "12345" give
                        // "8612345". A result other than 1 ends with the progress hidden and no
                        // callback to the view.
                        if (loginInfo != null && loginInfo.getData() != null) {
                            if (loginInfo.getData().result == 1) {
                                view.bindSuccess(mobileLoginParams.get("intercode") + mobileLoginParams.get("mobile"));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1c3efa4952f14c809265e078ec6fa393", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1c3efa4952f14c809265e078ec6fa393");
                            return;
                        }
                        // Each error reaches the view twice: once through showError and once
                        // through bindFailure with the same throwable.
                        view.showProgress(false);
                        BizErrorHelper.showError(view, throwable);
                        view.bindFailure(throwable);
                    }
                });
        // Held with the send subscription so one releaseBind cancels both.
        subscriptions.add(subscription);
    }

    /**
     * Turns a verify response into the next step. Success with result 1 sends bindMobile with
     * forcebind 0, copying mobile and intercode from mobileLoginParams. Success with any other
     * result becomes an error with a fixed message. A failed response becomes a ServerException
     * built from its error code and message and is passed to retryWithCaptcha. getData() is read
     * without a null check, so a successful response must carry data.
     */
    private Observable<BizApiResponse<PhoneResult>> handleBindResponse(BizApiResponse<PhoneResult> bizApiResponse) {
        if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "dbffb2c96b43387db40967c0264f6bcd", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "dbffb2c96b43387db40967c0264f6bcd");
        }
        if (bizApiResponse.isSuccess()) {
            if (bizApiResponse.getData().getResult() == 1) {
                HashMap<String, String> data = new HashMap<>();
                data.put("forcebind", "0");
                data.put("mobile", mobileLoginParams.get("mobile"));
                data.put("intercode", mobileLoginParams.get("intercode"));
                return api.bindMobile(data);
            } else {
                return Observable.error(new Exception("手机号验证失败"));
            }
        } else {
            // The nested handler repeats the same three-way test on the second verify response,
            // but a failure there becomes a plain error instead of another captcha round, so this
            // path retries at most once per call.
            return BizErrorHelper.retryWithCaptcha(view, new ServerException(bizApiResponse.getError()
                    .getCode(), bizApiResponse.getError().getMessage()), 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                    if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "944260f283fb4e8f88a2c6165c5d641c", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "944260f283fb4e8f88a2c6165c5d641c");
                    }
                    return api.verifySmsCode(mobileLoginParams)
                            .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> bizApiResponse) {
                                    if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "22bcbdb88cad4dfa46d5edee1ed25c50", 4611686018427387904L)) {
                                        return (Observable) PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "22bcbdb88cad4dfa46d5edee1ed25c50");
                                    }
                                    if (bizApiResponse.isSuccess()) {
                                        if (bizApiResponse.getData().getResult() == 1) {
                                            HashMap<String, String> data = new HashMap<>();
                                            data.put("forcebind", "0");
                                            data.put("mobile", mobileLoginParams.get("mobile"));
                                            data.put("intercode", mobileLoginParams.get("intercode"));
                                            return api.bindMobile(data);
                                        } else {
                                            return Observable.error(new Exception("手机号验证失败"));
                                        }
                                    } else {
                                        return Observable.error(new ServerException(bizApiResponse.getError()
                                                .getCode(), bizApiResponse.getError().getMessage()));
                                    }

                                }
                            });
                }
            });
        }
    }

    /**
     * Cancels every request in the composite. clear, unlike unsubscribe, leaves the composite
     * usable, so later bindByRetrieve or bindByMobile calls still register their subscriptions.
     * The countdown is not in the composite and keeps running.
     */
    @Override
    public void releaseBind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f1a6b25afe082a47cf56b79f6bf28aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f1a6b25afe082a47cf56b79f6bf28aa");
            return;
        }
        subscriptions.clear();
    }

    /**
     * Stops the ticker if one was ever started, and the view gets no further countdown values. The
     * field is not reset afterwards.
     */
    @Override
    public void releaseCountdown() {
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }
}
