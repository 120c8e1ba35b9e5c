/*
 * Runs the sign-up flow for a view: it sends and verifies SMS codes, then registers an account
 * through one of three server calls and reports progress, toasts and results back to the view.
 * verifyParams is built once in the constructor and then filled with mobile, intercode, SMS code
 * and captcha fields by later calls, so its values carry over between requests. checkPhone reads
 * mobile and intercode from verifyParams, so requestMsgCode or verifyMsgCode has to run before it.
 * Each request is an Rx chain that subscribes on the IO scheduler, delivers on the main scheduler,
 * shows progress when subscribed and hides it on success or failure. Every chain's subscription
 * goes into one CompositeSubscription, which unsubscribe cancels in one step.
 */
package com.meituan.epassport.modules.signup.presenter;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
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
import rx.subscriptions.CompositeSubscription;

public class SignUpPresenter implements SignUpContract.Presenter {

    /**
     * Static, so it is shared by every instance. Each method checks it first: when
     * PatchProxy.isSupport accepts the call, the arguments go to PatchProxy.accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by injection, not by the constructor, so it has to be injected before any request
     * method runs; every network call below goes through it.
     */
    @Inject
    public EPassportApi passportApi;

    public SignUpContract.View view;

    public BaseSchedulerProvider schedulerProvider;

    /**
     * Holds the subscription of every request so unsubscribe can cancel all pending work together.
     */
    public CompositeSubscription subscriptions;

    /**
     * Request body of the latest sign-up call. checkPhone and checkMsgCode replace it with a new
     * map, while signUpWithPassword clears and refills the existing one.
     */
    public HashMap<String, String> signUpParams;

    /**
     * Shared by requestMsgCode, verifyMsgCode and checkPhone. Keys are overwritten but never
     * removed, so captcha fields from a retry and sms_code from a verify stay in every later
     * request.
     */
    public HashMap<String, String> verifyParams;

    public SignUpPresenter(SignUpContract.View view, BaseSchedulerProvider schedulerProvider) {
        // Same PatchProxy guard as every method. When it dispatches, the fields below stay unset.
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "93b35bc800c10ab60495c98b869d1d60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "93b35bc800c10ab60495c98b869d1d60");
            return;
        }
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        // Created here so the request methods can add subscriptions without a null check.
        subscriptions = new CompositeSubscription();
        verifyParams = new HashMap<>();
        // The fixed event value "5" goes with every SMS send and verify request made by this
        // presenter.
        verifyParams.put("verify_event", "5");
        // Read only once, at construction, and turned into a string by appending "". If
        // getPartType later returns a different value, verifyParams keeps the old one, while the
        // sign-up methods read it fresh on each call; for example, a part type of 3 is stored as
        // "3".
        verifyParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
    }

    @Override
    public void requestMsgCode(String mobileNumber, String intercode) {
        if (PatchProxy.isSupport(new Object[]{mobileNumber, intercode}, this, changeQuickRedirect, false, "dff3476f2b4eda27754d96816db43355", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileNumber, intercode}, this, changeQuickRedirect, false, "dff3476f2b4eda27754d96816db43355");
            return;
        }
        // Stored before the request so the captcha retry below, and checkPhone later, reuse the
        // same number and intercode.
        verifyParams.put("mobile", mobileNumber);
        verifyParams.put("intercode", intercode);
        // fetchWithParams hands fingerPrint and uuid to this lambda. The lambda writes them into
        // the global BizInitParams before calling sendSmsCode, so that shared object holds the
        // latest pair once the send starts.
        Subscription subscription = ObservableUtil.fetchWithParams((fingerPrint, uuid) -> {
            if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "eb67ac1e8d65052e6798544dedd9cd0d", 4611686018427387904L)) {
                return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "eb67ac1e8d65052e6798544dedd9cd0d");
            }
            BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
            accountParams.setFingerPrint(fingerPrint);
            accountParams.setUuid(uuid);
            return passportApi.sendSmsCode(verifyParams);
        }).compose(RxTransformer.checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(t -> {
                    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "b4cb75e95c8073d09ff14727357b0437", 4611686018427387904L)) {
                        return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "b4cb75e95c8073d09ff14727357b0437");
                    }
                    // Any error from the first send ends up here. Progress is hidden, then
                    // retryWithCaptcha gets the view, the error and the value 5, and the stream
                    // continues with whatever Observable it returns.
                    view.showProgress(false);
                    // Resend the code with the captcha the user entered
                    return (BizErrorHelper.retryWithCaptcha(view, t, 5, (captchaCode, captchaVToken) -> {
                        if (PatchProxy.isSupport(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "23e39acdaff455956e3cae706f89b004", 4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "23e39acdaff455956e3cae706f89b004");
                        }
                        // Both captcha values stay in verifyParams afterwards, so later sends and
                        // verifyMsgCode carry them as well.
                        verifyParams.put("captcha_v_token", captchaVToken);
                        verifyParams.put("captcha_code", captchaCode);
                        // The retry is a new Observable that starts after the outer observeOn
                        // switched to the main scheduler. Without its own subscribeOn it would be
                        // subscribed on the main thread, because the outer subscribeOn only
                        // affects the first request. It also needs its own checkResponse, because
                        // the outer one sits upstream of onErrorResumeNext and does not apply to
                        // it.
                        return passportApi.sendSmsCode(verifyParams)
                                .compose(RxTransformer.checkResponse())
                                .subscribeOn(schedulerProvider.getIoScheduler());
                    }));
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50dc21f0938ecadf6e062c4d22fac0cc", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50dc21f0938ecadf6e062c4d22fac0cc");
                            return;
                        }
                        // Progress is shown on subscription. Each success and failure path below
                        // hides it again.
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        onSendSuccess(response);
                    }

                    void onSendSuccess(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "48e6f33ec3b082b0b267f21444124a53", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "48e6f33ec3b082b0b267f21444124a53");
                            return;
                        }
                        view.showProgress(false);
                        // A null response or null data ends the call with progress hidden and
                        // nothing else: no toast and no countdown.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // Only a result of 1 starts the countdown and shows the toast. Any other
                        // value leaves the view as it is, apart from the hidden progress.
                        if (response.getData().result == 1) {
                            view.countdownMsgCode();
                            view.showToast(R.string.biz_send_sms_success);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSendFailure(throwable);
                    }

                    private void onSendFailure(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "025eddb42eeb0da1322bb2d9f4b46136", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "025eddb42eeb0da1322bb2d9f4b46136");
                            return;
                        }
                        // Gets errors from the first send only when the captcha retry path passes
                        // them on, and also gets errors from the retry request itself.
                        view.showProgress(false);
                        view.handleThrowable(t);
                    }
                });
        // If the subscription is cancelled through unsubscribe before a result arrives, neither
        // callback runs, so showProgress(false) is not called.
        subscriptions.add(subscription);
    }

    @Override
    public void verifyMsgCode(String msgCode, String mobileNumber, String intercode) {
        if (PatchProxy.isSupport(new Object[]{msgCode, mobileNumber, intercode}, this, changeQuickRedirect, false, "ea521e34f27144cdf06c6df2d85f3248", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msgCode, mobileNumber, intercode}, this, changeQuickRedirect, false, "ea521e34f27144cdf06c6df2d85f3248");
            return;
        }
        // sms_code is put into the shared map and stays there, so any SMS send made afterwards
        // includes it too.
        verifyParams.put("mobile", mobileNumber);
        verifyParams.put("sms_code", msgCode);
        verifyParams.put("intercode", intercode);
        // Unlike requestMsgCode there is no captcha retry here: any error from checkResponse or
        // the network goes straight to onVerifyFailure.
        Subscription subscription = passportApi.verifySmsCode(verifyParams)
                .compose(RxTransformer.checkResponse())
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdeeb3187cb1a329bee18668cdeacecb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdeeb3187cb1a329bee18668cdeacecb");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        onVerifySuccess(response);
                    }

                    void onVerifySuccess(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "421ff30c311dda39605748d3c4cb328e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "421ff30c311dda39605748d3c4cb328e");
                            return;
                        }
                        view.showProgress(false);
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // On a result of 1 the toast is shown first, then the view moves to the
                        // next page. Other results leave the user on the current page with
                        // progress hidden.
                        if (response.getData().result == 1) {
                            view.showToast(R.string.biz_mobile_verify_success);
                            view.showNextPager();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onVerifyFailure(throwable);
                    }

                    private void onVerifyFailure(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "15156c80afb0cd5994ae3b9d836d686e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "15156c80afb0cd5994ae3b9d836d686e");
                            return;
                        }
                        view.showProgress(false);
                        view.handleThrowable(t);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void checkPhone(String userName, String password) {
        if (PatchProxy.isSupport(new Object[]{userName, password}, this, changeQuickRedirect, false, "60aa000026ca0104f7d85047715d4885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userName, password}, this, changeQuickRedirect, false, "60aa000026ca0104f7d85047715d4885");
            return;
        }

        // A fresh map, so nothing from earlier sign-up attempts leaks in. mobile and intercode
        // come from verifyParams; if neither requestMsgCode nor verifyMsgCode has run, HashMap.get
        // returns null and those keys are stored with null values. Unlike signUpWithPassword, no
        // sms_code is sent.
        signUpParams = new HashMap<>();
        signUpParams.put("login", userName);
        signUpParams.put("password", password);
        signUpParams.put("mobile", verifyParams.get("mobile"));
        signUpParams.put("intercode", verifyParams.get("intercode"));
        signUpParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // Wraps the endpoint choice so executeSignUp can run the same progress and callback chain
        // for both sign-up variants.
        Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> executeImpl = new Func1<HashMap<String, String>, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(HashMap<String, String> params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "076c77715b13773b738d1ee85f6b0540", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "076c77715b13773b738d1ee85f6b0540");
                }

                return requestSignUpByMobile(params);
            }
        };
        executeSignUp(signUpParams, executeImpl);
    }

    private Observable requestSignUpByMobile(HashMap<String, String> signUpByMobileParams) {
        if (PatchProxy.isSupport(new Object[]{signUpByMobileParams}, this, changeQuickRedirect, false, "df3d7595cf38872d33873a766142d8a5", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{signUpByMobileParams}, this, changeQuickRedirect, false, "df3d7595cf38872d33873a766142d8a5");
        }
        // Returns a raw Observable, which the typed Func1 above casts back to BizApiResponse of
        // User when it returns it.
        return passportApi.signUpV3(signUpByMobileParams);
    }

    @Override
    public void signUpWithPassword(String intercode, String phoneNumber, String msgCode, String password) {
        if (PatchProxy.isSupport(new Object[]{intercode, phoneNumber, msgCode, password}, this, changeQuickRedirect, false, "29e41bad6404a05d886f9f7c2625791f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intercode, phoneNumber, msgCode, password}, this, changeQuickRedirect, false, "29e41bad6404a05d886f9f7c2625791f");
            return;
        }
        // Reuses the existing map instead of allocating a new one, so any key from an earlier call
        // that is not set again below is removed by clear.
        if (signUpParams != null) {
            signUpParams.clear();
        } else {
            signUpParams = new HashMap<>();
        }
        // login and mobile are both the phone number. For example, intercode "86" and phone
        // "5550100" send login 5550100, mobile 5550100 and intercode 86, plus the SMS code and
        // password.
        signUpParams.put("login", phoneNumber);
        signUpParams.put("password", password);
        signUpParams.put("mobile", phoneNumber);
        signUpParams.put("intercode", intercode);
        signUpParams.put("sms_code", msgCode);
        signUpParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> executeImpl = new Func1<HashMap<String, String>, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(HashMap<String, String> params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "ef706c543c7ab3438eae352c47d4c9d6", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "ef706c543c7ab3438eae352c47d4c9d6");
                }
                return requestSignUpBySms(params);
            }
        };
        executeSignUp(signUpParams, executeImpl);
    }

    private Observable requestSignUpBySms(HashMap<String, String> signUpBySmsParams) {
        if (PatchProxy.isSupport(new Object[]{signUpBySmsParams}, this, changeQuickRedirect, false, "f3a8aa56e18334e7b3f651aa330ea023", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{signUpBySmsParams}, this, changeQuickRedirect, false, "f3a8aa56e18334e7b3f651aa330ea023");
        }
        // Same raw-Observable pattern as requestSignUpByMobile, but through signUpV4 with the
        // SMS-code body.
        return passportApi.signUpV4(signUpBySmsParams);
    }

    private void executeSignUp(HashMap<String, String> signUpParams,
                               Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> signUpImpl) {
        if (PatchProxy.isSupport(new Object[]{signUpParams, signUpImpl}, this, changeQuickRedirect, false, "cff3f7dd45843acaa5f735be1034ddcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{signUpParams, signUpImpl}, this, changeQuickRedirect, false, "cff3f7dd45843acaa5f735be1034ddcb");
            return;
        }
        // signUpImpl.call runs at once on the caller's thread to build the Observable. Only the
        // subscription is moved to the IO scheduler, and results arrive on the main scheduler.
        Subscription subscription = signUpImpl.call(signUpParams)
                .compose(RxTransformer.checkResponse())
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32de240bef74bd19dc6dc3a5ce86bc6c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32de240bef74bd19dc6dc3a5ce86bc6c");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<User>>() {
                    @Override
                    public void call(BizApiResponse<User> response) {
                        onSignUpSuccess(response);
                    }

                    private void onSignUpSuccess(BizApiResponse<User> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "7e561dc6658d0a283ecd57cfc7516fe8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "7e561dc6658d0a283ecd57cfc7516fe8");
                            return;
                        }
                        view.showProgress(false);
                        // With a null response or null data, progress is hidden but neither
                        // signUpSuccess nor signUpFailure is called, so the view gets no outcome.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        view.signUpSuccess(response.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSignUpFailure(throwable);
                    }

                    private void onSignUpFailure(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "0433a8e734c51dd3f2653437c8d1c8d4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "0433a8e734c51dd3f2653437c8d1c8d4");
                            return;
                        }
                        view.showProgress(false);
                        // The view is told about a failure twice, in this order: first the generic
                        // handleThrowable, then the sign-up-specific signUpFailure with the same
                        // throwable.
                        view.handleThrowable(t);
                        view.signUpFailure(t);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void checkMsgCode(String mobileNumber, String intercode, String msgCode) {
        if (PatchProxy.isSupport(new Object[]{mobileNumber, intercode, msgCode}, this, changeQuickRedirect, false, "ae2bedf4711a544343c919771148753a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileNumber, intercode, msgCode}, this, changeQuickRedirect, false, "ae2bedf4711a544343c919771148753a");
            return;
        }
        // Builds a new map with no login or password, only the phone number, intercode, SMS code
        // and part type, and sends it through signUpByMobile.
        signUpParams = new HashMap<>();
        signUpParams.put("mobile", mobileNumber);
        signUpParams.put("intercode", intercode);
        signUpParams.put("sms_code", msgCode);
        signUpParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // Does not go through executeSignUp, but repeats its chain: IO subscription, main-thread
        // delivery, progress on subscribe and the same success and failure handling.
        Subscription subscription = passportApi.signUpByMobile(signUpParams)
                .compose(RxTransformer.checkResponse())
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68406553d3fbfe5429f3f82989849535", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68406553d3fbfe5429f3f82989849535");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<User>>() {
                    @Override
                    public void call(BizApiResponse<User> response) {
                        onSignUpSuccess(response);
                    }

                    private void onSignUpSuccess(BizApiResponse<User> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "63c64889f915053987fbde50b3bd6de6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "63c64889f915053987fbde50b3bd6de6");
                            return;
                        }
                        view.showProgress(false);
                        // As in executeSignUp, a null response or null data hides progress without
                        // reporting success or failure.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        view.signUpSuccess(response.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSignUpFailure(throwable);
                    }

                    private void onSignUpFailure(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "3c33eb09b02371dd9f3ac6b9b2cfe381", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "3c33eb09b02371dd9f3ac6b9b2cfe381");
                            return;
                        }
                        view.showProgress(false);
                        // Same double notification as executeSignUp: handleThrowable first, then
                        // signUpFailure.
                        view.handleThrowable(t);
                        view.signUpFailure(t);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a20b38267b7430e57ddba8ac107c9218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a20b38267b7430e57ddba8ac107c9218");
            return;
        }
        // clear unsubscribes every pending request and empties the container but keeps it usable,
        // so request methods called afterwards still add and run their subscriptions.
        subscriptions.clear();
    }
}
